package com.peldeza.entities;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

/**
 * The check security answer entity.
 */
public class CheckSecurityAnswerEntity extends HNSEntity {

    /**
     * The Password key.
     */
    public String passwordKey;

    /**
     * Gets password key.
     *
     * @return the password key
     */
    public String getPasswordKey() {
        return passwordKey;
    }

    @Override
    public void loadAttributes(JsonObject json) {
        // Reads the upper-case key PASSWORDKEY from the response attributes.
        passwordKey = JsonUtils.getString(json, "PASSWORDKEY");
    }
}
