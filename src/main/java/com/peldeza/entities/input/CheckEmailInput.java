package com.peldeza.entities.input;

import java.util.HashMap;

public class CheckEmailInput extends HNSInput {
    public String dayPhoneNumber;
    public String email;
    public String san;

    public void setDayPhoneNumber(String dayPhoneNumber) {
        this.dayPhoneNumber = dayPhoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSan(String san) {
        this.san = san;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        // Fields are put as they are, without nullToEmpty, so an unset field is sent as a null value.
        params.put("SAN", san);
        params.put("dayPhoneNumber", dayPhoneNumber);
        params.put("email", email);
    }
}
