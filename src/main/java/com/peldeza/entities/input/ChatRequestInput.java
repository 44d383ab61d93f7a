package com.peldeza.entities.input;

import com.peldeza.entities.ChatInfo;

import unnamed.EventParams;

public class ChatRequestInput {

    public static final String testPhoneNumber = "3001";
    public final ChatInfo chatInfo;

    public ChatRequestInput(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public String toJson() {

        EventParams root = new EventParams();
        // Every request carries the fixed phone_number from testPhoneNumber, whatever the chat
        // info holds.
        root.put("phone_number",  testPhoneNumber);

        EventParams parameterParams = new EventParams();
        // Without chat info the parameters object is still sent, but empty.
        if (chatInfo != null) {
            // Keys are lowercased here, so the payload uses "email" and "question".
            parameterParams.put("Email".toLowerCase(), chatInfo.getEmail());
            parameterParams.put("account_number", chatInfo.getSan());
            parameterParams.put("last_name", chatInfo.getLastName());
            parameterParams.put("first_name", chatInfo.getFirstName());
            parameterParams.put("issue_type", Integer.valueOf(chatInfo.getWorkTypeId()));
            parameterParams.put("QUESTION".toLowerCase(), chatInfo.getDesc());
            parameterParams.put("lang", chatInfo.getLanguage());
        }
        root.put("parameters", parameterParams);

        return root.toString();
    }
}
