package com.lanviza.events;

import java.util.HashMap;
import java.util.Map;

/**
 * A log line captured during the session, at its time (seconds into the session) with its level
 * and tag.
 */
public class LogEvent extends Event {

    public LogEvent(double time, String level, String tag, String message) {
        super(13, fields(time, level, tag, message));
    }

    public static Map<String, Object> fields(double time, String level, String tag, String message) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("logTime", time);
        fields.put("level", level);
        fields.put("tag", tag);
        fields.put("message", message);
        return fields;
    }
}
