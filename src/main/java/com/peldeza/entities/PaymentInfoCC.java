/*
 * Carries one card payment record as a list item that can be put in a Parcel. loadJson fills it
 * from a JSON object, swaps one card-type label for another taken from string resources and
 * inserts a slash into the expiry. Getters turn null or empty fields into "". The Parcel holds the
 * four strings in one fixed order.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AppHelper;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.ListItem;

public class PaymentInfoCC extends ListItem implements Parcelable {

    /**
     * Split point of the expiry string: the first two characters go before the slash, and only
     * values longer than this are reformatted.
     */
    public static final int CARD_EXPIRY_MIN_LENGTH = 2;
    public static final String STRING_FORMAT_CC_EXP = "%s/%s";
    public String ccNum;
    public String ccExp;
    public String cardType;
    public String cvvNumber;

    public final static Creator<PaymentInfoCC> CREATOR = new Creator<PaymentInfoCC>() {
        @Override
        public PaymentInfoCC createFromParcel(Parcel source) {
            return new PaymentInfoCC(source);
        }

        @Override
        public PaymentInfoCC[] newArray(int size) {
            return new PaymentInfoCC[size];
        }
    };

    public PaymentInfoCC() {
    }

    public String getCardType() {
        return TextUtils.isEmpty(cardType) ? "" : cardType;
    }

    public String getCcExp() {
        return TextUtils.isEmpty(ccExp) ? "" : ccExp;
    }

    public String getCcNum() {
        return TextUtils.isEmpty(ccNum) ? "" : ccNum;
    }

    public String getCvvNumber() {
        return TextUtils.isEmpty(cvvNumber) ? "" : cvvNumber;
    }

    @Override
    public void loadJson(JsonElement je) {
        // A null element leaves every field unchanged.
        if (JsonUtils.isNull(je)) {
            return;
        }
        ccNum = JsonUtils.getString(je.getAsJsonObject(), "CCNum");
        ccExp = JsonUtils.getString(je.getAsJsonObject(), "CCExpiry");
        cardType = JsonUtils.getString(je.getAsJsonObject(), "CardType");
        // When the card type equals the master_card_with_Space resource text, it is replaced with
        // the master_card resource text.
        if(cardType.equals(AppHelper.getString(R.string.master_card_with_Space))) cardType = AppHelper.getString(R.string.master_card);

        cvvNumber = JsonUtils.getString(je.getAsJsonObject(), "CCCVV");
        // insert a slash after the first two expiry digits
        if (!TextUtils.isEmpty(ccExp) && ccExp.length() > CARD_EXPIRY_MIN_LENGTH) {
            // Example: "1225" becomes "12/25", while "12" or an empty value is left as it is.
            ccExp = String.format(STRING_FORMAT_CC_EXP, ccExp.substring(0, CARD_EXPIRY_MIN_LENGTH), ccExp.substring(CARD_EXPIRY_MIN_LENGTH));
        }
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCcExp(String ccExp) {
        this.ccExp = ccExp;
    }

    public void setCcNum(String ccNum) {
        this.ccNum = ccNum;
    }

    public void setCvvNumber(String cvvNumber) {
        this.cvvNumber = cvvNumber;
    }

    /*----------Parcelable-----------*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; changing one
        // without the other shifts every field.
        dest.writeString(ccNum);
        dest.writeString(ccExp);
        dest.writeString(cardType);
        dest.writeString(cvvNumber);
    }

    public PaymentInfoCC(Parcel in) {
        ccNum = in.readString();
        ccExp = in.readString();
        cardType = in.readString();
        cvvNumber = in.readString();
    }
}
