/*
 * Reads the parent's success fields through super.loadAttributes, then the QUALIFIED flag, which
 * isQualified returns.
 */
package com.peldeza.entities;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class QualifyServiceEntity extends SuccessEntity
{
    public boolean qualified;

    @Override
    public void loadAttributes(JsonObject eventParams)
    {
        super.loadAttributes(eventParams);
        qualified = JsonUtils.getBoolean(eventParams, "QUALIFIED");
    }

    public boolean isQualified()
    {
        return qualified;
    }
}
