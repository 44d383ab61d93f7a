/*
 * Account contact and profile strings that loadJson fills, setters change, and Parcelable carries
 * between Android components. The phone getters return the raw number, a region-formatted form or
 * a separator-stripped form, each computed from the stored string on every call. writeToParcel and
 * the Parcel constructor must handle the seven fields in the same order.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AppHelper;
import unnamed.ListItem;
import unnamed.JsonUtils;
import unnamed.StringUtils2;
import com.google.gson.JsonElement;

public class AccountInfoEntity extends ListItem implements Parcelable {

    public String san;
    public String email;
    public String roles;
    public String homePhone;
    public String workPhone;
    public String businessModel;
    /**
     * Kept as the string received; nothing here turns it into a boolean.
     */
    public String isCustomerFraud;

    /**
     * Used when building from JSON, as opposed to the Parcel constructor below.
     */
    public AccountInfoEntity() {}

    public String getBusinessModel() {
        return businessModel;
    }

    public String getEmail() {
        return email;
    }

    public String getFormattedSAN() {
        // A null or empty san gives the not-available string. Otherwise both parts are
        // upper-cased: san "ab12" gives the upper-cased label, ": ", then "AB12".
        if(TextUtils.isEmpty(san))
            return AppHelper.getString(R.string.title_not_available);
        return String.format("%s: %s", AppHelper.getString(R.string.san).toUpperCase(), san.toUpperCase());
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getHomePhoneBasedOnRegion() {
        // Computed from homePhone on every call; the stored value is not changed.
        return StringUtils2.formatPhoneNumber(homePhone);
    }

    public String getHomePhoneDigitsOnly() {
        return StringUtils2.stripPhoneSeparators(homePhone);
    }

    public String getIsCustomerFraud() {
        return isCustomerFraud;
    }

    public String getRoles() {
        return roles;
    }

    public String getSan() {
        return san;
    }


    public String getWorkPhone() {
        return workPhone;
    }

    public String getWorkPhoneBasedOnRegion() {
        return StringUtils2.formatPhoneNumber(workPhone);
    }

    public String getWorkPhoneDigitsOnly() {
        return StringUtils2.stripPhoneSeparators(workPhone);
    }

    @Override
    public void loadJson(JsonElement jResp) {
        // A null element returns at once, so fields from an earlier load or setter keep their
        // values.
        if(JsonUtils.isNull(jResp)) return;

        san = JsonUtils.getString(jResp.getAsJsonObject(), "SAN");
        email = JsonUtils.getString(jResp.getAsJsonObject(), "Email");
        roles = JsonUtils.getString(jResp.getAsJsonObject(), "Roles");
        homePhone = JsonUtils.getString(jResp.getAsJsonObject(), "HomePhone");
        workPhone = JsonUtils.getString(jResp.getAsJsonObject(), "WorkPhone");
        businessModel = JsonUtils.getString(jResp.getAsJsonObject(), "BusinessModel");
        isCustomerFraud = JsonUtils.getString(jResp.getAsJsonObject(), "IsCustomerFraud");
    }

    public void setBusinessModel(String businessModel) {
        this.businessModel = businessModel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setIsCustomerFraud(String isCustomerFraud) {
        this.isCustomerFraud = isCustomerFraud;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setSan(String san) {
        this.san = san;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; a new field has to go in the same position here and in
        // the Parcel constructor.
        dest.writeString(san);
        dest.writeString(email);
        dest.writeString(roles);
        dest.writeString(homePhone);
        dest.writeString(workPhone);
        dest.writeString(businessModel);
        dest.writeString(isCustomerFraud);
    }


    /**
     * Android looks up a static field with exactly this name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AccountInfoEntity> CREATOR =
            new Parcelable.Creator<AccountInfoEntity>() {
                @Override
                public AccountInfoEntity createFromParcel(Parcel in) {
                    return new AccountInfoEntity(in);
                }

                @Override
                public AccountInfoEntity[] newArray(int size) {
                    return new AccountInfoEntity[size];
                }
            };

    /**
     * Reads back in the order writeToParcel wrote; a mismatch would put values into the wrong
     * fields.
     */
    public AccountInfoEntity(Parcel in) {
        san = in.readString();
        email = in.readString();
        roles = in.readString();
        homePhone = in.readString();
        workPhone = in.readString();
        businessModel = in.readString();
        isCustomerFraud = in.readString();
    }

}
