package com.lanviza.modules.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lanviza.lifecycle.AppConfig;
import com.lanviza.lifecycle.SessionCallbacks;

/**
 * Records the battery level each time the app comes to the foreground.
 */
public class BatteryMonitor extends SessionCallbacks {

    public final AppConfig config;

    public BatteryMonitor(AppConfig config) {
        this.config = config;
    }

    @Override
    public void onForeground(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null || config.getEventQueue() == null) {
            return;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level >= 0 && scale > 0) {
            config.getEventQueue().addEventWithField(12, "battery", level * 100 / scale);
        }
    }
}
