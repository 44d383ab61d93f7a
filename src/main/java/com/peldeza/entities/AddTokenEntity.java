/*
 * Reads MESSAGE and CLEARED as strings; success depends only on CLEARED.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import unnamed.JsonUtils;
import com.google.gson.JsonObject;

public class AddTokenEntity extends HNSEntity {

    public String success;
    public String cleared;

    @Override
    public boolean isSuccessful() {
        // Only the exact string "1" counts; "01", "true" or a missing value give false.
        return !TextUtils.isEmpty(cleared) && cleared.equals(String.valueOf(1));
    }

    @Override
    public void loadAttributes(JsonObject jData) {
        success = JsonUtils.getString(jData, "Message".toUpperCase());
        cleared = JsonUtils.getString(jData, "CLEARED");
    }
}
