package com.peldeza.entities;

import unnamed.EventParams;
import unnamed.JsonUtils;

public class QualifyServiceEntity extends SuccessEntity
{
    public boolean qualified;

    @Override
    public void loadAttributes(EventParams eventParams)
    {
        // Parent fields load first; qualified then comes from the QUALIFIED key.
        super.loadAttributes(eventParams);
        qualified = JsonUtils.getBoolean(eventParams, "QUALIFIED");
    }

    public boolean isQualified()
    {
        return qualified;
    }
}
