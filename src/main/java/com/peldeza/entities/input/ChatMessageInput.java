/*
 * Serializes one chat event into a JSON string with an events array of a single object. The object
 * may also carry a text message and a time-based message id.
 */
package com.peldeza.entities.input;

import android.text.TextUtils;

import com.peldeza.entities.ChatEventType;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ChatMessageInput {

    public final ChatEventType event;
    public final String message;

    public ChatMessageInput(ChatEventType chatEventType, String message) {
        this.event = chatEventType;
        this.message = message;
    }

    public String toJson() {
        JsonObject eventParams = new JsonObject();
        JsonArray events = new JsonArray();
        JsonObject params = new JsonObject();
        // A null event falls back to the plain send-text event name.
        params.addProperty("event", event == null ? "chat.customer.SendText" : event.getChatEventType());
        // For a null or empty message only the event name is sent, with no msg and no msg_id.
        if (!TextUtils.isEmpty(message)) {
            params.addProperty("msg", message);
            params.addProperty("msg_id", String.valueOf(System.currentTimeMillis()));
        }
        events.add(params);
        eventParams.add("events",events);
        return eventParams.toString();
    }
}
