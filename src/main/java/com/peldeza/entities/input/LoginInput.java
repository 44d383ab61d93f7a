package com.peldeza.entities.input;

import java.util.HashMap;

import unnamed.StringUtils;

/**
 * Body of loginUser: the user id and the password.
 */
public class LoginInput extends HNSInput {
    public final String userId;
    public final String password;

    public LoginInput(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        super.updateParams(params);
        params.put("userID", StringUtils.nullToEmpty(userId));
        params.put("password", StringUtils.nullToEmpty(password));
    }
}
