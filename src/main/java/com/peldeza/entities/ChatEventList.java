/*
 * Turns a JSON object's "events" array into ChatEvent objects, each filled by ChatEvent.loadJson,
 * and keeps them in one list that is created once and reused across loads.
 */
package com.peldeza.entities;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.ListItem;

/**
 * The class that holds a list of chat events
 */
public class ChatEventList extends ListItem {
    public final List<ChatEvent> events;

    public ChatEventList() {
        events = new ArrayList<>();
    }

    public List<ChatEvent> getEvents() {
        return events;
    }

    @Override
    public void loadJson(JsonElement jsonElement) {
        // Clearing first means each load replaces the earlier events rather than appending to
        // them, and a null input leaves the list empty.
        events.clear();
        if (jsonElement == null) return;

        JsonArray array = jsonElement.getAsJsonObject().getAsJsonArray("events");
        for (JsonElement element : array) {
            // JSON null entries are skipped, so the list can be shorter than the array.
            if (!JsonUtils.isNull(element)) {
                ChatEvent event = new ChatEvent();
                event.loadJson(element);
                events.add(event);
            }
        }
    }
}
