package com.lanviza.modules.session;

import android.app.Activity;

import com.lanviza.lifecycle.AppConfig;
import com.lanviza.lifecycle.SessionCallbacks;

/**
 * Records the session going to the background and each screen coming back.
 */
public class SessionModule extends SessionCallbacks {

    public final AppConfig config;

    public SessionModule(AppConfig config) {
        this.config = config;
    }

    @Override
    public void onBackground() {
        if (config.getEventQueue() != null) {
            config.getEventQueue().addEventOfType(19);
        }
    }

    @Override
    public void onResumed(Activity activity) {
        if (config.getEventQueue() != null && activity != null) {
            config.getEventQueue().addEventWithField(20, "resumed", activity.getClass().getName());
        }
    }
}
