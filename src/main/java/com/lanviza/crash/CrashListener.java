package com.lanviza.crash;

/**
 * Hears an uncaught exception before the previous handler does.
 */
public interface CrashListener {
    void handleUncaughtException(Thread thread, Throwable throwable);
}
