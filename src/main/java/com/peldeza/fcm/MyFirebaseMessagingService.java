/*
 * Turns each incoming push message into a local notification. A message with a notification
 * payload shows its body with an empty title, and tapping it opens the main screen. A data-only
 * message takes its title and text from the mp_title and mp_message keys. When that message also
 * has an ANNOUNCEMENT value, the tap goes to AnnouncementBroadcastReceiver instead of the main
 * screen. Both paths hand the finished PendingIntent to NotificationHelper.
 */
package com.peldeza.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peldeza.activities.MainActivity;
import com.peldeza.receiver.AnnouncementBroadcastReceiver;

import java.util.Map;

import unnamed.AnalyticsLogger;
import unnamed.NotificationHelper;
import unnamed.SessionManager;

@SuppressWarnings("ConstantConditions")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String MP_TITLE = "mp_title";
    private static final String MP_MESSAGE = "mp_message";
    private static final String ANNOUNCEMENT_KEY = "ANNOUNCEMENT";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Session state is reset before the null check, so even a null message resets it.
        AnalyticsLogger.getInstance().resetSessionState(this);
        if (remoteMessage == null) {
            return;
        }
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            // Only the body of a notification payload is shown; its title is replaced by an empty
            // string.
            NotificationHelper.showNotification(this, "", notification.getBody(), buildMainPendingIntent());
        } else {
            Map<String, String> data = remoteMessage.getData();
            if (data != null) {
                String message = data.get(MP_MESSAGE);
                String title = data.get(MP_TITLE);
                String announcement = data.get(ANNOUNCEMENT_KEY);
                PendingIntent pendingIntent;
                // TextUtils.isEmpty treats a missing key (null) and an empty value alike, so both
                // fall back to the main screen.
                if (TextUtils.isEmpty(announcement)) {
                    pendingIntent = buildMainPendingIntent();
                } else {
                    pendingIntent = buildAnnouncementPendingIntent(announcement);
                }
                NotificationHelper.showNotification(this, title, message, pendingIntent);
            }
        }
    }

    public final PendingIntent buildMainPendingIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and closes the activities above it,
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is fixed and the intent is always the same, so every main-screen
        // notification resolves to one matching PendingIntent. FLAG_ONE_SHOT lets that intent be
        // sent only once.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * This goes through a broadcast receiver, not an activity. The raw string travels under the
     * same ANNOUNCEMENT key the receiver reads. Each announcement gets its own request code, so
     * an earlier notification keeps its own announcement.
     */
    public final PendingIntent buildAnnouncementPendingIntent(String announcement) {
        Intent intent = new Intent(this, AnnouncementBroadcastReceiver.class);
        intent.putExtra(ANNOUNCEMENT_KEY, announcement);
        // FLAG_UPDATE_CURRENT writes this announcement into any matching PendingIntent rather than
        // keeping the old extras.
        return PendingIntent.getBroadcast(this, SessionManager.nextRequestId(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
