/*
 * Holds one immutable string, meant to be one of the four outcome constants declared here. The
 * annotation on the constructor parameter is a source-retained marker with no listed values, so
 * any string is accepted.
 */
package com.peldeza.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SDTServiceBroadcastActionType {

    public static final String SDT_BROADCAST_ACTION_SYSTEM_OK = "sdtSystemOk";
    public static final String SDT_BROADCAST_ACTION_API_FAIL = "sdtApiFail";
    public static final String SDT_BROADCAST_ACTION_NO_STATUS_CODE = "sdtNoStatusCode";
    public static final String SDT_BROADCAST_ACTION_ATTENTION_NEEDED = "sdtAttentionNeeded";

    /**
     * Final, so the outcome is fixed at construction.
     */
    public final String sdtServiceBroadcastActionType;

    public SDTServiceBroadcastActionType(@sdtServiceBroadcastActionType String actionType) {
        this.sdtServiceBroadcastActionType = actionType;
    }

    public String getSdtServiceBroadcastActionType() {
        return sdtServiceBroadcastActionType;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface sdtServiceBroadcastActionType {}
}
