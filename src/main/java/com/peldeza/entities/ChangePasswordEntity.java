/*
 * Represents a change-password response; its parsing reads no fields from the JSON.
 */
package com.peldeza.entities;

import com.google.gson.JsonObject;

public class ChangePasswordEntity extends HNSEntity
{
    public ChangePasswordEntity()
    {
        super();
    }

    @Override
    public void loadAttributes(JsonObject eventParams)
    {

    }
}
