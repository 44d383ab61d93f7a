package com.lanviza.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanviza.f.net.SessionApi;
import com.lanviza.remote.api.RequestParams;

import org.json.JSONObject;

/**
 * What the server said when it accepted a session (token, endpoint, build, options), and what is
 * kept of it between runs in the SDK's preferences: the build id, the tester's credentials and
 * the token of the session each process left open.
 */
public class SessionStore {

    public final SharedPreferences prefs;
    public final JSONObject response;
    public final String serverUrl;

    public SessionStore(Context context, JSONObject response, String serverUrl) {
        this.prefs = context.getApplicationContext().getSharedPreferences("lanviza.preferences", Context.MODE_PRIVATE);
        this.response = response;
        this.serverUrl = serverUrl;
        String options = getOptions();
        if (options != null) {
            prefs.edit().putString("options", options).apply();
        }
    }

    public String getToken() {
        return response.optString("sessionToken", null);
    }

    public String getServerEndpoint() {
        return response.optString("endpointAddress", serverUrl);
    }

    public String getOptions() {
        return response.has("options") ? response.optString("options") : null;
    }

    public int getBuildId() {
        return response.optInt("buildId", -1);
    }

    public int getProjectId() {
        return response.optInt("projectId", -1);
    }

    public int getSavedBuildId() {
        return prefs.getInt("buildId", -1);
    }

    public void saveBuildId(int buildId) {
        prefs.edit().putInt("buildId", buildId).apply();
    }

    public void saveCredentials(int testerId, String secret) {
        prefs.edit().putInt("testerId", testerId).putString("secret", secret).apply();
    }

    public int getTesterId() {
        return prefs.getInt("testerId", 0);
    }

    public String getSecret() {
        return prefs.getString("secret", null);
    }

    /** The token the process left open last time, removed as it is read. */
    public String consumePreviousSessionToken(String processName) {
        String key = "openSession." + processName;
        String token = prefs.getString(key, null);
        prefs.edit().remove(key).apply();
        return token;
    }

    public void savePreviousSessionToken(String token, String processName) {
        prefs.edit().putString("openSession." + processName, token).apply();
    }

    /** Tells the server that the session with this token has ended. */
    public void reportSessionEnd(String token) {
        RequestParams params = new RequestParams();
        params.put("sessionToken", token);
        new SessionApi(serverUrl).sendEnd(params, null);
    }
}
