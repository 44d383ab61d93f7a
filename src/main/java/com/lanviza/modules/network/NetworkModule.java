package com.lanviza.modules.network;

import android.content.Context;

import com.lanviza.f.net.NetworkStatus;
import com.lanviza.lifecycle.AppConfig;
import com.lanviza.lifecycle.SessionCallbacks;

/**
 * Records whether the device is on Wi-Fi each time the app comes to the foreground.
 */
public class NetworkModule extends SessionCallbacks {

    public final AppConfig config;

    public NetworkModule(AppConfig config) {
        this.config = config;
    }

    @Override
    public void onForeground(Context context) {
        if (config.getEventQueue() != null) {
            config.getEventQueue().addEventWithField(4, "wifi", NetworkStatus.isWifiConnected() ? "on" : "off");
        }
    }
}
