package com.lanviza.modules.monitor.collector;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanviza.events.EventQueue;

/**
 * Records the type of the active network when it changes ("none" without one).
 */
public class NetworkCollector implements Runnable {

    public final EventQueue eventQueue;
    public final ConnectivityManager connectivityManager;
    public String lastType;

    public NetworkCollector(EventQueue eventQueue, ConnectivityManager connectivityManager) {
        this.eventQueue = eventQueue;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void run() {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        String type = info == null || !info.isConnected() ? "none" : info.getTypeName();
        if (!type.equals(lastType)) {
            lastType = type;
            eventQueue.addEventWithField(4, "network", type);
        }
    }
}
