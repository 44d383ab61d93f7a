/*
 * Converts Java and Android collections into org.json values. toDataMap walks a Map or Bundle key
 * by key and recursively converts nested Lists, Maps and Bundles. toDataList copies Set or List
 * elements into a JSONArray as they are, with no recursion into the elements. Values of any other
 * type, nested Sets included, are stored unchanged.
 */
package com.lanviza.util;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataConverter {

    /**
     * A null set returns null.
     */
    public static JSONArray toDataList(Set items) {
        if (items == null) {
            return null;
        }

        JSONArray dataList = new JSONArray();
        for (Object obj : items) {
            dataList.put(obj);
        }

        return dataList;
    }

    /**
     * Requires a non-null list; a null one throws NullPointerException when iterated.
     */
    public static JSONArray toDataList(List items) {
        JSONArray dataList = new JSONArray();
        for (Object obj : items) {
            dataList.put(obj);
        }
        return dataList;
    }

    public static JSONObject toDataMap(Map map) throws JSONException {
        JSONObject dataMap = new JSONObject();
        // Every key is cast to String, so a map with keys of another type fails with
        // ClassCastException.
        for (String key : (Set<String>)map.keySet()) {
            Object value = map.get(key);
            if (value instanceof List) {
                value = toDataList((List)value);
            } else if (value instanceof Map) {
                value = toDataMap((Map)value);
            } else if (value instanceof Bundle) {
                value = toDataMap((Bundle)value);
            }
            // org.json's put removes the key when the value is null, so a null entry, or a nested
            // Bundle converted to null, is left out of the result.
            dataMap.put(key, value);
        }
        return dataMap;
    }

    /**
     * Same conversion as the Map overload, but keys come from the Bundle, and a null Bundle
     * returns null.
     */
    public static JSONObject toDataMap(Bundle map) throws JSONException {
        if (map == null) {
            return null;
        }

        JSONObject dataMap = new JSONObject();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof List) {
                value = toDataList((List)value);
            } else if (value instanceof Map) {
                value = toDataMap((Map)value);
            } else if (value instanceof Bundle) {
                value = toDataMap((Bundle)value);
            }
            dataMap.put(key, value);
        }
        return dataMap;
    }

}
