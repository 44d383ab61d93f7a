package com.lanviza.events;

import java.util.Collections;

/**
 * Marks a session restarted after another ended, with the previous session's status.
 */
public class RestartEvent extends Event {

    public RestartEvent(int previousStatus) {
        super(21, Collections.singletonMap("previousStatus", previousStatus));
    }
}
