package com.lanviza;

import com.lanviza.events.EventQueue;
import com.lanviza.events.LogEvent;

/**
 * The tag of the SDK's log messages, and the session's message log: messages the app logs with
 * the session go to the event queue as log events.
 */
public class LogTags {

    public static final String TAG = com.lanviza.util.Constants.TAG;

    public EventQueue eventQueue;
    private long sessionStartTime;

    public void setEventQueue(EventQueue eventQueue, long sessionStartTime) {
        this.eventQueue = eventQueue;
        this.sessionStartTime = sessionStartTime;
    }

    public void log(String message) {
        EventQueue queue = eventQueue;
        if (queue != null) {
            queue.addEvent(new LogEvent((System.currentTimeMillis() - sessionStartTime) / 1000.0, "I", TAG, message));
        }
    }
}
