/*
 * Reply holding a list of invoices taken from the INVOICELIST array, with each element parsed by
 * InvoiceEntity.loadJson.
 */
package com.peldeza.entities;

import java.util.ArrayList;

import unnamed.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class InvoiceListEntity extends HNSEntity {
    public ArrayList<InvoiceEntity> list;

    public ArrayList<InvoiceEntity> getList() {
        return list;
    }

    @Override
    public void loadAttributes(JsonObject params) {
        // A new list is created on each load, so a missing or empty array yields an empty list,
        // not null, once this method has run.
        list = new ArrayList<>();
        JsonArray array = JsonUtils.getJsonArray(params, "INVOICELIST");
        if (array != null && array.size() != 0) {
            for (JsonElement json : array) {
                InvoiceEntity invoice = new InvoiceEntity();
                invoice.loadJson(json);
                list.add(invoice);
            }
        }
    }

    @Override
    public boolean isSuccessful() {
        // Reports success whatever STATUS held.
        return true;
    }
}
