package com.lanviza;

import android.app.Application;

import com.lanviza.session.SessionController;

/**
 * The SDK's entry: the app starts a session with begin and may turn the feedback form off. It
 * creates the one SessionController and hands every call on to it.
 */
public final class LanviZa {

    /** Decides which captured log lines are kept. */
    public interface LogEventFilter {
        boolean accept(String level, String tag, String message);
    }

    public static SessionController controller;

    private LanviZa() {
    }

    public static synchronized SessionController getController() {
        if (controller == null) {
            controller = new SessionController();
        }
        return controller;
    }

    public static void begin(Application application, String appToken) {
        getController().beginSession(application, appToken);
    }

    public static void disableFeedbackForm() {
        // A remote-config value without "shake" overrides the session's shake option.
        SessionController c = getController();
        c.remoteConfig.applyOptions(java.util.Collections.singletonMap("enableFeedbackForm", "off"));
        if (c.feedbackForm != null) {
            c.feedbackForm.stopShakeListening();
        }
    }

    public static void stop() {
        getController().endSession();
    }
}
