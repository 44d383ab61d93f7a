package com.lanviza.session;

import android.graphics.Bitmap;

import com.lanviza.f.net.ClientFactory;
import com.lanviza.f.net.SessionApi;

import java.util.Timer;

/**
 * The state of one recorded session: its token, its write endpoint's client and timer once the
 * server accepted it, whether recording is on, its URL and the last captured frame.
 */
public class RecorderState {

    /** The token under which events are saved before the server gave one. */
    public static final String anonymousId = "anonymous";

    public String appToken;
    public SessionApi sessionApi;
    public Timer timer;
    public boolean enabled = true;
    public String sessionUrl;
    public Bitmap lastScreenshot;
    public Object lastFrame;

    public synchronized void start(String appToken, ClientFactory factory, String writeEndpoint) {
        this.appToken = appToken;
        this.sessionApi = factory.createClient(writeEndpoint);
        this.timer = new Timer("lanviza-session", true);
    }

    public String getAppToken() {
        return appToken;
    }

    public String getSessionToken() {
        return appToken;
    }

    public SessionApi getSessionApi() {
        return sessionApi;
    }

    public Timer getTimer() {
        return timer;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSessionUrl() {
        return sessionUrl;
    }

    public void setSessionUrl(String sessionUrl) {
        this.sessionUrl = sessionUrl;
    }

    public void setLastScreenshot(Bitmap bitmap) {
        lastScreenshot = bitmap;
    }

    public void setLastFrame(Object frame) {
        lastFrame = frame;
    }
}
