package com.peldeza.entities;

import unnamed.JsonObject;

/**
 * Ignores all response attributes, so success is decided by the base class alone.
 */
public class HNSDefaultEntity extends HNSEntity {
    @Override
    public void loadAttributes(JsonObject json) { }
}
