/*
 * On any broadcast, starts ChatService only while SessionManager reports an active chat; a null
 * context or intent is ignored.
 */
package com.peldeza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldeza.background.ChatService;

import unnamed.SessionManager;

public class ChatBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (SessionManager.getInstance().isChatActive()) {
            context.startService(new Intent(context, ChatService.class));
        }
    }
}
