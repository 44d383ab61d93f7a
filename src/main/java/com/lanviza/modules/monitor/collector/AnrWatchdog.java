package com.lanviza.modules.monitor.collector;

import android.os.Handler;
import android.os.Looper;

import com.lanviza.events.EventQueue;
import com.lanviza.lifecycle.AppConfig;

/**
 * Posts a tick to the main thread on each run; a tick still unhandled at the next run means the
 * main thread did not respond, which is recorded once per stall with the current screen.
 */
public class AnrWatchdog implements Runnable {

    public final EventQueue eventQueue;
    public final AppConfig config;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean tickPending;
    public boolean reported;

    public AnrWatchdog(EventQueue eventQueue, AppConfig config) {
        this.eventQueue = eventQueue;
        this.config = config;
    }

    @Override
    public void run() {
        if (tickPending) {
            if (!reported) {
                reported = true;
                eventQueue.addEventWithField(11, "anrScreen", String.valueOf(config.getCurrentActivityName()));
            }
            return;
        }
        reported = false;
        tickPending = true;
        mainHandler.post(() -> tickPending = false);
    }
}
