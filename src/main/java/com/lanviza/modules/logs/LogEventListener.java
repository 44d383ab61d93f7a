package com.lanviza.modules.logs;

/**
 * Takes the log lines that a log reader captures, and hears when the reader stops.
 */
public interface LogEventListener {
    void onLogEvent(long time, String level, String tag, String message);

    void onLogReaderFailed();
}
