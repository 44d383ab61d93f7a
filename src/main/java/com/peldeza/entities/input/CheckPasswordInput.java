package com.peldeza.entities.input;

import java.util.HashMap;

import unnamed.StringUtils;

public class CheckPasswordInput extends HNSInput {
    public final String password;

    public CheckPasswordInput(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        super.updateParams(params);
        // The password passes through StringUtils.nullToEmpty and is sent under the key password.
        params.put("password", StringUtils.nullToEmpty(password));
    }
}
