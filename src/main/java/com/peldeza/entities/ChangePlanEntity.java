/*
 * Reads the SUCCESS text and the TOKENACTIVE token from a plan-change response.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class ChangePlanEntity extends HNSEntity
{
    public String tokenActive;
    public String success;

    public ChangePlanEntity()
    {

    }

    public String getTokenActive()
    {
        return tokenActive;
    }

    @Override
    public boolean isSuccessful()
    {
        // Succeeds when the inherited status is true or any non-empty SUCCESS text was read; the
        // content of that text is not inspected.
        return status || !TextUtils.isEmpty(success);
    }

    @Override
    public void loadAttributes(JsonObject params)
    {
        success = JsonUtils.getString(params, "Success".toUpperCase());
        tokenActive = JsonUtils.getString(params, "TOKENACTIVE");
    }

    public void setTokenActive(String tokenActive)
    {
        this.tokenActive = tokenActive;
    }
}
