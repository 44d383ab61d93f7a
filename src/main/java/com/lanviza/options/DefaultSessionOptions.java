/*
 * Holds one session's recording and feedback settings as mutable public fields, with getters
 * implementing SessionOptions and a setter for every field. OptionsParser creates one with the
 * defaults declared at the bottom, switches features on from option strings, then lets stored
 * settings override them through these setters. No setter checks ranges or combinations, so each
 * getter returns whatever the last setter call or direct field write left.
 */
package com.lanviza.options;

public class DefaultSessionOptions implements SessionOptions {

    @Override
    public boolean isInvalidateNativeScript() {
        return invalidateNativeScript;
    }

    /**
     * Returns the value from max-shakes-allowed, or 3; nothing here keeps it positive.
     */
    @Override
    public int getMaxShakes() {
        return this.maxShakes;
    }

    @Override
    public boolean isRecordViewTree() {
        return recordViewTree;
    }

    @Override
    public boolean isRecordTextOnScreen() {
        return recordTextOnScreen;
    }

    @Override
    public boolean isFeedbackFooterDisabled() {
        return feedbackFooterDisabled;
    }

    @Override
    public boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    @Override
    public boolean isCpuEnabled() {
        return cpuEnabled;
    }

    @Override
    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    @Override
    public boolean isBatteryEnabled() {
        return batteryEnabled;
    }

    @Override
    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    @Override
    public boolean isMemoryEnabled() {
        return memoryEnabled;
    }

    @Override
    public boolean isMicrophoneEnabled() {
        return microphoneEnabled;
    }

    @Override
    public boolean isRecordAudioEnabled() {
        return recordAudioEnabled;
    }

    @Override
    public boolean isPhoneSignalEnabled() {
        return phoneSignalEnabled;
    }

    @Override
    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    @Override
    public boolean isVideoOnlyWifi() {
        return videoOnlyWifi;
    }

    /**
     * OptionsParser sets this together with videoOnlyWifi for data-only-wifi, but setDataOnlyWifi
     * alone changes only this flag.
     */
    @Override
    public boolean isDataOnlyWifi() {
        return dataOnlyWifi;
    }

    @Override
    public boolean isShakeForFeedback() {
        return shakeForFeedback;
    }

    @Override
    public boolean isVideoFrontCamera() { return videoFrontCamera; }

    @Override
    public boolean isHideUserInput() {
        return hideUserInput;
    }

    @Override
    public boolean isRecordOnBackground() { return recordOnBackground; }

    @Override
    public boolean isAnonymous() { return anonymous; }

    public void setVerifyEmail(boolean x) { verifyEmail = x; }

    @Override
    public boolean isVerifyEmail() { return verifyEmail; }

    /**
     * Fills the 25 placeholders in argument order, so a new field needs its format token and its
     * argument added at the same position, or labels and values shift out of step; a token without
     * its argument makes String.format throw. Some labels differ from the field names, such as
     * testerEmailVerifyNeeded for verifyEmail. videoQuality, maxShakes, videoFrontCamera,
     * feedbackFooterDisabled and both invalidate flags are not printed.
     */
    @Override
    public String toString() {
        return String.format("Options{" +
                        "jpegQuality=%d, " +
                        "logcatEnabled=%b, " +
                        "memoryEnabled=%b, " +
                        "videoEnabled=%b, " +
                        "videoOnlyWifiEnabled=%b, " +
                        "dataOnlyWifiEnabled=%b, " +
                        "cpuEnabled=%b, " +
                        "phoneSignalEnabled=%b, " +
                        "gpsEnabled=%b, " +
                        "wifiEnabled=%b, " +
                        "microphoneEnabled=%b, " +
                        "batteryEnabled=%b, " +
                        "networkEnabled=%b, " +
                        "sessionLengthCap=%d," +
                        "screenshotInterval=%d, " +
                        "shakeForFeedback=%b, " +
                        "hideUserInput=%b, " +
                        "recordOnBackground=%b, " +
                        "anonymousEnabled=%b, " +
                        "testerEmailVerifyNeeded=%b, " +
                        "anrEnabled=%b, " +
                        "recordAudioEnabled=%b, " +
                        "userInteractionEnabled=%b}" +
                        "recordViewTree=%b, " +
                        "recordTextOnScreen=%b",
                jpegQuality,
                logcatEnabled, memoryEnabled, videoEnabled, videoOnlyWifi, dataOnlyWifi, cpuEnabled,
                phoneSignalEnabled, gpsEnabled, wifiEnabled, microphoneEnabled, batteryEnabled,
                networkEnabled, sessionLengthCap, screenshotInterval, shakeForFeedback,
                hideUserInput, recordOnBackground, anonymous, verifyEmail, anrEnabled,
                recordAudioEnabled, userInteraction, recordViewTree, recordTextOnScreen);
    }

    /**
     * OptionsParser maps high, medium and low to 72, 48 and 32, and any other word to 72; until
     * one of these is set, the field default 80 is returned.
     */
    @Override
    public int getJpegQuality() {
        return jpegQuality;
    }

    /**
     * Scale factor for video, 1.0 or 0.5 when set by OptionsParser; only the word high keeps 1.0.
     */
    @Override
    public float getVideoQuality() { return videoQuality; }

    /**
     * Milliseconds between screenshots; OptionsParser clamps parsed values to 500 through 10000,
     * but setScreenshotInterval does not.
     */
    @Override
    public long getScreenshotInterval() {
        return screenshotInterval;
    }

    /**
     * Milliseconds, or -1 for no cap when session-length=unlimited was parsed; callers have to
     * treat -1 apart from real lengths.
     */
    @Override
    public long getSessionLengthCap() {
        return sessionLengthCap;
    }

    @Override
    public boolean isAnrEnabled() {
        return anrEnabled;
    }

    @Override
    public boolean isInvalidateViewOnScreenshot() {
        return invalidateViewOnScreenshot;
    }

    /**
     * Takes any int, with no clamping to a JPEG range.
     */
    public void setJpegQuality(int q) {
        this.jpegQuality = q;
    }

    public void setMemoryEnabled(boolean yes) {
        this.memoryEnabled = yes;
    }

    public void setVideoEnabled(boolean yes) {
        this.videoEnabled = yes;
    }

    /**
     * Independent of videoEnabled: setting this does not turn video on; only the video=wifi option
     * sets both.
     */
    public void setVideoOnlyWifi(boolean yes) {
        this.videoOnlyWifi = yes;
    }

    public void setDataOnlyWifi(boolean yes) {
        this.dataOnlyWifi = yes;
    }

    public void setCpuEnabled(boolean yes) {
        cpuEnabled = yes;
    }

    public void setPhoneSignalEnabled(boolean yes) {
        phoneSignalEnabled = yes;
    }

    public void setGpsEnabled(boolean yes) {
        gpsEnabled = yes;
    }

    public void setWifiEnabled(boolean yes) {
        wifiEnabled = yes;
    }

    public void setMicrophoneEnabled(boolean yes) {
        microphoneEnabled = yes;
    }

    public void setRecordAudioEnabled(boolean yes) {
        recordAudioEnabled = yes;
    }

    public void setBatteryEnabled(boolean yes) {
        batteryEnabled = yes;
    }

    public void setNetworkEnabled(boolean yes) {
        networkEnabled = yes;
    }

    public void setShakeForFeedback(boolean yes) {
        shakeForFeedback = yes;
    }

    public void setVideoFrontCamera(boolean yes) {
        videoFrontCamera = yes;
    }

    public void setHideUserInput(boolean yes) {
        hideUserInput = yes;
    }

    public void setRecordOnBackground(boolean yes) {
        recordOnBackground = yes;
    }

    public void setAnonymous(boolean yes) {
        anonymous = yes;
    }

    @Override
    public boolean isUserInteraction() { return userInteraction; }

    public void setAnrEnabled(boolean enabled) { anrEnabled = enabled; }

    public void setUserInteraction(boolean x) { userInteraction = x; }
    
    public void setInvalidateNativeScript(boolean invalidate) {
        invalidateNativeScript = invalidate;
    }

    public void setInvalidateViewOnScreenshot(boolean invalidate) {
        invalidateViewOnScreenshot = invalidate;
    }

    public void setRecordViewTree(boolean x) {
        this.recordViewTree = x;
    }

    public void setFeedbackFooterDisabled(boolean x) { this.feedbackFooterDisabled = x; }

    public void setRecordTextOnScreen(boolean x) { this.recordTextOnScreen = x; }

    public void setVideoQuality(float videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setScreenshotInterval(long x) { screenshotInterval = x; }

    public void setLogcatEnabled(boolean x) { logcatEnabled = x; }

    public void setMaxShakes(int maxShakes) { this.maxShakes = maxShakes; }

    /**
     * -1 is stored as is, and OptionsParser reads it as unlimited when it compares caps.
     */
    public void setSessionLengthCap(long sessionLengthCap) {
        this.sessionLengthCap = sessionLengthCap;
    }

    /**
     * Default JPEG quality, higher than the value any quality word in OptionsParser maps to, so it
     * only survives when no video-quality option or stored setting is applied.
     */
    public int jpegQuality = 80;  // low, medium, high: 32, 48, 72

    // options
    public boolean logcatEnabled = false;
    /**
     * The feature flags all start false, so a feature is on only when an option string, a stored
     * setting or a setter turns it on.
     */
    public boolean memoryEnabled = false;
    public boolean videoEnabled = false;
    public boolean videoOnlyWifi = false;
    public boolean dataOnlyWifi = false;
    public boolean cpuEnabled = false;
    public boolean phoneSignalEnabled = false;
    public boolean gpsEnabled = false;
    public boolean wifiEnabled = false;
    public boolean batteryEnabled = false;
    public boolean recordAudioEnabled = false;
    public boolean microphoneEnabled = false;
    public boolean networkEnabled = false;
    public boolean shakeForFeedback = false;
    public boolean videoFrontCamera = false;
    public boolean hideUserInput = false;
    public boolean invalidateViewOnScreenshot = false;
    public boolean invalidateNativeScript = false;
    public boolean recordOnBackground = false;
    public boolean anonymous = false;
    public boolean verifyEmail = false;
    public boolean anrEnabled = false;
    public boolean userInteraction = false;
    public boolean recordViewTree = false;
    public boolean recordTextOnScreen = false;



    /**
     * 900000 milliseconds; OptionsParser's DEFAULT_SESSION_LENGTH holds the same value for
     * unparsable text.
     */
    public long sessionLengthCap = 15 * 60 * 1000; // limit session lengths to 15 minutes
    /**
     * Milliseconds, the same as the 1000 fallback OptionsParser returns for an unparsable
     * interval.
     */
    public long screenshotInterval = 1000; // 1 sec

    /**
     * Default for getMaxShakes when no max-shakes-allowed option is given.
     */
    public int maxShakes = 3;

    /**
     * Set by any option beginning disable-feedback-footer; unlike most flags it has no
     * stored-setting override.
     */
    public boolean feedbackFooterDisabled = false;

    /**
     * 1.0 is the full scale; OptionsParser lowers it to 0.5 for every quality word other than high
     * when it has a Context.
     */
    public float videoQuality = 1.0f;
}
