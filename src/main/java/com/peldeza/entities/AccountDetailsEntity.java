/*
 * Holds four account fields that loadJson reads as strings from one JSON object; a null element
 * leaves them all unset, and the getters return them unchanged. If the element is not an object,
 * getAsJsonObject throws.
 */
package com.peldeza.entities;

import unnamed.ListItem;
import unnamed.JsonUtils;
import com.google.gson.JsonElement;

public class AccountDetailsEntity extends ListItem {

    public String billType;
    public String accountType;
    public String accountNo;
    public String lastInvoicedAmount;


    @Override
    public void loadJson(JsonElement jResp) {
        if(JsonUtils.isNull(jResp)) return;

        billType = JsonUtils.getString(jResp.getAsJsonObject(), "BillType");
        accountNo = JsonUtils.getString(jResp.getAsJsonObject(), "AccountNo");
        accountType = JsonUtils.getString(jResp.getAsJsonObject(), "AccountType");
        // This key starts with a lower-case letter, unlike the other three.
        lastInvoicedAmount = JsonUtils.getString(jResp.getAsJsonObject(), "lastInvoicedAmount");
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBillType() {
        return billType;
    }

    public String getLastInvoicedAmount() {
        return lastInvoicedAmount;
    }

}
