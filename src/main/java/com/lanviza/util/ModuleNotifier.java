/*
 * Fans lifecycle and session events out to registered SessionCallbacks listeners. Each notify
 * method walks the list in registration order and calls one callback on each listener. Several
 * notify methods call callbacks with other names, e.g. notifySessionStarted calls onContextEvent,
 * notifyStopped calls onClose and notifyFlush calls onReset.
 */
package com.lanviza.util;

import android.app.Activity;
import android.content.Context;

import com.lanviza.modules.capture.ScreenFrame;
import com.lanviza.lifecycle.SessionCallbacks;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ModuleNotifier {

	/**
	 * Listeners in the order added; the loops cast the list to a SessionCallbacks list.
	 */
	public ArrayList listeners = new ArrayList();
	
	public ModuleNotifier() {
		
	}
	
	public void addListener(SessionCallbacks listener) {
		// Nulls are ignored; a listener added twice is notified twice.
		if (listener != null) {
			listeners.add(listener);
		}
	}
	
	public void notifyActivityPaused(Activity currentActivity) {
		// An exception from one listener ends the loop, so listeners after it miss that event.
		for(SessionCallbacks listener : (ArrayList<SessionCallbacks>) listeners) {
			listener.onPaused(currentActivity);
		}
	}



	public void notifyContextReady(Context ctx) {
		for(SessionCallbacks listener : (ArrayList<SessionCallbacks>) listeners) {
			listener.onContextReady(ctx);
		}
	}

	public void notifyStopped() {
		for(SessionCallbacks listener : (ArrayList<SessionCallbacks>) listeners) {
			listener.onClose();
		}
	}

	public void notifySessionInfo(Context ctx, JSONObject sessionInfo) {
		for(SessionCallbacks listener : (ArrayList<SessionCallbacks>) listeners) {
			listener.onContextUpdate(ctx ,sessionInfo);
		}
	}

	public void notifySessionStarted(Context ctx, ScreenFrame screenFrame) {
		for(SessionCallbacks listener : (ArrayList<SessionCallbacks>) listeners) {
			listener.onContextEvent(ctx, screenFrame);
		}
	}

	public void notifyActivityResumed(Activity currentActivity) {
		for(SessionCallbacks listener : (ArrayList<SessionCallbacks>) listeners) {
			listener.onResumed(currentActivity);
		}

	}

	public void notifyError(Throwable e) {
		for(SessionCallbacks listener : (ArrayList<SessionCallbacks>) listeners) {
			listener.onError(e);
		}
	}

	public void notifyFileReady(File file) {
			for(SessionCallbacks listener : (ArrayList<SessionCallbacks>) listeners) {
				listener.onFileReady(file);
			}
	}

	public void notifyFlush() {
			for(SessionCallbacks listener : (ArrayList<SessionCallbacks>) listeners) {
				listener.onReset();
			}
	}

}
