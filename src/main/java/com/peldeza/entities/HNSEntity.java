/*
 * Base for server replies that share a status flag, a message and a numeric code. loadJson is
 * final: it accepts either a JSON object or a string holding JSON, reads the shared fields, then
 * hands the same object to the subclass through loadAttributes, so subclasses read only their own
 * keys.
 */
package com.peldeza.entities;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AppHelper;
import unnamed.JsonUtils;
import unnamed.ListItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public abstract class HNSEntity extends ListItem {
    public static final String TEXT_NA = AppHelper.getString(R.string.title_not_available);

    public int    code;
    public String message;
    public boolean status;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return status;
    }

    @Override
    final public void loadJson(JsonElement json) {
        if (JsonUtils.isNull(json)) return;
        JsonObject params;
        try {
            // A non-object element is read as a string and parsed; if that fails, the exception
            // ends loading and every field keeps its earlier value.
            params = ((!json.isJsonObject()) ? new JsonParser().parse(json.getAsString()) : json).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        status = JsonUtils.getBoolean(params, "STATUS");
        message = JsonUtils.getString(params, "Message".toUpperCase());
        if (params == null) return;
        // The upper-case key is read first, then replaced by "Message" or else "message" when
        // present, so "Message" takes precedence over "message", which takes precedence over
        // "MESSAGE".
        if (params.has("Message")) {
            message = JsonUtils.getString(params, "Message");
        } else if (params.has("Message".toLowerCase())) {
            message = JsonUtils.getString(params, "Message".toLowerCase());
        }
        if (!JsonUtils.isNull(params.get("CODE"))) {
            code = params.get("CODE").getAsInt();
        }
        loadAttributes(params);
    }

    public abstract void loadAttributes(JsonObject params);
}
