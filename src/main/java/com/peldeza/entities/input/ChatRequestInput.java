/*
 * Builds the chat request JSON. It holds a fixed phone_number and a parameters object filled from
 * ChatInfo with the customer's email, account number, names, issue type, question text and
 * language.
 */
package com.peldeza.entities.input;

import com.peldeza.entities.ChatInfo;

import com.google.gson.JsonObject;

public class ChatRequestInput {

    public static final String testPhoneNumber = "3001";
    public final ChatInfo chatInfo;

    public ChatRequestInput(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public String toJson() {

        JsonObject root = new JsonObject();
        // The phone number is always the class constant, never a value taken from chatInfo.
        root.addProperty("phone_number",  testPhoneNumber);

        JsonObject parameterParams = new JsonObject();
        // With a null chatInfo, parameters is still added, as an empty object.
        if (chatInfo != null) {
            // The lowercased literals give the keys "email" and, below, "question".
            parameterParams.addProperty("Email".toLowerCase(), chatInfo.getEmail());
            parameterParams.addProperty("account_number", chatInfo.getSan());
            parameterParams.addProperty("last_name", chatInfo.getLastName());
            parameterParams.addProperty("first_name", chatInfo.getFirstName());
            parameterParams.addProperty("issue_type", Integer.valueOf(chatInfo.getWorkTypeId()));
            parameterParams.addProperty("QUESTION".toLowerCase(), chatInfo.getDesc());
            parameterParams.addProperty("lang", chatInfo.getLanguage());
        }
        root.add("parameters", parameterParams);

        return root.toString();
    }
}
