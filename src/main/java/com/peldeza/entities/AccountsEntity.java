/*
 * Parses the "LIST" array of a response into Accounts objects, one per element, through
 * Accounts.loadJson.
 */
package com.peldeza.entities;

import java.util.ArrayList;

import unnamed.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AccountsEntity extends HNSEntity {

    /**
     * Set up at construction so the getter never returns null, even before loading.
     */
    public ArrayList<Accounts> accountsList = new ArrayList<>();


    public ArrayList<Accounts> getAccountsList() {
        return accountsList;
    }

    @Override
    public void loadAttributes(JsonObject jObj) {
        // Replaced on every load so entries do not pile up; a missing or empty array leaves it
        // empty.
        accountsList = new ArrayList<Accounts>();

        JsonArray jArr = JsonUtils.getJsonArray(jObj, "LIST");
        if(jArr == null || jArr.size() == 0) return;

        for(JsonElement jRespLocal : jArr) {
            Accounts event = new Accounts();
            event.loadJson(jRespLocal);

            accountsList.add(event);
        }

    }
}
