/*
 * Carries an account SAN and a phone number fixed at construction. It sends them as "SAN" and
 * "dayPhoneNumber", each null turned empty through nullToEmpty.
 */
package com.peldeza.entities.input;

import java.util.HashMap;

import unnamed.StringUtils;

public class SanAndNumberInput extends HNSInput {
    public final String san;
    public final String phoneNumber;

    public SanAndNumberInput(String san, String phonenumber) {
        this.san = san;
        this.phoneNumber = phonenumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSan() {
        return san;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        params.put("SAN", StringUtils.nullToEmpty(san));
        params.put("dayPhoneNumber", StringUtils.nullToEmpty(phoneNumber));
    }
}
