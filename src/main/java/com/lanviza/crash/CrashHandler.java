/*
 * Routes uncaught exceptions for the whole process through one static handler, which tells the
 * CrashListener given to install first and then passes the crash to the default handler that was
 * set when install ran. All state is static. handlingCrash is not reset by this class, so after
 * the first crash any later one skips the listener.
 */
package com.lanviza.crash;

import java.lang.Thread.UncaughtExceptionHandler;

public class CrashHandler {
	public static boolean handlingCrash;
	public static UncaughtExceptionHandler defaultHandler;
	public static UncaughtExceptionHandler previousDefaultHandler;

	public final static UncaughtExceptionHandler handler = new UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			handleCrash(thread, ex);
		}
	};

    public static void handleCrash(Thread thread, Throwable ex) {
        reportCrash(thread, ex);
    }

    public static void restoreDefaultHandler() {
        if(defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
    }

	public static boolean isHandlingCrash() {
		return handlingCrash;
	}
	
	public static CrashListener listener;

	public static void install(CrashListener listener) {
		CrashHandler.listener = listener;

		UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping a repeat install keeps this handler from being saved as defaultHandler, which
		// would feed crashes back into it.
		if (currentHandler != handler) {
			previousDefaultHandler = defaultHandler;
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	public static void reportCrash(Thread thread, Throwable ex) {
		if (handlingCrash) {
			previousDefaultHandler.uncaughtException(thread, ex);
			return;
		}
		handlingCrash = true;

		if(listener != null) {
		    listener.handleUncaughtException(thread, ex);
		}
		
		defaultHandler.uncaughtException(thread, ex);
	}
}
