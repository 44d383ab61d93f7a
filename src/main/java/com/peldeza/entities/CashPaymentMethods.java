/*
 * Collects cash payment vendors from a JSON object's VENDORS array into the inherited list, one
 * PaymentMethod per entry, and declares itself Parcelable with a creator that builds instances
 * from a Parcel.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.BaseListEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;

public class CashPaymentMethods extends BaseListEntity<PaymentMethod> implements Parcelable
{

    public CashPaymentMethods()
    {
    }

    @Override
    public void loadJson(JsonElement jsonElement)
    {
        // The list is replaced before the null check, so a null element or a missing array still
        // leaves an empty, non-null list and drops any earlier vendors.
        list = new ArrayList<>();
        if (JsonUtils.isNull(jsonElement))
        {
            return;
        }

        JsonObject params = jsonElement.getAsJsonObject();
        JsonArray vendors = JsonUtils.getJsonArray(params, "vendors".toUpperCase());
        if (vendors != null && vendors.size() > 0)
        {
            for (JsonElement vendorEvent : vendors)
            {
                PaymentMethod vendor = new PaymentMethod();
                // Each vendor gets loadAttributes directly, with the entry taken as an object, so
                // every array entry is expected to be a JSON object.
                vendor.loadAttributes(vendorEvent.getAsJsonObject());
                this.list.add(vendor);
            }
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
    }

    public CashPaymentMethods(Parcel in)
    {
    }

    public static final Parcelable.Creator<CashPaymentMethods> CREATOR = new Parcelable.Creator<CashPaymentMethods>()
    {
        public CashPaymentMethods createFromParcel(Parcel in)
        {
            return new CashPaymentMethods(in);
        }

        public CashPaymentMethods[] newArray(int size)
        {
            return new CashPaymentMethods[size];
        }
    };
}
