/*
 * Stores the SUCCESS field of a response as a string and reports success when the inherited status
 * flag is set or that string is "true" in any case.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class SuccessEntity extends HNSEntity {

    public String success;
    public static final String TRUE = "true";

    @Override
    public boolean isSuccessful() {
        return status || (!TextUtils.isEmpty(this.success) && this.success.equalsIgnoreCase(TRUE));
    }

    @Override
    public void loadAttributes(JsonObject json) {
        this.success = JsonUtils.getString(json, "Success".toUpperCase());
        if (TextUtils.isEmpty(success)) {
            // When the string read is empty, the field is read again as a boolean and stored as
            // "true" or "false".
            this.success = String.valueOf(JsonUtils.getBoolean(json, "Success".toUpperCase()));
        }
    }

}
