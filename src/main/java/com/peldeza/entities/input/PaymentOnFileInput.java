package com.peldeza.entities.input;

import java.util.HashMap;

import unnamed.StringUtils;

public class PaymentOnFileInput extends HNSInput {

    public final String amount;

    public PaymentOnFileInput(String amount) {
        this.amount = amount;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        // The amount stays a string and passes through StringUtils.nullToEmpty.
        params.put("amount", StringUtils.nullToEmpty(amount));
    }
}
