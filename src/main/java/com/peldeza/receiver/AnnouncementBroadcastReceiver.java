/*
 * Handles the broadcast built for tapped announcement notifications. It parses the JSON string
 * carried under ANNOUNCEMENT into an AnnouncementEntity and opens AnnouncementDetailActivity with
 * that entity as the AnnouncementDetails extra. A missing or empty string, or a null parse result,
 * ends the flow without opening anything.
 */
package com.peldeza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldeza.activities.AnnouncementDetailActivity;
import com.peldeza.entities.AnnouncementEntity;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class AnnouncementBroadcastReceiver extends BroadcastReceiver {
    private static final String ANNOUNCEMENT_KEY = "ANNOUNCEMENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        String announcements = intent.getStringExtra(ANNOUNCEMENT_KEY);
        if (TextUtils.isEmpty(announcements)) {
            return;
        }
        showAnnouncement(context, announcements);
    }

    public final void showAnnouncement(Context context, String announcements) {
        JsonObject jsonArray = JsonUtils.parseObject(announcements);
        // A null parse result stops here, before any entity or activity is created.
        if (jsonArray == null) {
            return;
        }
        AnnouncementEntity announcement = new AnnouncementEntity();
        announcement.loadJson(jsonArray);
        Intent intent = new Intent(context, AnnouncementDetailActivity.class);
        intent.putExtra("AnnouncementDetails", announcement);
        // a receiver context is not an activity context
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
