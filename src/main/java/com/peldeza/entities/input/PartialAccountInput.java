/*
 * Collects a partial account's credentials, emails, recovery text number and question answers
 * through setters. It then flattens them into the common parameters. Each string passes through
 * nullToEmpty. The question list must be set before getParams, because updateParams iterates it
 * directly.
 */
package com.peldeza.entities.input;

import com.peldeza.entities.QuestionEntity;

import java.util.HashMap;
import java.util.List;

import unnamed.StringUtils;

public class PartialAccountInput extends HNSInput {

    public String userId;
    public String password;
    public String preferredEmail;
    public String recoveryEmail;
    public String recoveryTextNumber;
    public List<QuestionEntity> questionEntityArrayList;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPreferredEmail(String preferredEmail) {
        this.preferredEmail = preferredEmail;
    }

    public void setQuestionEntityArrayList(List<QuestionEntity> questionEntityArrayList) {
        this.questionEntityArrayList = questionEntityArrayList;
    }

    public void setRecoveryEmail(String recoveryEmail) {
        this.recoveryEmail = recoveryEmail;
    }

    public void setRecoveryTextNumber(String recoveryTextNumber) {
        this.recoveryTextNumber = recoveryTextNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        // The user id goes under userID with a capital ID, like the other inputs in this package.
        params.put("userID", StringUtils.nullToEmpty(userId));
        params.put("password", StringUtils.nullToEmpty(password));
        params.put("preferredEmail", StringUtils.nullToEmpty(preferredEmail));
        params.put("recoveryEmail", StringUtils.nullToEmpty(recoveryEmail));
        params.put("recoveryTextNumber", StringUtils.nullToEmpty(recoveryTextNumber));
        // A null list throws a NullPointerException here, while an empty list adds no answer keys.
        for (QuestionEntity questionEntity : questionEntityArrayList) {
            // Each question's id is used as its own key. A null id becomes the empty-string key,
            // and repeated ids or ids equal to an earlier key keep only the last value put.
            params.put(StringUtils.nullToEmpty(questionEntity.getId()),
                    StringUtils.nullToEmpty(questionEntity.getAnswer()));
        }
    }
}
