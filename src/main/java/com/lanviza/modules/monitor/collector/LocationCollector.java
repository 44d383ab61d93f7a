package com.lanviza.modules.monitor.collector;

import android.location.Location;
import android.location.LocationManager;

import com.lanviza.events.EventQueue;

import java.util.HashMap;

/**
 * Records the last location the app reported.
 */
public class LocationCollector {

    public final EventQueue eventQueue;
    public final LocationManager locationManager;
    public Location location;

    public LocationCollector(EventQueue eventQueue, LocationManager locationManager) {
        this.eventQueue = eventQueue;
        this.locationManager = locationManager;
    }

    public void updateLocation(Location location) {
        this.location = location;
    }

    public void collect() {
        Location current = location;
        if (current == null) {
            return;
        }
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("lat", current.getLatitude());
        fields.put("lon", current.getLongitude());
        fields.put("accuracy", current.getAccuracy());
        eventQueue.addEvent(new com.lanviza.events.Event(8, fields));
    }
}
