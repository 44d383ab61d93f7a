/*
 * Reacts to Firebase instance token refreshes by reading the current token from FirebaseInstanceId
 * and passing it straight to sendRegistrationToServer.
 */
package com.peldeza.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
    }

    public final void sendRegistrationToServer(String token) {
    }
}
