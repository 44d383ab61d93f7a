/*
 * Reads the "LIST" array of the response into QuestionEntity objects, one per security question.
 */
package com.peldeza.entities;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

/**
 * The Forgot Password Entity holding the security question list
 */
public class ForgotPasswordEntity extends HNSEntity {

    public List<QuestionEntity> questionList;

    public List<QuestionEntity> getQuestionList() {
        return questionList;
    }

    @Override
    public void loadAttributes(JsonObject json) {
        // The list is made anew on every load, so a missing or empty LIST gives an empty list that
        // is not null.
        questionList = new ArrayList<>();

        final JsonArray jsonPlanList = JsonUtils.getJsonArray(json, "LIST");
        if (jsonPlanList == null || jsonPlanList.size() == 0) return;

        // Null elements are not filtered out here, and each element is passed straight to
        // QuestionEntity.loadJson.
        for (JsonElement jsonElement : jsonPlanList) {
            QuestionEntity item = new QuestionEntity();
            item.loadJson(jsonElement);
            questionList.add(item);
        }
    }
}
