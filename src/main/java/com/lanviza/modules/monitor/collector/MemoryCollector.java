package com.lanviza.modules.monitor.collector;

import android.app.ActivityManager;

import com.lanviza.events.EventQueue;

/**
 * Records the device's free memory and the app's heap use.
 */
public class MemoryCollector implements Runnable {

    public final EventQueue eventQueue;
    public final ActivityManager activityManager;

    public MemoryCollector(EventQueue eventQueue, ActivityManager activityManager) {
        this.eventQueue = eventQueue;
        this.activityManager = activityManager;
    }

    @Override
    public void run() {
        java.util.HashMap<String, Object> fields = new java.util.HashMap<>();
        if (activityManager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            fields.put("availMem", info.availMem);
            fields.put("lowMemory", info.lowMemory);
        }
        Runtime runtime = Runtime.getRuntime();
        fields.put("heapUsed", runtime.totalMemory() - runtime.freeMemory());
        eventQueue.addEvent(new com.lanviza.events.Event(2, fields));
    }
}
