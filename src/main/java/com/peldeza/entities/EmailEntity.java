package com.peldeza.entities;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

/**
 * The Entity provides a response for an "available" result of an email
 */
public class EmailEntity extends HNSSuccessEntity {

    public String available = "";

    /**
     * Gets available.
     *
     * @return the available
     */
    public String getAvailable() { return available; }

    @Override
    public boolean isSuccessful() { return !TextUtils.isEmpty(available); }

    @Override
    public void loadAttributes(JsonObject json) {
        available = JsonUtils.getString(json, "AVAILABLE");
    }
}
