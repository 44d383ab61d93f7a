package com.lanviza.modules.identity;

import com.lanviza.events.Event;
import com.lanviza.lifecycle.AppConfig;
import com.lanviza.lifecycle.SessionCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Who the session belongs to (an install id kept for the module's life, the user id the app set)
 * and the breadcrumbs and markers the app records.
 */
public class IdentityModule extends SessionCallbacks {

    public final AppConfig config;
    public final String identity = UUID.randomUUID().toString();
    public final JSONObject attributes = new JSONObject();
    public String userId;

    public IdentityModule(AppConfig config) {
        this.config = config;
    }

    public String getIdentity() {
        return identity;
    }

    public String getUserId() {
        return userId;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    public void addBreadcrumb(String text) {
        if (config.getEventQueue() != null) {
            config.getEventQueue().addEventWithField(26, "breadcrumb", text);
        }
    }

    /** Records a marker; false when no session is recording. */
    public boolean recordMarker(String name, String message) {
        if (config.getEventQueue() == null || !config.isSessionActive()) {
            return false;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("marker", name);
        fields.put("message", message);
        config.getEventQueue().addEvent(new Event(27, fields));
        return true;
    }

    public void recordMarkerWithData(String name, Map data) {
        if (config.getEventQueue() == null) {
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("marker", name);
        fields.put("data", data == null ? "{}" : new JSONObject(data).toString());
        config.getEventQueue().addEvent(new Event(27, fields));
        try {
            attributes.put(name, fields.get("data"));
        } catch (JSONException e) {
            // a null name is not kept
        }
    }
}
