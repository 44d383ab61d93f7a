package com.peldeza;

import com.google.firebase.FirebaseApp;

/**
 * The app as its host starts it under Robolectric. On a device, the manifest's FirebaseInitProvider
 * starts Firebase before Application.onCreate; Robolectric does not run that provider, so this does
 * its step, then the app's own onCreate runs as written.
 */
public class HostApplication extends HNSApplication {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
