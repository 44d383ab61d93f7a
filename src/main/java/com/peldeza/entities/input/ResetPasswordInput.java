/*
 * Builds a password-reset request from three values fixed at construction. The superclass
 * parameters come first, then the user id, the new password and the password key.
 */
package com.peldeza.entities.input;

import java.util.HashMap;

import unnamed.StringUtils;

public class ResetPasswordInput extends HNSInput {
    public final String userId, password, passwordKey;

    public ResetPasswordInput(String userId, String password, String passwordKey) {
        this.userId = userId;
        this.password = password;
        this.passwordKey = passwordKey;
    }


    @Override
    public void updateParams(HashMap<String, Object> params) {
        // Runs the superclass first, so any key it adds under the same names is replaced by the
        // values below.
        super.updateParams(params);
        params.put("userID", StringUtils.nullToEmpty(userId));
        params.put("password", StringUtils.nullToEmpty(password));
        params.put("passwordKey", StringUtils.nullToEmpty(passwordKey));

    }
}
