package com.lanviza.modules.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the other analytics and crash SDKs present in the app, found by their entry classes.
 */
public class SdkDetector {

    public static final String[][] KNOWN = {
            {"crashlytics", "com.google.firebase.crashlytics.FirebaseCrashlytics"},
            {"firebase-messaging", "com.google.firebase.messaging.FirebaseMessaging"},
            {"mixpanel", "com.mixpanel.android.mpmetrics.MixpanelAPI"},
            {"glide", "com.bumptech.glide.Glide"},
    };

    public List<String> getDetectedSdks() {
        List<String> found = new ArrayList<>();
        for (String[] sdk : KNOWN) {
            try {
                Class.forName(sdk[1], false, getClass().getClassLoader());
                found.add(sdk[0]);
            } catch (ClassNotFoundException | LinkageError e) {
                // not in the app
            }
        }
        return found;
    }
}
