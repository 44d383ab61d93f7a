/*
 * Builds and posts app notifications. buildNotification returns null when the context or
 * notification service is missing, or when no channel id is obtained on API 26 and above.
 * createChannel registers the default channel on each call. showNotification builds a notification
 * and posts it under an id from SessionManager.nextRequestId().
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.peldeza.PeldeZaMobile.R;

public final class NotificationHelper {

    public static Notification createNotification(Context context, CharSequence title, CharSequence message) {
        return buildNotification(context, title, message, null);
    }

    /**
     * An empty title or message falls back to the app-name or new-message string, so the built
     * notification always carries text.
     */
    public static Notification buildNotification(Context ctx, CharSequence title, CharSequence message, PendingIntent pi) {

        if (ctx == null) {
            return null;
        }


        NotificationManager systemService = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        if (systemService == null) {
            return null;
        }

        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {

            // From API 26 a notification needs a channel, so the channel is registered before
            // every build.
            String channelId = createChannel(ctx, systemService);
            if (TextUtils.isEmpty(channelId)) {
                return null;
            }

            // On the channel path the builder uses the application context from AppHelper rather
            // than ctx.
            builder = new NotificationCompat.Builder(AppHelper.getAppContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(ctx);
        }

        builder.setSmallIcon(R.drawable.hns_silhoutte);

        CharSequence text;
        if (TextUtils.isEmpty(title)) {
            text = ctx.getString(R.string.peldeza);
        } else {
            text = title;
        }

        builder.setContentTitle(text);
        if (TextUtils.isEmpty(message)) {
            text = ctx.getString(R.string.new_message);
        } else {
            text = message;
        }

        builder.setContentText(text);
        // Type 2 is RingtoneManager.TYPE_NOTIFICATION, the default notification sound. Priority 0
        // is the default priority, which matters on devices without channels.
        builder.setSound(RingtoneManager.getDefaultUri(2));
        builder.setAutoCancel(true);
        builder.setPriority(0);

        if (pi != null) {
            builder.setContentIntent(pi);
        }

        return builder.build();
    }

    public static void showNotification(Context context, CharSequence message, CharSequence title, PendingIntent pi) {

        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(context, message, title, pi);
        mNotificationManager.notify(SessionManager.nextRequestId(), notification);
    }

    public static String createChannel(Context context, NotificationManager systemService) {

        String result;
        if (context != null && systemService != null && Build.VERSION.SDK_INT >= 26) {
            String channelId = context.getString(R.string.default_notification_channel_id);
            String channelName = context.getString(R.string.notification_channel);

            // Importance 4 is NotificationManager.IMPORTANCE_HIGH, which lets notifications on
            // this channel make a sound and appear as heads-up.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, 4);

            systemService.createNotificationChannel(channel);
            result = channel.getId();
        } else {
            result = null;
        }

        return result;
    }

}
