/*
 * Parses the same status, message and code fields as HNSEntity.loadJson, but only from input that
 * is already a JSON object, and reads CODE through JsonUtils.getInt instead of a null check.
 * Subclasses receive the object through loadAttributes.
 */
package com.peldeza.entities;

import unnamed.ListItem;
import unnamed.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class HNSResponse extends ListItem {
    public int    code;
    public String message;
    public boolean status;

    public HNSResponse() {
    }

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

        // Gson's getAsJsonObject throws for a non-object element, and there is no string fallback
        // here.
        JsonObject params = json.getAsJsonObject();
        status = JsonUtils.getBoolean(params, "STATUS");
        code = JsonUtils.getInt(params, "CODE");
        message = JsonUtils.getString(params, "Message".toUpperCase());
        if (params != null) {
            if (params.has("Message")) {
                message = JsonUtils.getString(params, "Message");
            } else if (params.has("Message".toLowerCase())) {
                message = JsonUtils.getString(params, "Message".toLowerCase());
            }
        }
        loadAttributes(params);
    }

    public abstract void loadAttributes(JsonObject params);
}
