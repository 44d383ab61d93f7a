/*
 * Holds one billing record (amount due, current balance, invoice number and due date) as a list
 * item that can be put in a Parcel, filled by loadJson. The due date stays as the raw MM/dd/yyyy
 * string. Each formatting getter reparses it with that pattern and prints it with a different
 * output pattern, and hasPaymentDueDateExpired checks the parsed date against the present.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;

import unnamed.DateUtils;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.ListItem;

public class PaymentInfoEntity extends ListItem implements Parcelable {

    public String amountDue;
    public String currentBalance;
    public String invoiceNumber;
    public String paymentDueDate;

    public final static Creator<PaymentInfoEntity> CREATOR = new Creator<PaymentInfoEntity>() {
        @Override
        public PaymentInfoEntity createFromParcel(Parcel source) {
            return new PaymentInfoEntity(source);
        }

        @Override
        public PaymentInfoEntity[] newArray(int size) {
            return new PaymentInfoEntity[size];
        }
    };

    public PaymentInfoEntity() {
    }

    /**
     * The MM/dd output keeps a two-digit month and day and drops the year.
     */
    public String get2DigitFormattedPaymentDueDate() {
        return DateUtils.parseAndFormatDefault(paymentDueDate, "MM/dd/yyyy", "MM/dd");
    }

    public String getAmountDue() {
        return amountDue;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getFormattedPaymentDueDate() {
        return DateUtils.parseAndFormatDefault(paymentDueDate, "MM/dd/yyyy", "MMM dd, yyyy");
    }

    public String getFormattedPaymentDueDate(String format) {
        return DateUtils.parseAndFormatDefault(paymentDueDate, "MM/dd/yyyy", format);
    }

    public String getFullFormattedPaymentDueDate() {
        // MMMM gives the full month name and d drops the leading zero from the day, unlike the MMM
        // dd used in getFormattedPaymentDueDate.
        return DateUtils.parseAndFormatDefault(paymentDueDate, "MM/dd/yyyy", "MMMM d, yyyy");
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getPaymentDueDate() {
        return paymentDueDate;
    }

    public boolean hasPaymentDueDateExpired() {
        // When parsePaymentDueDate gives null the result is false, because the null check
        // short-circuits before isNotFuture is called.
        Date date = parsePaymentDueDate();
        return date != null && DateUtils.isNotFuture(date);
    }

    public boolean isPaymentDueDateEmpty() {
        return TextUtils.isEmpty(paymentDueDate);
    }

    @Override
    public void loadJson(JsonElement je) {
        if (JsonUtils.isNull(je))
            return;

        amountDue = JsonUtils.getString(je.getAsJsonObject(), "AmountDue");
        // JSON keys are case-sensitive, and "invoiceNo" starts lowercase while the other keys
        // start with a capital.
        invoiceNumber = JsonUtils.getString(je.getAsJsonObject(), "invoiceNo");
        currentBalance = JsonUtils.getString(je.getAsJsonObject(), "CurrentBalance");
        paymentDueDate = JsonUtils.getString(je.getAsJsonObject(), "PaymentDueDate");
    }

    public Date parsePaymentDueDate() {
        return DateUtils.parseDate(paymentDueDate, "MM/dd/yyyy");
    }

    /*----------Parcelable-----------*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is amountDue, invoiceNumber, currentBalance, paymentDueDate, which differs
        // from the field declaration order; the Parcel constructor reads the same sequence.
        dest.writeString(amountDue);
        dest.writeString(invoiceNumber);
        dest.writeString(currentBalance);
        dest.writeString(paymentDueDate);
    }

    public PaymentInfoEntity(Parcel in) {
        amountDue = in.readString();
        invoiceNumber = in.readString();
        currentBalance = in.readString();
        paymentDueDate = in.readString();
    }
}
