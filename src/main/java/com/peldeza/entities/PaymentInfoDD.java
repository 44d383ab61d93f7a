/*
 * Carries a bank account number and a routing number as a list item that can be put in a Parcel,
 * filled from JSON by loadJson. Getters return "" for null or empty fields, and the Parcel holds
 * both strings in a fixed order.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.ListItem;

public class PaymentInfoDD extends ListItem implements Parcelable {

    public String bankAccNum;
    public String bankRoutingNum;

    public final static Creator<PaymentInfoDD> CREATOR = new Creator<PaymentInfoDD>() {
        @Override
        public PaymentInfoDD createFromParcel(Parcel source) {
            return new PaymentInfoDD(source);
        }

        @Override
        public PaymentInfoDD[] newArray(int size) {
            return new PaymentInfoDD[size];
        }
    };

    public PaymentInfoDD() {
    }

    public String getBankAccNum() {
        return TextUtils.isEmpty(bankAccNum) ? "" : bankAccNum;
    }

    public String getBankRoutingNum() {
        return TextUtils.isEmpty(bankRoutingNum) ? "" : bankRoutingNum;
    }

    @Override
    public void loadJson(JsonElement je) {
        // A null element leaves both fields as they were, which is null after the no-argument
        // constructor.
        if (JsonUtils.isNull(je))
            return;

        bankAccNum = JsonUtils.getString(je.getAsJsonObject(), "BankAccountNumber");
        bankRoutingNum = JsonUtils.getString(je.getAsJsonObject(), "BankRoutingNumber");
    }

    public void setBankAccNum(String bankAccNum) {
        this.bankAccNum = bankAccNum;
    }

    public void setBankRoutingNum(String bankRoutingNum) {
        this.bankRoutingNum = bankRoutingNum;
    }

    /*----------Parcelable-----------*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Account number first, then routing number, mirroring the read order in the Parcel
        // constructor.
        dest.writeString(bankAccNum);
        dest.writeString(bankRoutingNum);
    }

    public PaymentInfoDD(Parcel in) {
        bankAccNum = in.readString();
        bankRoutingNum = in.readString();
    }
}
