package com.lanviza.modules.monitor.collector;

import android.telephony.TelephonyManager;

import com.lanviza.events.EventQueue;

/**
 * Records the mobile operator and network type when they change.
 */
public class TelephonyCollector implements Runnable {

    public final EventQueue eventQueue;
    public final TelephonyManager telephonyManager;
    public String last;

    public TelephonyCollector(EventQueue eventQueue, TelephonyManager telephonyManager) {
        this.eventQueue = eventQueue;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void run() {
        if (telephonyManager == null) {
            return;
        }
        String state = telephonyManager.getNetworkOperatorName() + "/" + telephonyManager.getNetworkType();
        if (!state.equals(last)) {
            last = state;
            eventQueue.addEventWithField(6, "phone", state);
        }
    }
}
