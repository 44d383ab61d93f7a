package com.peldeza.entities.input;

import java.util.HashMap;

public class SDTCommandInput extends HNSInput {

    public final String command;

    public SDTCommandInput(String command) {
        this.command = command;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        // Sent as given, without nullToEmpty, so a null command stays null.
        params.put("command", command);
    }

}
