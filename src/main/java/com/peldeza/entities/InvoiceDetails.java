/*
 * Success reply that also keeps the raw JSON text of its "invoice" object, and judges success by
 * the SUCCESS text itself rather than by its presence.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import unnamed.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class InvoiceDetails extends HNSSuccessEntity {
    public static final String YES   = "YES";
    public static final String NO    = "NO";
    public static final String TRUE  = "true";
    public static final String FALSE = "false";

    public String invoice;

    public String getInvoice() {
        return invoice;
    }

    @Override
    public boolean isSuccessful() {
        if (TextUtils.isEmpty(success)) return false;
        // Maps YES and NO to true and false, ignoring case, and passes other text through, so
        // "Yes" gives true and "1" gives false under Boolean.parseBoolean.
        String status = success.equalsIgnoreCase(YES) ? TRUE : success.equalsIgnoreCase(NO) ? FALSE : success;
        return Boolean.parseBoolean(status);
    }

    @Override
    public void loadAttributes(JsonObject params) {
        super.loadAttributes(params);
        JsonElement json = JsonUtils.getJsonObject(params, "invoice");
        invoice = json == null ? "" : json.toString();
    }
}
