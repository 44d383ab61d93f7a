/*
 * Parses account billing details such as business model, plan type, state and status from a
 * response, and derives account flags from them. The gen5 flag is computed once at load from the
 * plan type, while the router, state and business model checks run on the stored strings at each
 * call.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class ShopBillingInfoEntity extends HNSEntity implements Cloneable {
    public static final String HT2100L = "HT2100L";
    public static final String SME = "Sme";
    public String businessModel;
    public boolean gen5;
    public String hnsStatus;
    public String servicePlanType;
    public String success;

    public String userState;

    public boolean isActive() {
        return true;
    }

    @Override
    public ShopBillingInfoEntity clone() {
        try {
            return (ShopBillingInfoEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Returns null when cloning is refused, so callers must handle a null copy.
            return null;
        }
    }

    public String getBusinessModel() {
        // An empty model reads as "Consumer"; any model containing "sme" in any case reads as
        // "SMEBI", so "SmeRetail" becomes "SMEBI".
        if (TextUtils.isEmpty(businessModel)) {
            return "Consumer";
        }
        if (isSmeAccount()) {
            return "SMEBI";
        }
        return businessModel;
    }

    public String getHnsStatus() {
        return this.hnsStatus;
    }

    public String getServicePlanType() {
        return servicePlanType;
    }

    public String getUserState() {
        // Defaults to "US" when no state was loaded, so isPRUser is false for such accounts.
        if (TextUtils.isEmpty(this.userState)) {
            return "US";
        }
        return this.userState;
    }

    public Boolean isGen5() {
        return gen5;
    }

    public boolean isHT2100Router() {
        return !TextUtils.isEmpty(servicePlanType) && servicePlanType.toUpperCase().contains(HT2100L);
    }

    public boolean isPRUser() {
        return getUserState().toUpperCase().equals("PR");
    }

    public boolean isSmeAccount() {
        return !TextUtils.isEmpty(businessModel) && businessModel.toLowerCase().contains(SME.toLowerCase());
    }

    public boolean isStatusChanged(String appKitStatus) {
        return false;
    }

    public boolean isStatusEmptyOrNull() {
        return false;
    }

    @Override
    public boolean isSuccessful() {
        // Either the inherited status flag or a SUCCESS string equal to "true" in any case counts
        // as success.
        return status || (!TextUtils.isEmpty(this.success) && this.success.equalsIgnoreCase("true"));
    }

    @Override
    public void loadAttributes(JsonObject json) {
        this.success = JsonUtils.getString(json, "Success".toUpperCase());
        JsonObject ACCOUNTINFO = JsonUtils.getJsonObject(json, "ACCOUNTINFO");
        JsonObject SITEADDRESS = JsonUtils.getJsonObject(json, "SITEADDRESS");

        this.businessModel = JsonUtils.getString(ACCOUNTINFO, "BusinessModel");
        this.servicePlanType = JsonUtils.getString(json, "servicePlanType".toUpperCase());
        // Matches "gen5" anywhere in the plan type, ignoring case, and is false when the plan type
        // is empty.
        this.gen5 = !TextUtils.isEmpty(servicePlanType) && servicePlanType.toLowerCase().contains("gen5");
        this.userState = JsonUtils.getString(SITEADDRESS, "State".toUpperCase());
        this.hnsStatus = JsonUtils.getString(json, "HNSSTATUS");
    }
}
