package com.peldeza.entities;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;
import unnamed.ListItem;

/**
 * The NAMEINFO section of an account details answer. No screen reads its fields, so it keeps the
 * section as it came.
 */
public class NameInfoEntity extends ListItem {

    public JsonObject rawData;

    @Override
    public void loadJson(JsonElement json) {
        if (JsonUtils.isNull(json) || !json.isJsonObject()) return;
        rawData = json.getAsJsonObject();
    }

    public JsonObject getRawData() {
        return rawData;
    }
}
