package com.peldeza.entities.input;

import android.text.TextUtils;

import com.peldeza.entities.ChatEventType;

import unnamed.JsonArray;
import unnamed.EventParams;

public class ChatMessageInput {

    public final ChatEventType event;
    public final String message;

    public ChatMessageInput(ChatEventType chatEventType, String message) {
        this.event = chatEventType;
        this.message = message;
    }

    public String toJson() {
        EventParams eventParams = new EventParams();
        JsonArray events = new JsonArray();
        EventParams params = new EventParams();
        // A null event type falls back to chat.customer.SendText.
        params.put("event", event == null ? "chat.customer.SendText" : event.getChatEventType());
        // Text and its millisecond-based msg_id are added only for a non-empty message. An empty
        // message sends the bare event.
        if (!TextUtils.isEmpty(message)) {
            params.put("msg", message);
            params.put("msg_id", String.valueOf(System.currentTimeMillis()));
        }
        events.add(params);
        eventParams.put("events",events);
        return eventParams.toString();
    }
}
