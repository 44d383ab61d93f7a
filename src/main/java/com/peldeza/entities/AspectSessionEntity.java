/*
 * Reads a session's id, creation time and inactivity delay from camel-case JSON keys, overriding
 * loadJson directly.
 */
package com.peldeza.entities;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.ListItem;

public class AspectSessionEntity extends ListItem
{
    public String sessionId;
    public String creationTime;
    public int inactivityDelay;

    public String getCreationTime()
    {
        return creationTime;
    }

    public int getInactivityDelay()
    {
        return inactivityDelay;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    @Override
    public void loadJson(JsonElement jsonElement)
    {
        // A null element returns early and leaves all three fields unchanged, which on a new
        // object means null strings and a delay of 0.
        if (JsonUtils.isNull(jsonElement))
        {
            return;
        }

        JsonObject params = jsonElement.getAsJsonObject();
        sessionId = JsonUtils.getString(params, "sessionId");
        creationTime = JsonUtils.getString(params, "creationTime");
        inactivityDelay = JsonUtils.getInt(params, "inactivityDelay");
    }
}
