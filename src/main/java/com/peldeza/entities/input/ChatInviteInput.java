package com.peldeza.entities.input;

import com.peldeza.entities.ChatInfo;

import unnamed.JsonArray;
import unnamed.EventParams;

public class ChatInviteInput {

    public static final String FORM_NAME = "MobileChatCustomerData";
    public final ChatInfo chatInfo;

    public ChatInviteInput(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public String toJson() {

        EventParams eventParams = new EventParams();

        // Without chat info nothing is put, so only the bare eventParams is serialized.
        if (chatInfo != null) {

            JsonArray contactDataCollection = new JsonArray();
            EventParams params = new EventParams();
            // The san travels as the value of the contact data key szUserDefined1.
            params.put("contactDataKey", "szUserDefined1");
            params.put("contactDataValue", chatInfo.getSan());

            contactDataCollection.add(params);

            eventParams.put("workTypeId", Integer.valueOf(chatInfo.getWorkTypeId()));
            // A null first or last name appears as the text "null", because Java string
            // concatenation renders null that way.
            eventParams.put("contactName", chatInfo.getFirstName() + " " + chatInfo.getLastName());
            eventParams.put("contactEmail", chatInfo.getEmail());
            eventParams.put("contactDataCollection", contactDataCollection);
        }

        return eventParams.toString();
    }
}
