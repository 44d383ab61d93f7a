/*
 * Sends the business model for premium services, which is "SMEBI" for SME users and "Consumer"
 * otherwise.
 */
package com.peldeza.entities.input;

import java.util.HashMap;

public class PremiumServiceInput extends HNSInput {

    public final boolean isSmeUser;

    public PremiumServiceInput(boolean isSmeUser) {
        this.isSmeUser = isSmeUser;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        params.put("businessModel", isSmeUser ? "SMEBI" : "Consumer");
    }
}
