package com.lanviza.modules.monitor.collector;

import com.lanviza.events.EventQueue;

/**
 * Records the count of screenshots taken and when, as reported by the screenshot task.
 */
public class SensorCollector implements Runnable {

    public final EventQueue eventQueue;
    public long time;
    public int count;
    public boolean changed;

    public SensorCollector(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    public synchronized void update(long time, int count) {
        this.time = time;
        this.count = count;
        changed = true;
    }

    @Override
    public synchronized void run() {
        if (changed) {
            changed = false;
            eventQueue.addEventWithField(7, "screenshots", count);
        }
    }
}
