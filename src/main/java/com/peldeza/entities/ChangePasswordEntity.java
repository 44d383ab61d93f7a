package com.peldeza.entities;

import unnamed.EventParams;

/**
 * The response carries no fields to read, so only the inherited state applies.
 */
public class ChangePasswordEntity extends HNSEntity
{
    public ChangePasswordEntity()
    {
        super();
    }

    @Override
    public void loadAttributes(EventParams eventParams)
    {

    }
}
