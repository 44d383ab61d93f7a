package com.lanviza.lifecycle;

import android.app.Activity;
import android.content.Context;

import com.lanviza.modules.capture.ScreenFrame;

import java.io.File;

import org.json.JSONObject;

/**
 * Every hook is an empty default, so a subclass overrides only the events it needs and the rest
 * are ignored.
 */
abstract public class SessionCallbacks {
    public void onReset() {

    }

    public void onClose() {

    }

    public void onBackground() {

    }

    public void onResumed(Activity activity) {

    }

    public void onForeground(Context context) {

    }

    public void onContextEvent(Context context, final ScreenFrame screenFrame) {

    }

    public void onContextUpdate(final Context context, final JSONObject contextInfo) {

    }

    public void onFileReady(File file) {

    }

    public void onTextChanged(String text) {

    }

    public void onPaused(Activity activity) {

    }

    public void onError(Throwable t) {

    }

    public void onContextReady(Context context) {

    }
}
