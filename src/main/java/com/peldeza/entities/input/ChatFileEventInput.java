/*
 * Serializes a chat image-file event for the given file id into a JSON string. The string has an
 * events array holding one object.
 */
package com.peldeza.entities.input;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ChatFileEventInput {

    public final String fileId;

    public ChatFileEventInput(String fileId) {
        this.fileId = fileId;
    }

    public String toJson() {
        JsonObject root = new JsonObject();
        JsonArray events = new JsonArray();

        JsonObject params = new JsonObject();
        params.addProperty("event", "chat_session_file");
        params.addProperty("file_id", fileId);
        params.addProperty("file_type", "image");
        // The message id is the current time in milliseconds as a string, so two events built in
        // the same millisecond share an id.
        params.addProperty("msg_id", String.valueOf(System.currentTimeMillis()));

        events.add(params);
        root.add("events", events);

        return root.toString();
    }
}
