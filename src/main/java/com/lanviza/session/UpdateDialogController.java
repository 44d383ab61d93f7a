package com.lanviza.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Offers a newer build that the server announced: a dialog on the current screen whose "Update"
 * opens the download address and whose "Later" declines it.
 */
public class UpdateDialogController {

    /** Hears what became of the offer. */
    public interface UpdateListener {
        void onStatus(int status);

        void onDecline();

        void onAccept();
    }

    public static final int STATUS_DECLINED = 2;

    public final UpdateListener listener;
    public String upgradeUrl;
    public AlertDialog dialog;

    public UpdateDialogController(UpdateListener listener) {
        this.listener = listener;
    }

    public void parseUpdateInfo(JSONObject json) {
        upgradeUrl = json.optString("upgradeUrl", null);
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public boolean isUpdateAvailable() {
        return !TextUtils.isEmpty(upgradeUrl);
    }

    public void promptUpdate(Activity activity) {
        if (activity == null || !isUpdateAvailable() || activity.isFinishing()) {
            return;
        }
        reset();
        final String url = upgradeUrl;
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A newer version of the app is available.")
                .setPositiveButton("Update", (d, w) -> {
                    upgradeUrl = null;
                    listener.onAccept();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                })
                .setNegativeButton("Later", (d, w) -> {
                    upgradeUrl = null;
                    listener.onDecline();
                    listener.onStatus(STATUS_DECLINED);
                })
                .create();
        dialog.show();
    }

    public void reset() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
