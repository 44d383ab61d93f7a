package com.lanviza;

/**
 * Hears the session start, stop and fail, and the steps of an automatic update.
 */
public interface SessionStateListener {
    void onSessionStarted(String sessionUrl);

    void onSessionStopped();

    void onSessionFailed();

    void onNoAutoUpdateAvailable();

    void onAutoUpdateDownloadStarted();

    void onAutoUpdateDownloadCompleted();

    void onAutoUpdateDownloadFailed();

    void onAutoUpdateDismissed();

    void onSessionLengthReached(long seconds);

    void onAutoUpdateAvailable(String url);
}
