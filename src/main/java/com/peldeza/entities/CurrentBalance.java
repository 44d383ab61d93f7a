package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import java.util.Date;

import unnamed.AppHelper;
import unnamed.DateUtils;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

/**
 * The current balance entity.
 */
public class CurrentBalance extends HNSEntity {
    /**
     * The Amount due.
     */
    public String amountDue;
    /**
     * The Account type.
     */
    public String accountType;
    /**
     * The Current balance.
     */
    public String currentBalance;
    /**
     * The Invoice number.
     */
    public String invoiceNumber;
    /**
     * The Pending charges.
     */
    public String pendingCharges;
    /**
     * The Last amount paid.
     */
    public String lastAmountPaid;
    /**
     * The Last payment date.
     */
    public String lastPaymentDate;
    /**
     * The Invoice date.
     */
    public String lastInvoiceDate;
    /**
     * The Invoice no.
     */
    public String lastInvoiceNumber;
    /**
     * The Due date.
     */
    public String dueDate;

    /**
     * Gets amount due.
     *
     * @return the amount due
     */
    public String getAmountDue() {
        return amountDue;
    }

    /**
     * Gets account type.
     *
     * @return the account type
     */
    public String getAccountType() {
        return accountType;
    }

    /**
     * Gets current balance.
     *
     * @return the current balance
     */
    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getDueDate() {
        return dueDate;
    }

    /**
     * Gets invoice number.
     *
     * @return the invoice number
     */
    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * Gets pending charges.
     *
     * @return the pending charges
     */
    public String getPendingCharges() {
        return pendingCharges;
    }

    /**
     * Gets last amount paid.
     *
     * @return the last amount paid
     */
    public String getLastAmountPaid() {
        // A null or empty value yields TEXT_NA rather than an empty string.
        return TextUtils.isEmpty(lastAmountPaid) ? TEXT_NA : lastAmountPaid;
    }

    /**
     * Gets last payment date.
     *
     * @return the last payment date
     */
    public String getLastPaymentDate() {
        return lastPaymentDate;
    }

    public String getFormattedCurrentBalance() {
        // The amount text is used exactly as received after the localized dollar sign. With a "$"
        // resource, "12.50" shows as "$12.50".
        return TextUtils.isEmpty(currentBalance) ? TEXT_NA :
                String.format("%s%s", AppHelper.getString(R.string.dollar_sign), currentBalance);
    }

    public String getFormattedAmountDue() {
        return TextUtils.isEmpty(amountDue) ? TEXT_NA :
                String.format("%s%s", AppHelper.getString(R.string.dollar_sign), amountDue);
    }

    /**
     * Returns formatted due date
     *
     * @param format the format
     *
     * @return the formatted due date
     */
    public String getFormattedDueDate(String format) {
        // dueDate must be in MM/dd/yyyy form. An empty formatting result yields TEXT_NA.
        final String parsedDueDate = DateUtils.parseAndFormatDefault(dueDate, "MM/dd/yyyy", format);
        return TextUtils.isEmpty(parsedDueDate) ? TEXT_NA : parsedDueDate;
    }

    /**
     * Returns the formatted last payment date, or TEXT_NA if there is none.
     *
     * @param format the format
     *
     * @return the formatted payment date
     */
    public String getFormattedPaymentDate(String format) {
        // Only an empty source date maps to TEXT_NA. Any other value goes straight to
        // parseAndFormatDefault.
        return TextUtils.isEmpty(lastPaymentDate) ? TEXT_NA : DateUtils.parseAndFormatDefault(lastPaymentDate, "MM/dd/yyyy", format);
    }

    /**
     * Returns true if the current balance is zero
     *
     * @return the boolean
     */
    public boolean hasAlreadyPaid() {
        // This is an exact string match: "0.00" counts as paid, but "0", "0.0" or "$0.00" do not.
        return !TextUtils.isEmpty(currentBalance) && currentBalance.equals("0.00");
    }

    /**
     * Returns true if the due date is not in the future
     *
     * @return the boolean
     */
    public boolean hasDueDateExpired() {
        // A missing or unparseable due date counts as not expired.
        final Date due = DateUtils.parseDate(dueDate, "MM/dd/yyyy");
        return due != null && DateUtils.isNotFuture(due);
    }

    /**
     * Gets last invoice date.
     *
     * @return the last invoice date
     */
    public String getLastInvoiceDate() {
        return lastInvoiceDate;
    }

    /**
     * Gets last invoice number.
     *
     * @return the last invoice number
     */
    public String getLastInvoiceNumber() {
        return lastInvoiceNumber;
    }

    public void setCurrentBalance(final String val) {
        currentBalance = val;
    }

    @Override
    public void loadAttributes(JsonObject json) {
        // These keys are mixed case, unlike the upper-case keys read by the other entities.
        dueDate = JsonUtils.getString(json, "DueDate");
        amountDue = JsonUtils.getString(json, "AmountDue");
        accountType = JsonUtils.getString(json, "AccountType");
        invoiceNumber = JsonUtils.getString(json, "InvoiceNumber");
        pendingCharges = JsonUtils.getString(json, "PendingCharges");
        currentBalance = JsonUtils.getString(json, "CurrentBalance");
        lastAmountPaid = JsonUtils.getString(json, "LastAmountPaid");
        lastPaymentDate = JsonUtils.getString(json, "LastPaymentDate");
        // The invoice date and number come from the nested LastInvoice object, not from the top
        // level.
        final JsonObject lastInvoice = JsonUtils.getJsonObject(json, "LastInvoice");
        lastInvoiceDate = JsonUtils.getString(lastInvoice, "IssueDate");
        lastInvoiceNumber = JsonUtils.getString(lastInvoice, "InvoiceNumber");
    }

    @Override
    public boolean isSuccessful() {
        // Always treated as successful.
        return true;
    }
}
