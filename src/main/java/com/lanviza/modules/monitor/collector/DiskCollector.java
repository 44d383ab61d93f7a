package com.lanviza.modules.monitor.collector;

import android.os.Environment;

import com.lanviza.events.EventQueue;

/**
 * Records the free space of the data partition.
 */
public class DiskCollector implements Runnable {

    public final EventQueue eventQueue;

    public DiskCollector(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    @Override
    public void run() {
        eventQueue.addEventWithField(3, "freeBytes", Environment.getDataDirectory().getFreeSpace());
    }
}
