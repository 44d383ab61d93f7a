/*
 * Reads no attributes and always reports success, whatever the response holds.
 */
package com.peldeza.entities;

import com.google.gson.JsonObject;

public class HNSDefaultSuccessEntity extends HNSEntity {
    @Override
    public boolean isSuccessful() {
        return true;
    }

    @Override
    public void loadAttributes(JsonObject json) { }
}
