package com.lanviza.events;

/**
 * Marks a session that reached its maximum length.
 */
public class SessionLengthEvent extends Event {

    public SessionLengthEvent() {
        super(22);
    }
}
