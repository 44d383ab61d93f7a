package com.lanviza.options;

/**
 * What the session records and how; DefaultSessionOptions holds the values parsed from the options.
 */
public interface SessionOptions {
    boolean isInvalidateNativeScript();
    int getMaxShakes();
    boolean isRecordViewTree();
    boolean isRecordTextOnScreen();
    boolean isFeedbackFooterDisabled();
    boolean isLogcatEnabled();
    boolean isCpuEnabled();
    boolean isGpsEnabled();
    boolean isWifiEnabled();
    boolean isBatteryEnabled();
    boolean isNetworkEnabled();
    boolean isMemoryEnabled();
    boolean isMicrophoneEnabled();
    boolean isRecordAudioEnabled();
    boolean isPhoneSignalEnabled();
    boolean isVideoEnabled();
    boolean isVideoOnlyWifi();
    boolean isDataOnlyWifi();
    boolean isShakeForFeedback();
    boolean isVideoFrontCamera();
    boolean isHideUserInput();
    boolean isRecordOnBackground();
    boolean isAnonymous();
    boolean isVerifyEmail();
    int getJpegQuality();
    float getVideoQuality();
    long getScreenshotInterval();
    long getSessionLengthCap();
    boolean isAnrEnabled();
    boolean isInvalidateViewOnScreenshot();
    boolean isUserInteraction();
}
