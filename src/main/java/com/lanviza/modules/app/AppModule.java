package com.lanviza.modules.app;

import android.content.Context;

import com.lanviza.lifecycle.AppConfig;
import com.lanviza.lifecycle.SessionCallbacks;

import java.io.File;

/**
 * Records the app's own lifecycle facts: files attached to the session and errors the SDK saw.
 */
public class AppModule extends SessionCallbacks {

    public final AppConfig config;

    public AppModule(AppConfig config) {
        this.config = config;
    }

    @Override
    public void onFileReady(File file) {
        if (config.getEventQueue() != null && file != null) {
            config.getEventQueue().addEventWithField(16, "file", file.getName());
        }
    }

    @Override
    public void onError(Throwable t) {
        if (config.getEventQueue() != null && t != null) {
            config.getEventQueue().addEventWithField(17, "error", String.valueOf(t));
        }
    }

    @Override
    public void onContextReady(Context context) {
    }
}
