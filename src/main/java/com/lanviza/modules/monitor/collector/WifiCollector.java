package com.lanviza.modules.monitor.collector;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lanviza.events.EventQueue;

/**
 * Records the Wi-Fi signal strength while connected.
 */
public class WifiCollector implements Runnable {

    public final EventQueue eventQueue;
    public final WifiManager wifiManager;

    public WifiCollector(EventQueue eventQueue, WifiManager wifiManager) {
        this.eventQueue = eventQueue;
        this.wifiManager = wifiManager;
    }

    @Override
    public void run() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info != null && info.getNetworkId() != -1) {
            eventQueue.addEventWithField(5, "wifiRssi", info.getRssi());
        }
    }
}
