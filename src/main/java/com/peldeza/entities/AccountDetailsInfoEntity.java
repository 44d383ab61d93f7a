/*
 * Turns one response object into nested entities: name info, account history, credit and debit
 * payment info, and account details, plus a last bill date taken from the TERMINATESERVICEINFO
 * object. The raw object is kept, and isSuccessful depends only on it being non-null. The amount
 * helpers all read through the history list. loadAttributes creates every sub-entity, so the null
 * checks below only matter before it has run.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AppHelper;
import unnamed.JsonUtils;
import unnamed.StringUtils2;
import com.google.gson.JsonObject;

public class AccountDetailsInfoEntity extends HNSEntity {

    public AccountDetailsEntity accountDetails;
    public AccountHistoryListEntity accountHistoryList;
    public PaymentInfoCC creditCardInfo;
    public PaymentInfoDD debitCardInfo;
    public NameInfoEntity nameInfoEntity;
    public String lastBillDate;
    public JsonObject rawData;

    @Override
    public void loadAttributes(JsonObject jResp) {
        // If jResp is null, isSuccessful reports false, but the sub-entities are still created
        // below.
        rawData = jResp;

        // Each sub-entity is created before it loads, so it is non-null after this method even
        // when its key is missing; what it then contains depends on its own loadJson.
        nameInfoEntity = new NameInfoEntity();
        nameInfoEntity.loadJson(JsonUtils.getJsonObject(jResp, "NAMEINFO"));

        accountHistoryList = new AccountHistoryListEntity();
        accountHistoryList.loadJson(JsonUtils.getJsonObject(jResp, "ACCOUNTHISTORY"));

        creditCardInfo = new PaymentInfoCC();
        creditCardInfo.loadJson(JsonUtils.getJsonObject(jResp, "PAYINFOCC"));

        debitCardInfo = new PaymentInfoDD();
        debitCardInfo.loadJson(JsonUtils.getJsonObject(jResp, "PAYINFODD"));

        accountDetails = new AccountDetailsEntity();
        accountDetails.loadJson(JsonUtils.getJsonObject(jResp, "ACCOUNTINFO"));

        lastBillDate = JsonUtils.getString(JsonUtils.getJsonObject(jResp, "TERMINATESERVICEINFO"), "LastBillDate");
    }

    public AccountDetailsEntity getAccountDetails() {
        return accountDetails;
    }

    public AccountHistoryListEntity getAccountHistoryList() {
        return accountHistoryList;
    }

    public String getAmountDue() {
        // Returns an empty string only before loadAttributes has created the list.
        if(accountHistoryList == null) return "";
        else return accountHistoryList.getAmountDue();
    }

    public PaymentInfoCC getCreditCardInfo() {
        return creditCardInfo;
    }

    public PaymentInfoDD getDebitCardInfo() {
        return debitCardInfo;
    }

    public String getLastBillDate() {
        return lastBillDate;
    }

    public NameInfoEntity getNameInfoEntity() {
        return nameInfoEntity;
    }

    public boolean hasAccountHistory() {
        if(accountHistoryList == null) return false;
        else return true;
    }

    public boolean hasZeroAmountDue() {
        // True when the formatted amount parses to exactly 0 under parseFloatOrZero.
        return StringUtils2.parseFloatOrZero(getAmountDue()) == 0;
    }

    @Override
    public boolean isSuccessful() {
        return rawData != null;
    }

    public String getValidatedAmountDue() {
        // Puts the dollar_sign string directly in front of the amount, with no space. A missing
        // list or an empty amount gives the not-available string instead.
        if(getAccountHistoryList() != null && !TextUtils.isEmpty(getAccountHistoryList().getAmountDue()))
            return String.format("%s%s", AppHelper.getString(R.string.dollar_sign), getAccountHistoryList().getAmountDue());
        else return AppHelper.getString(R.string.title_not_available);
    }

    public boolean hasDetails() {
        return accountDetails != null;
    }
}
