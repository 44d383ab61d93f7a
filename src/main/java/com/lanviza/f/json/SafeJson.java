/*
 * Subclass of the org.json JSONObject whose put overloads catch JSONException and return null
 * instead of throwing. Callers need no try block, but a chained put after a failure would act on
 * null.
 */
package com.lanviza.f.json;

import org.json.JSONException;

import org.json.JSONObject;

public class SafeJson extends JSONObject {
    @Override
    public JSONObject put(String name, boolean value) {
        try {
            return super.put(name, value);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A NaN or infinite value, or a null name, makes the superclass throw, so this returns null
     * and adds nothing.
     */
    @Override
    public JSONObject put(String name, double value) {
        try {
            return super.put(name, value);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public JSONObject put(String name, int value) {
        try {
            return super.put(name, value);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public JSONObject put(String name, long value) {
        try {
            return super.put(name, value);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public JSONObject put(String name, Object value) {
        try {
            return super.put(name, value);
        } catch (JSONException e) {
            return null;
        }
    }
}
