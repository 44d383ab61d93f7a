/*
 * Reply that carries an order ID and a TOKENACTIVE value beside the shared status fields, and
 * counts as successful on either the STATUS flag or a SUCCESS string.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import unnamed.JsonUtils;
import com.google.gson.JsonObject;

public class HNSServiceEntity extends HNSEntity {
    public String success;
    public String orderID;
    public String tokenActive;

    public String getOrderID() {
        return orderID;
    }

    public String getTokenActive() {
        return tokenActive;
    }

    @Override
    public boolean isSuccessful() {
        // True if STATUS was true, or if SUCCESS is "true" in any case; for example, SUCCESS
        // "TRUE" passes but "yes" does not.
        return status || (!TextUtils.isEmpty(success) && success.equalsIgnoreCase("true"));
    }

    @Override
    public void loadAttributes(JsonObject params) {
        orderID = JsonUtils.getString(params, "ORDERID");
        success = JsonUtils.getString(params, "Success".toUpperCase());
        tokenActive = JsonUtils.getString(params, "TOKENACTIVE");
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setTokenActive(String tokenActive) {
        this.tokenActive = tokenActive;
    }
}
