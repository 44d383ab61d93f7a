/*
 * Reads no attributes, so success rests on the inherited isSuccessful.
 */
package com.peldeza.entities;

import com.google.gson.JsonObject;

public class HNSDefaultEntity extends HNSEntity {
    @Override
    public void loadAttributes(JsonObject json) { }
}
