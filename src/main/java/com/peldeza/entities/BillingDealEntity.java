/*
 * Reads a billing deal name and a SUCCESS flag from JSON, and marks the deal as gen5 when its name
 * contains that text.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class BillingDealEntity extends HNSEntity
{
    public boolean success;
    public String billingDeal;
    public boolean gen5;

    public BillingDealEntity()
    {
    }

    public String getBillingDeal()
    {
        return billingDeal;
    }

    public Boolean isGen5()
    {
        return gen5;
    }

    @Override
    public boolean isSuccessful()
    {
        return success;
    }

    @Override
    public void loadAttributes(JsonObject params)
    {
        // SUCCESS arrives as text; Boolean.parseBoolean gives true only for "true" in any letter
        // case, and false for null or anything else.
        success = Boolean.parseBoolean(JsonUtils.getString(params, "Success".toUpperCase()));
        billingDeal = JsonUtils.getString(params, "billingDeal".toUpperCase());
        // The check ignores case, so a deal of "Promo_GEN5" gives true, while an empty or null
        // deal gives false.
        gen5 = !TextUtils.isEmpty(billingDeal) && billingDeal.toLowerCase().contains("gen5");
    }
}
