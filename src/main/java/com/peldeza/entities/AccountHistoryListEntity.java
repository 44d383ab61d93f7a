/*
 * Holds an amount due and a list of history rows read from the "list" array, each parsed by
 * AccountHistoryEntity.loadJson.
 */
package com.peldeza.entities;

import java.util.ArrayList;

import unnamed.JsonUtils;
import unnamed.StringUtils2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AccountHistoryListEntity extends HNSEntity {

    public ArrayList<AccountHistoryEntity> accountHistoryList;
    public String amountDue;

    public String getAmountDue() {
        // Formats the raw string each time this is called.
        return StringUtils2.formatTwoDecimals(amountDue);
    }

    public ArrayList<AccountHistoryEntity> getData() {
        // Before loadAttributes runs this returns a fresh empty list rather than null.
        if(accountHistoryList == null) return new ArrayList<>();
        return accountHistoryList;
    }

    @Override
    public void loadAttributes(JsonObject jObj) {
        // The list is replaced before parsing, so a second load does not append to the first. A
        // missing "list" array still leaves amountDue set and the list empty.
        accountHistoryList = new ArrayList<AccountHistoryEntity>();

        amountDue = JsonUtils.getString(jObj, "AmountDue");

        JsonArray jArr = JsonUtils.getJsonArray(jObj, "list");
        if(jArr == null) return;

        for(int i = 0 ; i < jArr.size() ; i++) {
            JsonElement jRespLocal = jArr.get(i);
            AccountHistoryEntity event = new AccountHistoryEntity();
            event.loadJson(jRespLocal);
            accountHistoryList.add(event);
        }
    }
}
