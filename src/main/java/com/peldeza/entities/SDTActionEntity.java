/*
 * Pairs a device state code with the troubleshooting action derived from it and with the ordered
 * steps to show for that action. The two-argument constructor and loadAttributes compute the
 * action type from the state code through the resource lookup in SDTActionType. Steps are only set
 * from outside. The entity round-trips through a Parcel: it writes type, state code and steps in a
 * fixed order, and the Parcel constructor reads them back in that order.
 */
package com.peldeza.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import unnamed.AppHelper;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class SDTActionEntity extends HNSEntity implements Parcelable
{
    public SDTActionType sdtActionType;

    public List<SDTStep> sdtSteps;

    public String stateCode;

    public SDTActionEntity() {
        //blank constructor
    }

    /**
     * Resolves the action type at once. A null context, an empty code or a code found in no
     * resource array leaves sdtActionType null.
     */
    public SDTActionEntity(Context context, String stateCode) {
        this.stateCode = stateCode;
        this.sdtActionType = SDTActionType.getSDTActionType(context, stateCode);
    }

    public SDTActionType getSdtActionType() {
        return sdtActionType;
    }

    public List<SDTStep> getSdtSteps() {
        return sdtSteps;
    }

    public String getStateCode() {
        return stateCode;
    }

    /**
     * True both for a code that maps to nothing and for a type whose string is empty.
     */
    public boolean isActionTypeNotAvailable(){
        return sdtActionType == null ||
                TextUtils.isEmpty(sdtActionType.getSDTActionTypeString());
    }

    /**
     * Requires a known type other than fullyOperational. An unknown code gives false here and true
     * in isActionTypeNotAvailable, so the two checks are not complements.
     */
    public boolean isAttentionNeeded() {
        return sdtActionType != null &&
                !TextUtils.isEmpty(sdtActionType.getSDTActionTypeString()) &&
                !sdtActionType.getSDTActionTypeString().equals(SDTActionType.ACTION_FULLY_OPERATIONAL);
    }

    @Override
    public void loadAttributes(JsonObject params)
	{
        // The state code is stored in stateCode, and the action type is then derived from it.
        this.stateCode = JsonUtils.getString(params, "state_code");
        this.sdtActionType = SDTActionType.getSDTActionType(AppHelper.getAppContext(), stateCode);
    }

    public void setSdtActionType(SDTActionType sdtActionType) {
        this.sdtActionType = sdtActionType;
    }

    public void setSdtSteps(List<SDTStep> sdtSteps) {
        this.sdtSteps = sdtSteps;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.sdtActionType, flags);
        dest.writeString(this.stateCode);
        // Each step is written with its class, as the steps are of several kinds.
        dest.writeList(sdtSteps);
    }

    public SDTActionEntity(Parcel in) {
        // Reads in exactly the order writeToParcel writes. Changing either side alone mixes up the
        // fields.
        this.sdtActionType = in.readParcelable(SDTActionType.class.getClassLoader());
        this.stateCode = in.readString();
        this.sdtSteps = in.readArrayList(SDTStep.class.getClassLoader());
    }

    public static final Creator<SDTActionEntity> CREATOR = new Creator<SDTActionEntity>() {
        @Override
        public SDTActionEntity createFromParcel(Parcel source) {
            return new SDTActionEntity(source);
        }

        @Override
        public SDTActionEntity[] newArray(int size) {
            return new SDTActionEntity[size];
        }
    };
}
