/*
 * Parses a reboot reply into a flag and a state code.
 */
package com.peldeza.entities;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class SDTRebootEntity extends HNSEntity
{

    public boolean response;

    public String stateCode;

    public SDTRebootEntity() {
        //blank constructor
    }

    @Override
    public void loadAttributes(JsonObject params)
	{
        // The response boolean is stored in the inherited status field. This reply uses the key
        // stateCode.
        this.status = JsonUtils.getBoolean(params, "response");
        this.stateCode = JsonUtils.getString(params, "stateCode");
    }

}
