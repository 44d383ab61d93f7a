/*
 * Carries a cash voucher's vendor and amount into the common HNSInput parameters. The class also
 * implements Android's Parcelable contract through writeToParcel, describeContents and CREATOR.
 */
package com.peldeza.entities.input;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import unnamed.StringUtils;

public class CashVoucherInput extends HNSInput implements Parcelable {
    public String vendor;
    public float cashAmount;

    /**
     * The amount is a boxed Float that is unboxed into the primitive field, so passing null throws
     * a NullPointerException here.
     */
    public CashVoucherInput(Float cashAmount, String vendor) {
        this.vendor = vendor;
        this.cashAmount = cashAmount;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        params.put("vendor", StringUtils.valueOrDefault(vendor, ""));
        // The amount goes into the map as a float, not as a formatted string.
        params.put("cashAmount", cashAmount);
    }

    public CashVoucherInput(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // Zero is the Parcelable value for contents that hold no file descriptors.
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild instances, and
     * createFromParcel hands the Parcel to the Parcel constructor.
     */
    public static final Creator<CashVoucherInput> CREATOR = new Creator<CashVoucherInput>() {
        @Override
        public CashVoucherInput createFromParcel(Parcel in) {
            return new CashVoucherInput(in);
        }

        @Override
        public CashVoucherInput[] newArray(int size) {
            return new CashVoucherInput[size];
        }
    };
}
