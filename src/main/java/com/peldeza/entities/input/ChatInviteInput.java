/*
 * Builds the chat invite JSON from a ChatInfo. It sends the work type, the contact name and email,
 * and one contact data entry that carries the SAN under a fixed key.
 */
package com.peldeza.entities.input;

import com.peldeza.entities.ChatInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ChatInviteInput {

    public static final String FORM_NAME = "MobileChatCustomerData";
    public final ChatInfo chatInfo;

    public ChatInviteInput(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public String toJson() {

        JsonObject eventParams = new JsonObject();

        // A null chatInfo gives an empty JSON object, serialized as "{}".
        if (chatInfo != null) {

            JsonArray contactDataCollection = new JsonArray();
            JsonObject params = new JsonObject();
            params.addProperty("contactDataKey", "szUserDefined1");
            params.addProperty("contactDataValue", chatInfo.getSan());

            contactDataCollection.add(params);

            eventParams.addProperty("workTypeId", Integer.valueOf(chatInfo.getWorkTypeId()));
            // Java string concatenation turns a null first or last name into the text "null", so a
            // missing name yields, for example, "null Smith".
            eventParams.addProperty("contactName", chatInfo.getFirstName() + " " + chatInfo.getLastName());
            eventParams.addProperty("contactEmail", chatInfo.getEmail());
            eventParams.add("contactDataCollection", contactDataCollection);
        }

        return eventParams.toString();
    }
}
