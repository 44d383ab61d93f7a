package com.peldeza.entities.input;

import unnamed.JsonArray;
import unnamed.EventParams;

public class ChatFileEventInput {

    public final String fileId;

    public ChatFileEventInput(String fileId) {
        this.fileId = fileId;
    }

    public String toJson() {
        EventParams root = new EventParams();
        JsonArray events = new JsonArray();

        EventParams params = new EventParams();
        params.put("event", "chat_session_file");
        params.put("file_id", fileId);
        params.put("file_type", "image");
        // The message id is the current time in milliseconds, so two events built in the same
        // millisecond share an id.
        params.put("msg_id", String.valueOf(System.currentTimeMillis()));

        events.add(params);
        root.put("events", events);

        return root.toString();
    }
}
