/*
 * Keeps the whole gateway JSON object, reads the billing deal and the satellite id, and passes the
 * transport type on to the SessionManager singleton.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.SessionManager;

/**
 * Gateway information; successful once the attributes have been loaded.
 */
public class GatewayInfoEntity extends HNSEntity {

    public static final String J1 = "J1";
    public static final String J2 = "J2";

    public String satelliteID;
    public String billingDeal;
    public JsonObject jsonObject;

    /**
     * Gets billing deal.
     *
     * @return the billing deal
     */
    public String getBillingDeal() {
        return billingDeal;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * True only for the satellite ids J1 or J2, compared ignoring case, so "j2" also counts.
     */
    public boolean isJ1OrJ2Customer() {
        return !TextUtils.isEmpty(satelliteID) &&
                (satelliteID.equalsIgnoreCase(J1) || satelliteID.equalsIgnoreCase(J2));
    }

    @Override
    public boolean isSuccessful() {
        // Success means loadAttributes ran with a JSON object that was not null.
        return jsonObject != null;
    }

    @Override
    public void loadAttributes(JsonObject json) {
        jsonObject = json;

        billingDeal = JsonUtils.getString(json, "BILLINGDEAL");

        final String transportType = JsonUtils.getString(json, "TRANSPORTTYPE");
        // A side effect: every load overwrites the transport type held by the session.
        SessionManager.getInstance().setTransportType(transportType);

        // SATELLITEID is read from the nested KE object, not from the top level.
        final JsonObject keObject = JsonUtils.getJsonObject(json, "KE");
        satelliteID = JsonUtils.getString(keObject, "SATELLITEID");
    }
}
