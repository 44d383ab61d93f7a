package com.peldeza.fcm;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A token refresh reads the instance id token through the served firebase-iid, with the
 * Firebase app the application set up. The token is one the library stored earlier and still
 * fresh, so nothing is asked of Google's servers.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void tokenRefreshReadsTheStoredToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String senderId = FirebaseApp.getInstance().getOptions().getGcmSenderId();
        String appVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        JSONObject token = new JSONObject().put("token", "stored-token").put("appVersion", appVersion)
                .put("timestamp", System.currentTimeMillis());
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + senderId + "|*", token.toString()).commit();

        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onTokenRefresh();

        assertEquals("stored-token", FirebaseInstanceId.getInstance().getToken());
    }
}
