/*
 * Builds the ticket list from the LIST array of a response, one Ticket per element in array order.
 */
package com.peldeza.entities;

import java.util.ArrayList;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;

public class TicketListEntity extends HNSEntity {
    public ArrayList<Ticket> list = new ArrayList<>();

    public ArrayList<Ticket> getList() {
        return list;
    }

    @Override
    public void loadAttributes(JsonObject json) {
        // A fresh list replaces the old one on every load, so a missing or empty LIST yields an
        // empty list while earlier references keep the previous tickets.
        list = new ArrayList<>();

        JsonArray jsonArray = JsonUtils.getJsonArray(json, "LIST");
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }

        for (JsonElement jsonElement : jsonArray) {
            Ticket ticket = new Ticket();
            ticket.loadJson(jsonElement);
            list.add(ticket);
        }
    }

}
