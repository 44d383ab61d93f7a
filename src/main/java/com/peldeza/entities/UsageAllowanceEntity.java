/*
 * Holds one usage entry: the parent's upload, download and date fields plus three allowance
 * values. Each of the three values is read from JSON as a number and stored as its decimal string.
 * The three values are written to a Parcel after the parent's fields and read back in the same
 * order.
 */
package com.peldeza.entities;

import android.os.Parcel;

import unnamed.JsonUtils;
import unnamed.SessionManager;
import com.google.gson.JsonElement;

public class UsageAllowanceEntity extends UsageEntity implements Cloneable {

    public static final Creator<UsageAllowanceEntity> CREATOR = new Creator<UsageAllowanceEntity>() {
        @Override
        public UsageAllowanceEntity createFromParcel(Parcel in) {
            return new UsageAllowanceEntity(in);
        }

        @Override
        public UsageAllowanceEntity[] newArray(int size) {
            return new UsageAllowanceEntity[size];
        }
    };

    public String planData;

    public String remainingToken;
    public String remainingBonus;

    public UsageAllowanceEntity() {
    }

    /**
     * The parent constructor must run first because writeToParcel writes the parent's six strings
     * before these three, so the read order matches the write order exactly.
     */
    public UsageAllowanceEntity(Parcel in) {
        super(in);
        planData = in.readString();
        remainingToken = in.readString();
        remainingBonus = in.readString();
    }

    public String getPlanData() {
        return planData;
    }

    public String getRemainingBonus() {
        return remainingBonus;
    }

    public String getRemainingToken() {
        return remainingToken;
    }

    @Override
    public void loadJson(JsonElement json) {
        super.loadJson(json);
        // The parent has already filled upload, download and dates at this point; for null JSON
        // these three fields keep whatever they held before.
        if(JsonUtils.isNull(json)) return;
        // The key depends on the device type: tablets read "PLANDATAUSED" and other devices read
        // "REMAININGANYTIME". The long is stored as its decimal text, so a value of 2048 is stored
        // as "2048".
        planData = String.valueOf(JsonUtils.getLong(json.getAsJsonObject(), SessionManager.getInstance().isTablet() ? "PLANDATAUSED" : "REMAININGANYTIME"));
        remainingToken = String.valueOf(JsonUtils.getLong(json.getAsJsonObject(), "REMAININGTOKEN"));
        remainingBonus = String.valueOf(JsonUtils.getLong(json.getAsJsonObject(), "REMAININGBONUS"));
    }

    public void setPlanData(String planData) {
        this.planData = planData;
    }

    public void setRemainingBonus(String remainingBonus) {
        this.remainingBonus = remainingBonus;
    }

    public void setRemainingToken(String remainingToken) {
        this.remainingToken = remainingToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(planData);
        dest.writeString(remainingToken);
        dest.writeString(remainingBonus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public UsageAllowanceEntity clone(){
        UsageAllowanceEntity s = null;
        try {
            s = (UsageAllowanceEntity) super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return s;
    }
}
