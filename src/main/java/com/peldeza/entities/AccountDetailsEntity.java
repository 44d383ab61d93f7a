package com.peldeza.entities;

import unnamed.Event;
import unnamed.JsonUtils;
import unnamed.o01;

public class AccountDetailsEntity extends Event {

    public String billType;
    public String accountType;
    public String accountNo;
    public String lastInvoicedAmount;


    @Override
    public void loadJson(o01 jResp) {
        if(JsonUtils.isNull(jResp)) return;

        billType = JsonUtils.getString(jResp.d(), "BillType");
        accountNo = JsonUtils.getString(jResp.d(), "AccountNo");
        accountType = JsonUtils.getString(jResp.d(), "AccountType");
        // This key is camel-case, unlike the others; JSON keys must match exactly.
        lastInvoicedAmount = JsonUtils.getString(jResp.d(), "lastInvoicedAmount");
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
