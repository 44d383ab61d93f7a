/*
 * Collects the details for a new user registration and writes them as request parameters. The
 * fixed fields go under fixed keys, and each security question adds a key named by its id that
 * holds its answer. Every value passes through nullToEmpty before it is put.
 */
package com.peldeza.entities.input;

import com.peldeza.entities.QuestionEntity;

import java.util.HashMap;
import java.util.List;

import unnamed.StringUtils;

public class RegisterUserInput extends HNSInput {
    /**
     * Setters exist only for some of these; the rest are set directly through the public fields.
     */
    public String firstName,lastName,userId,password,san,recoveryTextNumber,preferredEmail,recoveryEmail;
    public List<QuestionEntity> questionEntityArrayList;

    public String getSan() {
        return san;
    }

    public String getUserId() {
        return userId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    public void setPreferredEmail(String email){
        this.preferredEmail=email;
    }

    public void setQuestions(List<QuestionEntity> questionEntityArrayList) {
        this.questionEntityArrayList = questionEntityArrayList;
    }

    public void setRecoveryEmail(String recoveryEmail) {
        this.recoveryEmail = recoveryEmail;
    }

    public void setRecoveryTextNumber(String recoveryTextNumber) {
        this.recoveryTextNumber = recoveryTextNumber;
    }

    public void setSan(String san) {
        this.san = san;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        params.put("SAN", StringUtils.nullToEmpty(san));
        params.put("userID", StringUtils.nullToEmpty(userId));
        params.put("firstName", StringUtils.nullToEmpty(firstName));
        params.put("lastName", StringUtils.nullToEmpty(lastName));
        params.put("password", StringUtils.nullToEmpty(password));
        params.put("preferredEmail", StringUtils.nullToEmpty(preferredEmail));
        params.put("recoveryEmail", StringUtils.nullToEmpty(recoveryEmail));
        params.put("recoveryTextNumber", StringUtils.nullToEmpty(recoveryTextNumber));

        // The question list must be set with setQuestions before updateParams runs. An empty list
        // adds no question keys, and two entries with the same id leave only the later answer.
        for (QuestionEntity entity : questionEntityArrayList) {
            params.put(StringUtils.nullToEmpty(entity.getId()), StringUtils.nullToEmpty(entity.getAnswer()));
        }
    }

}
