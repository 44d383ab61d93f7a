package com.peldeza.background;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ChatActivity;
import com.peldeza.entities.ChatEvent;
import com.peldeza.entities.ChatEventList;
import com.peldeza.managers.AspectChatManager;

import unnamed.ApiCallback;
import unnamed.AppConfig;
import unnamed.NotificationHelper;
import unnamed.ServiceLocator;
import unnamed.SessionManager;

/**
 * Keeps polling the chat platform for events while a chat is active and the chat screen is not
 * showing them, with the session headers of the open session. Each new event that may be shown
 * raises a notification that opens the chat; the service stops once the chat is no longer active.
 */
public class ChatService extends Service {

    private static final long POLL_INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ServiceLocator serviceLocator = new ServiceLocator();
    private int notificationsCount;
    private boolean polling;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            pollEvents();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        serviceLocator.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!polling) {
            polling = true;
            handler.post(pollTask);
        }
        return START_NOT_STICKY;
    }

    public void pollEvents() {
        if (!SessionManager.getInstance().isChatActive() || AspectChatManager.getInstance(this).getSessionHeaders() == null) {
            polling = false;
            stopSelf();
            return;
        }
        String url = AppConfig.getChatUrl() + "via/v2/organizations/hughes/streaming/events/webClient";
        serviceLocator.getAspectChatService().getEvents(url, 1, AspectChatManager.getInstance(this).getSessionHeaders()).enqueue(new ApiCallback<ChatEventList>() {
            @Override
            public void onSuccess(ChatEventList result, int statusCode) {
                if (result != null) {
                    for (ChatEvent event : result.getEvents()) {
                        if (event != null && event.shouldShowNotification()) {
                            notifyEvent(event);
                        }
                    }
                }
                if (polling) {
                    handler.postDelayed(pollTask, POLL_INTERVAL);
                }
            }

            @Override
            public void onFailure(String error, int statusCode) {
                // A 404 means the chat has ended; other failures try again on the next tick, unless
                // the service was destroyed while the request ran.
                if (statusCode == 404) {
                    SessionManager.getInstance().setChatActive(false);
                }
                if (polling) {
                    handler.postDelayed(pollTask, POLL_INTERVAL);
                }
            }
        });
    }

    private void notifyEvent(ChatEvent event) {
        notificationsCount++;
        SessionManager.getInstance().setChatNotificationsCount(notificationsCount);
        Intent intent = new Intent(this, ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
        NotificationHelper.showNotification(this, getString(R.string.chat_support), event.getMsg(), pendingIntent);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pollTask);
        polling = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
