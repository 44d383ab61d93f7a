/*
 * Turns errors delivered through onError into events carrying the stack trace and a developer
 * source tag, queued on the session's event queue. At most five are queued between onContextReady
 * calls, which reset the counter.
 */
package com.lanviza.modules.errors;

import android.content.Context;

import com.lanviza.lifecycle.AppConfig;
import com.lanviza.lifecycle.SessionCallbacks;
import com.lanviza.events.EventQueue;
import com.lanviza.f.json.SafeJson;
import com.lanviza.util.StackTraces;

public class ExceptionReporter extends SessionCallbacks {

	public static final String SOURCE_DEVELOPER = "developer";
	public static final String CATEGORY_LOGS = "logs";
	public static final int MAX_REPORTS = 5;
	public final AppConfig session;
	public int reportCount = 0;

	public ExceptionReporter(AppConfig session) {
		this.session = session;
	}

	@Override
	public void onError(Throwable t) {
		reportThrowable(t);
	}

	@Override
	public void onContextReady(Context context) {
		this.reportCount = 0;
	}

	private void reportThrowable(Throwable t) {
		// When the event queue is missing, the throwable is dropped without counting, so it does
		// not use up one of the five slots.
		if (this.reportCount < 5) {
			EventQueue eq = this.session.getEventQueue();
			if (eq != null) {
				SafeJson data = new SafeJson();
				data.put("throwable", StackTraces.getStackTrace(t));
				data.put("source", SOURCE_DEVELOPER);
				eq.addEventWithField(24, "data", data);
				this.reportCount++;
			}
		}
	}
}
