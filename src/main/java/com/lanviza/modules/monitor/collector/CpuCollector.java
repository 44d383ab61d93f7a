package com.lanviza.modules.monitor.collector;

import com.lanviza.events.EventQueue;

/**
 * Records the share of one core that the app's process used since the last tick.
 */
public class CpuCollector implements Runnable {

    public final EventQueue eventQueue;
    public long lastCpuTime = android.os.Process.getElapsedCpuTime();
    public long lastWallTime = android.os.SystemClock.elapsedRealtime();

    public CpuCollector(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    @Override
    public void run() {
        long cpu = android.os.Process.getElapsedCpuTime();
        long wall = android.os.SystemClock.elapsedRealtime();
        long elapsed = wall - lastWallTime;
        if (elapsed > 0) {
            eventQueue.addEventWithField(1, "cpu", Math.min(100, (cpu - lastCpuTime) * 100 / elapsed));
        }
        lastCpuTime = cpu;
        lastWallTime = wall;
    }
}
