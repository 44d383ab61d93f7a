/*
 * Sends the user id and each security answer, and renames each question key into its answer key.
 */
package com.peldeza.entities.input;

import java.util.HashMap;

import unnamed.StringUtils;

public class CheckSecurityAnswerInput extends HNSInput {
    public final HashMap<String, String> answerMap;
    public final String userId;

    public CheckSecurityAnswerInput(String userId, HashMap<String, String> answerMap) {
        this.userId = userId;
        this.answerMap = answerMap;
    }

    private String createAnswerKey(String key) {
        // String.replace changes every "q" in the key, so "q1" becomes "answer1".
        return key.replace("q", "answer");
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        super.updateParams(params);
        params.put("userID", StringUtils.nullToEmpty(userId));
        // answerMap must not be null, since the loop dereferences it; a null answer is sent as an
        // empty string.
        for (String key : answerMap.keySet()) {
            params.put(createAnswerKey(key), StringUtils.nullToEmpty(answerMap.get(key)));
        }
    }
}
