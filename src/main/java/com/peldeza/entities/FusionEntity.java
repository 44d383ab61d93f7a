/*
 * Reads whether the system is on the fusion list, along with two success indicators.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

/**
 * The Fusion Entity get if system is in the fusion list
 */
public class FusionEntity extends HNSEntity implements Cloneable {

    public String success;
    public boolean status;
    public boolean isFusion;

    public boolean isFusion() {
        return isFusion;
    }

    @Override
    public boolean isSuccessful() {
        // Counts as successful when STATUS is true or when SUCCESS equals "true" ignoring case, so
        // "TRUE" alone is enough.
        return status
                || (!TextUtils.isEmpty(success) && success.equalsIgnoreCase("true"));
    }

    @Override
    public void loadAttributes(JsonObject json) {
        // "Success".toUpperCase() gives the key "SUCCESS".
        success = JsonUtils.getString(json, "Success".toUpperCase());
        status = JsonUtils.getBoolean(json, "STATUS");
        isFusion = JsonUtils.getBoolean(json, "FUSION");
    }

    /**
     * Copies through super.clone(). If CloneNotSupportedException is thrown, it prints the trace
     * and returns null, so callers must handle null.
     */
    @Override
    public FusionEntity clone() {
        try {
            return (FusionEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
