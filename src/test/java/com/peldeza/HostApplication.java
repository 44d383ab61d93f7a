package com.peldeza;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import unnamed.AccountManager;
import unnamed.AppSession;
import unnamed.BaseActivity3;
import unnamed.RetrofitManager;
import unnamed.SessionManager;
import unnamed.WifiSpeedTestFragment;

/**
 * The app as its host starts it under Robolectric. On a device, the manifest's FirebaseInitProvider
 * starts Firebase before Application.onCreate; Robolectric does not run that provider, so this does
 * its step, then the app's own onCreate runs as written.
 * <p>
 * Robolectric makes a new application for every test but keeps the JVM, so the app's process-wide
 * statics would carry the last test's session (SessionManager still bound to the old application's
 * preferences, the signed-in user, lastActiveTime; Firebase bound to the old application) into the next one. A new application stands for a
 * new process here: those statics start as a fresh process has them.
 */
public class HostApplication extends HNSApplication {

    @Override
    public void onCreate() {
        HNSApplication.instance = null;
        SessionManager.instance = null;
        AccountManager.instance = null;
        AppSession.instance = null;
        RetrofitManager.instance = null;
        BaseActivity3.lastActiveTime = 0;
        WifiSpeedTestFragment.pendingStrength = -1;
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
        com.lanviza.LanviZa.controller = null;
        // A device grants the manifest's normal permissions at install; Robolectric grants none.
        org.robolectric.Shadows.shadowOf(this).grantPermissions(android.Manifest.permission.INTERNET);
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
