package com.lanviza;

import java.util.HashMap;
import java.util.Map;

/**
 * The session's remote configuration: the option values the app or the server gave (read by
 * OptionsParser as "name" -> value, with "enabled"/"disabled" switches), and the custom attributes,
 * properties, metrics and timing span that go with the session.
 */
public class SettingsSource {

    public final Map<String, String> values = new HashMap<>();
    public final Map<String, Float> metrics = new HashMap<>();
    public String customAttribute;
    public String customProperty;
    public String userCustomProperty;
    public float sampleRate = 1f;
    public long timingSpanStart = -1;
    public long timingSpanTotal;

    public synchronized void applyOptions(Map options) {
        if (options == null) {
            return;
        }
        for (Object key : options.keySet()) {
            Object value = options.get(key);
            values.put(String.valueOf(key), value == null ? null : String.valueOf(value));
        }
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        return get(key);
    }

    public String getString(String key, String defValue) {
        String value = get(key);
        return value == null ? defValue : value;
    }

    public Boolean getBoolean(String key, Boolean defValue) {
        String value = get(key);
        return value == null ? defValue : Boolean.valueOf(isTrue(value));
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = get(key);
        return value == null ? defValue : isTrue(value);
    }

    public boolean isEnabled(String key) {
        String value = get(key);
        return value != null && isTrue(value);
    }

    public boolean isDisabled(String key) {
        String value = get(key);
        return value != null && !isTrue(value);
    }

    public static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value) || "enabled".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value);
    }

    public synchronized void setCustomAttribute(String attribute) {
        customAttribute = attribute;
    }

    public synchronized void setCustomProperty(String property) {
        customProperty = property;
    }

    public synchronized void setUserCustomProperty(String name) {
        userCustomProperty = name;
    }

    public synchronized void setMetric(String event, String identifier, float value) {
        metrics.put(event + ":" + identifier, value);
    }

    public synchronized void setSampleRate(float sampleRate) {
        this.sampleRate = sampleRate;
    }

    public synchronized void startTimingSpan() {
        timingSpanStart = System.currentTimeMillis();
    }

    public synchronized void stopTimingSpan() {
        if (timingSpanStart >= 0) {
            timingSpanTotal += System.currentTimeMillis() - timingSpanStart;
            timingSpanStart = -1;
        }
    }

    public synchronized void resetTimingSpan() {
        timingSpanStart = -1;
        timingSpanTotal = 0;
    }

    /** Ends a running span and records the total as the "timingSpan" metric. */
    public synchronized void flushTimingSpan() {
        stopTimingSpan();
        metrics.put("timingSpan", (float) timingSpanTotal);
        timingSpanTotal = 0;
    }
}
