/*
 * Asks the server, through the SessionApi's sendLogs call, whether distribution is enabled for a
 * given URL and app build, and hands the listener a DistributionStatus. The request carries the
 * URL with SDK, API and bundle details taken from AppConfig. On success the JSON response sets the
 * enabled flag and an optional auto-update URL. On failure the listener gets a status with enabled
 * false and no URL, and a parse error leaves whatever fields were set before it.
 */
package com.lanviza.modules.distribution;

import android.text.TextUtils;

import com.lanviza.DistributionStatus;
import com.lanviza.DistributionStatusListener;
import com.lanviza.LogTags;
import com.lanviza.lifecycle.AppConfig;
import com.lanviza.remote.api.ApiCallback;
import com.lanviza.remote.api.RequestParams;
import com.lanviza.f.net.SessionApi;
import com.lanviza.util.Constants;

import org.json.JSONObject;

public class DistributionChecker {

    public final AppConfig session;
    public final SessionApi client;

    public DistributionChecker(AppConfig session, SessionApi client) {
        this.session = session;
        this.client = client;
    }

    public void requestStatus(String distributionUrl, final DistributionStatusListener listener) {
        // An empty or null URL, or a null listener, ends the call without any request or callback.
        if (TextUtils.isEmpty(distributionUrl)) {
            String tag = LogTags.TAG;
            return;
        }

        if (listener == null) {
            String tag = LogTags.TAG;
            return;
        }

        RequestParams params = new RequestParams();
        params.put(Constants.DISTRIBUTION_URL, distributionUrl);
        params.put(Constants.SDK_VERSION, "20190212-0eaced5-1.9.4");
        params.put(Constants.API_VERSION, String.valueOf(2));
        params.put("platform", session.getPlatform());
        params.put("bundleVersion", session.getBundleVersion());
        params.put("bundleShortVersion", session.getBundleShortVersion());
        params.put("bundleIdentifier", session.getBundleIdentifier());

        client.sendLogs(params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                StatusHolder status = new StatusHolder();
                try {
                    JSONObject result = new JSONObject(response);
                    // Only the exact string "enabled" counts; getString throws when "status" is
                    // missing, leaving both defaults.
                    status.setEnabled("enabled".equals(result.getString("status")));
                    // optString yields "" for a missing key, which isAutoUpdateAvailable treats as
                    // no update.
                    status.setAutoUpdateUrl(result.optString("autoUpdateDownloadUrl"));
                } catch (Throwable ignored) {
                    String tag = LogTags.TAG;
                }
                // Called on success even when parsing failed, so the listener hears back on every
                // path that sent a request.
                listener.onResponse(status);
            }

            @Override
            public void onFailure(Throwable error, String response) {
                listener.onResponse(new StatusHolder());
            }
        });
    }

    /**
     * The private constructor limits creation to the enclosing class; values start as disabled
     * with no URL.
     */
    public static final class StatusHolder implements DistributionStatus {

        public boolean enabled = false;
        public String autoUpdateUrl = null;

        private StatusHolder() {
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean isAutoUpdateAvailable() {
            // True only for a non-null, non-empty URL.
            return !TextUtils.isEmpty(autoUpdateUrl);
        }

        @Override
        public String getAutoUpdateDownloadUrl() {
            return autoUpdateUrl;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setAutoUpdateUrl(String autoUpdateUrl) {
            this.autoUpdateUrl = autoUpdateUrl;
        }
    }
}
