package com.lanviza.lifecycle;

import com.lanviza.events.EventQueue;
import com.lanviza.f.net.ClientFactory;
import com.lanviza.f.net.SessionApi;
import com.lanviza.modules.capture.ViewIdFilter;
import com.lanviza.options.SessionOptions;
import com.lanviza.session.RecorderState;
import com.lanviza.session.SessionStore;

import org.json.JSONObject;

/**
 * What the SDK's modules read of the running session; SessionController implements it.
 */
public interface AppConfig {
    JSONObject getDeviceData();
    String getBundleVersion();
    String getFilesPath();
    String getAppToken();
    String getBundleShortVersion();
    String getBundleDisplayName();
    String getBundleIdentifier();
    ViewIdFilter getSecureViews();
    String getServerUrl();
    String getPlatform();
    String getTesterId();
    String getCurrentActivityName();
    long getSessionStartTime();
    boolean isHandlingCrash();
    boolean isSessionActive();
    String getSessionUrl();
    String getUserId();
    RecorderState getSessionState();
    EventQueue getEventQueue();
    JSONObject getSessionAttributes();
    SessionStore getSessionInfo();
    SessionOptions getSessionOptions();
    ClientFactory getClientFactory();
    SessionApi getHttpClient();
}
