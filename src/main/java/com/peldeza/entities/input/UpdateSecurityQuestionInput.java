/*
 * Builds a request that changes security answers, with the account password sent alongside. The
 * superclass parameters are added first, then the password, then one key per question.
 */
package com.peldeza.entities.input;

import com.peldeza.entities.QuestionEntity;

import java.util.HashMap;
import java.util.List;

import unnamed.StringUtils;

public class UpdateSecurityQuestionInput extends HNSInput {

    public String password;
    public List<QuestionEntity> questionList;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQuestionEntity(List<QuestionEntity> questionList) {
        this.questionList = questionList;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        super.updateParams(params);
        params.put("password", StringUtils.nullToEmpty(password));

        // The question list must be set through setQuestionEntity before this runs. Each
        // question's id becomes a key holding its answer, and a repeated id keeps only the last
        // answer.
        for (QuestionEntity entity : questionList) {
            params.put(StringUtils.nullToEmpty(entity.getId()), StringUtils.nullToEmpty(entity.getAnswer()));
        }

    }
}
