/*
 * Maps a device state code to one of twelve troubleshooting action strings by looking the code up
 * in string-array resources, and carries the result as a small Parcelable value. getSDTActionType
 * walks the arrays in a fixed order and builds a new instance for the first array that contains
 * the code. isStateCodeMatched does each single lookup. Instances hold only the action string,
 * which SDTActionEntity compares against the constants.
 */
package com.peldeza.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public class SDTActionType implements Parcelable {

    public static final String ACTION_FULLY_OPERATIONAL = "fullyOperational";
    public static final String ACTION_REBOOT = "rebootSystem";
    public static final String ACTION_DISCONNECT_POWER = "disconnectPowerAndWait30Sec";
    public static final String ACTION_REBOOT_AND_WAIT_2_MIN = "rebootAndWait2Minutes";
    public static final String ACTION_CALL_CSR = "callCSR";
    public static final String ACTION_AC_CABLE_MODEM_UPDATE = "unplugAcCableModemUpdateWait30Min";
    public static final String ACTION_RE_RUN_DIAGNOSTICS = "wait5MinAndReRunDiagnostics";
    public static final String ACTION_CHECK_IFL_CABLE = "modemRestartCheckIFLCable";
    public static final String ACTION_CHECK_IFL_CABLE_STORM = "modemRestartCheckIFLCableWaitForStorm";
    public static final String ACTION_CHECK_LAN_CABLE = "checkLanCable";
    public static final String ACTION_FAP_PURCHASE_TOKEN="fapExceededPurchaseToken";
    public static final String ACTION_WA_DISABLED_SEE_KB="WASDisabledSeeKB";

    /**
     * Source-retained marker only: it lists no allowed values, so the constructor accepts any
     * string.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {}


    /**
     * Action string chosen at construction. It is final, so an instance never changes action.
     */
    public final String SDTActionType;

    public SDTActionType(@ActionType String actionType){
        this.SDTActionType = actionType;
    }

    public String getSDTActionTypeString(){
        return this.SDTActionType;
    }

    public static SDTActionType getSDTActionType(Context context, String stateCode){
        // A null context or an empty code gives null before any resource is read.
        if(context == null || TextUtils.isEmpty(stateCode)) return null;
        // Order decides ties: a code listed in both the fully operational and the reboot arrays
        // maps to fullyOperational, because the first match returns. Each miss loads another
        // array, so an unmatched code reads all twelve arrays before falling through.
        if(isStateCodeMatched(context,stateCode, R.array.arr_fully_operational))
            return new SDTActionType(ACTION_FULLY_OPERATIONAL);
        else if(isStateCodeMatched(context,stateCode,R.array.arr_disconnect_power_wait_30_sec))
            return new SDTActionType(ACTION_DISCONNECT_POWER);
        else if(isStateCodeMatched(context,stateCode,R.array.arr_reboot_wait_2_mins))
            return new SDTActionType(ACTION_REBOOT_AND_WAIT_2_MIN);
        else if(isStateCodeMatched(context,stateCode,R.array.arr_re_run_diagnostics))
            return new SDTActionType(ACTION_RE_RUN_DIAGNOSTICS);
        else if(isStateCodeMatched(context,stateCode,R.array.arr_reboot_statecodes))
            return new SDTActionType(ACTION_REBOOT);
        else if(isStateCodeMatched(context,stateCode,R.array.arr_ifl_cable_statecodes))
            return new SDTActionType(ACTION_CHECK_IFL_CABLE);
        else if(isStateCodeMatched(context,stateCode,R.array.arr_call_cs_statecodes))
            return new SDTActionType(ACTION_CALL_CSR);
        else if(isStateCodeMatched(context,stateCode,R.array.arr_ifl_cable_storm_statecodes))
            return new SDTActionType(ACTION_CHECK_IFL_CABLE_STORM);
        else if(isStateCodeMatched(context,stateCode,R.array.arr_check_lan_cable_statecodes))
            return new SDTActionType(ACTION_CHECK_LAN_CABLE);
        else if(isStateCodeMatched(context,stateCode,R.array.arr_in_fap_suggest_statecodes))
            return new SDTActionType(ACTION_FAP_PURCHASE_TOKEN);
        else if(isStateCodeMatched(context,stateCode,R.array.arr_unplug_ac_cable_statecodes))
            return new SDTActionType(ACTION_AC_CABLE_MODEM_UPDATE);
        else if(isStateCodeMatched(context,stateCode,R.array.arr_was_disabled_statecodes))
            return new SDTActionType(ACTION_WA_DISABLED_SEE_KB);
        // Null also covers codes present in none of the arrays, which SDTActionEntity reports as
        // not available.
        return null;
    }
    public static boolean isStateCodeMatched(Context context, String stateCode, int stringArray){
        // Matching is exact and case-sensitive through List.contains, so a code "A1" does not
        // match an entry "a1". The array is loaded afresh from resources on every call.
        return Arrays.asList(context.getResources().getStringArray(stringArray)).contains(stateCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the action string travels. The Parcel constructor below reads that single string
        // back.
        dest.writeString(this.SDTActionType);
    }
    public SDTActionType(Parcel in) {
        this.SDTActionType = in.readString();
    }

    public static final Creator<SDTActionType> CREATOR = new Creator<SDTActionType>() {
        @Override
        public SDTActionType createFromParcel(Parcel source) {
            return new SDTActionType(source);
        }

        @Override
        public SDTActionType[] newArray(int size) {
            return new SDTActionType[size];
        }
    };
}
