/*
 * One invoice row holding its date, number and issue date, filled from a JSON object and passed
 * between Android components as a Parcelable.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DateUtils;
import unnamed.JsonUtils;
import unnamed.ListItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class InvoiceEntity extends ListItem implements Parcelable {
    public String invoiceDate;
    public String invoiceNumber;
    public String invoiceIssueDate;

    public InvoiceEntity() {
    }

    /**
     * Only the number is set; the date fields stay null until loadJson or a parcel fills them.
     */
    public InvoiceEntity(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceIssueDate() {
        return invoiceIssueDate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * Uses the issue date, not invoiceDate.
     */
    public boolean hasInvoiceDateInPast13Months() {
        return DateUtils.isWithinLastYear(invoiceIssueDate);
    }

    @Override
    public void loadJson(JsonElement json) {
        if (JsonUtils.isNull(json)) return;

        JsonObject params = json.getAsJsonObject();
        invoiceDate = JsonUtils.getString(params, "InvoiceDate");
        invoiceNumber = JsonUtils.getString(params, "InvoiceNumber");
        invoiceIssueDate = JsonUtils.getString(params, "InvoiceIssueDate");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, so a new field has
        // to be added at the same position in both.
        dest.writeString(invoiceDate);
        dest.writeString(invoiceNumber);
        dest.writeString(invoiceIssueDate);
    }

    /**
     * Rebuilds the object from a parcel, reading the three strings in the order writeToParcel
     * wrote them.
     */
    public InvoiceEntity(Parcel in) {
        invoiceDate = in.readString();
        invoiceNumber = in.readString();
        invoiceIssueDate = in.readString();
    }

    /**
     * Required by the Parcelable contract so that Android can recreate single instances and arrays
     * from a parcel.
     */
    public static final Creator<InvoiceEntity> CREATOR = new Creator<InvoiceEntity>() {
        @Override
        public InvoiceEntity createFromParcel(Parcel source) {
            return new InvoiceEntity(source);
        }

        @Override
        public InvoiceEntity[] newArray(int size) {
            return new InvoiceEntity[size];
        }
    };
}
