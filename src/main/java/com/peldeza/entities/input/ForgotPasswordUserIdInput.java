package com.peldeza.entities.input;

import java.util.HashMap;

import unnamed.StringUtils;

public class ForgotPasswordUserIdInput extends HNSInput {
    public final String language;
    public final String userId;

    public ForgotPasswordUserIdInput(String userId, String language) {
        this.userId = userId;
        this.language = language;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        super.updateParams(params);
        // Both values pass through StringUtils.nullToEmpty. The user id goes under userID with a
        // capital ID.
        params.put("userID", StringUtils.nullToEmpty(userId));
        params.put("language", StringUtils.nullToEmpty(language));
    }
}
