/*
 * Reads the response's message text into the success field.
 */
package com.peldeza.entities;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

/**
 * Default Entity
 */
public class DefaultEntity extends HNSEntity {

    public String success;

    public String getSuccess() {
        return success;
    }

    @Override
    public void loadAttributes(JsonObject json) {
        // "Message".toUpperCase() gives the key "MESSAGE".
        success = JsonUtils.getString(json, "Message".toUpperCase());
    }
}
