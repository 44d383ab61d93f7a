/*
 * Parses a security question response into a list of QuestionEntity objects and a
 * required-question value, and gives defaults when either is missing.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;

public class SecurityQuestionsEntity extends HNSEntity implements Cloneable {

    public List<QuestionEntity> questionEntities;
    public String requiredQuestion;

    @Override
    public SecurityQuestionsEntity clone() {
        try {
            return (SecurityQuestionsEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // A clone failure is rethrown unchecked, so callers never receive null from clone.
            throw new RuntimeException();
        }
    }

    public List<QuestionEntity> getQuestionEntities() {
        // The empty list returned for a null field is not stored, so adding to it leaves the
        // entity unchanged.
        return questionEntities == null ? new ArrayList<>() : questionEntities;
    }

    public String getRequiredQuestion() {
        return TextUtils.isEmpty(requiredQuestion) ? String.valueOf(0) : requiredQuestion;
    }

    @Override
    public void loadAttributes(JsonObject json) {
        // Two spellings of the key are tried, without and with a space, and the second is read
        // only when the first gives an empty value; an empty result later reads as "0".
        requiredQuestion = JsonUtils.getString(json, "REQUIREDQUESTIONS");
        if (TextUtils.isEmpty(requiredQuestion)) {
            requiredQuestion = JsonUtils.getString(json, "REQUIRED QUESTIONS");
        }
        // The list is replaced before the array check, so a response without LIST items leaves an
        // empty list rather than the one from an earlier load.
        questionEntities = new ArrayList<>();
        JsonArray jsonArray = JsonUtils.getJsonArray(json, "LIST");
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }

        for (JsonElement jsonElement : jsonArray) {
            QuestionEntity questionEntity = new QuestionEntity();
            questionEntity.loadJson(jsonElement);
            questionEntities.add(questionEntity);
        }
    }

    public void setQuestionEntities(List<QuestionEntity> questionEntities) {
        this.questionEntities = questionEntities;
    }
}
