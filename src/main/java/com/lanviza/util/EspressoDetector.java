/*
 * Checks once, by loading the Espresso class by name, whether that test library is on the
 * classpath, and caches the answer for later calls.
 */
package com.lanviza.util;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

// Detects whether the Espresso test library is present on the classpath.
public class EspressoDetector {

    public static AtomicBoolean espressoDetected;

    public static synchronized boolean isEspressoPresent() {

        // The method is synchronized on the class, so the lookup runs once even with concurrent
        // callers; null means not yet checked.
        if (null == espressoDetected) {
            boolean present;
            try {
                Class.forName("androidx.test.espresso.Espresso");
                present = true;
            } catch (ClassNotFoundException e) {
                present = false;
            }
            espressoDetected = new AtomicBoolean(present);
        }
        return espressoDetected.get();
    }

    public static void onActivityChanged(Activity activity) {
    }
}
