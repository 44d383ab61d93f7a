/*
 * Reply whose success rests on the SUCCESS key, read as a string with a boolean fallback, plus a
 * TOKENACTIVE value.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import unnamed.JsonUtils;
import com.google.gson.JsonObject;

public class HNSSuccessEntity extends HNSEntity {
    public String success;
    public String tokenActive;

    public String getTokenActive() {
        return tokenActive;
    }

    @Override
    public boolean isSuccessful() {
        return !TextUtils.isEmpty(success);
    }

    @Override
    public void loadAttributes(JsonObject params) {
        tokenActive = JsonUtils.getString(params, "TOKENACTIVE");
        success = JsonUtils.getString(params, "Success".toUpperCase());
        // When SUCCESS gives no text, the boolean read is stored as "true" or "false", so success
        // is non-empty after this either way.
        if (TextUtils.isEmpty(success))
            success = String.valueOf(JsonUtils.getBoolean(params, "Success".toUpperCase()));
    }

    public void setTokenActive(String tokenActive) {
        this.tokenActive = tokenActive;
    }
}
