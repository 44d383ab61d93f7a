package com.lanviza.events;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One recorded event of a session: its type number, when it happened and its fields. The event
 * queue sends it as JSON.
 */
public class Event {

    public final int type;
    public final Map fields;
    public long time = System.currentTimeMillis();
    public long timeOffset = -1;

    public Event(int type) {
        this(type, null);
    }

    public Event(int type, Map fields) {
        this.type = type;
        this.fields = fields;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("time", time);
        if (timeOffset >= 0) {
            json.put("timeOffset", timeOffset);
        }
        if (fields != null) {
            for (Object key : fields.keySet()) {
                json.put(String.valueOf(key), fields.get(key));
            }
        }
        return json;
    }
}
