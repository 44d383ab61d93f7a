/*
 * Turns an array of option strings into a DefaultSessionOptions, then lets values read from a
 * SettingsSource override it. parseOptions walks the strings in order, setting flags directly and
 * passing the text after each key= prefix to the private parsers, and calls applyStoredSettings
 * last. Those parsers turn text into milliseconds, a JPEG quality value and a video scale, most
 * with a fallback for unrecognised text. The session-length cap is merged by its own rule rather
 * than simply replaced.
 */
package com.lanviza.options;

import android.content.Context;

import com.lanviza.SettingsSource;
import com.lanviza.util.Constants;

public class OptionsParser {


    public static final long MILLIS_PER_SECOND = 1000;
    /**
     * 900000 milliseconds, the fallback for session-length text that has no m or s suffix and is
     * not unlimited.
     */
    public static final long DEFAULT_SESSION_LENGTH = 15 * 60 * MILLIS_PER_SECOND;

    public final Context context;
    public final SettingsSource settings;

    public OptionsParser(Context context, SettingsSource settings) {
        this.context = context;
        this.settings = settings;
    }


    /**
     * Reads a number with an m or s suffix into milliseconds: 5m gives 300000 and 30s gives 30000,
     * unlimited gives -1, and any other text gives DEFAULT_SESSION_LENGTH. A suffix on non-numeric
     * text, such as xm or a bare m, makes Long.valueOf throw NumberFormatException, which is not
     * caught here.
     */
    private long parseSessionLength(String minutesText) {
        if (minutesText.endsWith("m")) {
            minutesText = minutesText.substring(0, minutesText.length()-1);
            String message = "Maximum session length is " + Constants.quote(minutesText) + " minutes";
            return MILLIS_PER_SECOND * (60 * Long.valueOf(minutesText));
        } else if (minutesText.endsWith("s")) {
            minutesText = minutesText.substring(0, minutesText.length()-1);
            String message = "Maximum session length is " + Constants.quote(minutesText) + " sec";
            return MILLIS_PER_SECOND * (Long.valueOf(minutesText));
        } else if (minutesText.equals("unlimited")) {
            return -1;
        } else {
            String message = "Unparsable " + Constants.quote("session-length")
                    + " value '" + Constants.quote(minutesText) + "'";
            return DEFAULT_SESSION_LENGTH;
        }
    }

    public static final int HIGH_QUALITY = 72;
    public static final int MEDIUM_QUALITY = 48;
    public static final int LOW_QUALITY = 32;

    public static final float HALF_VALUE = 0.5f;

    /**
     * Maps the quality word to a JPEG quality value; matching is exact and case-sensitive, and an
     * unrecognised word falls back to HIGH_QUALITY, 72.
     */
    private int parseVideoQuality(String qualityText) {
        if (qualityText.equals("high")) {
            return HIGH_QUALITY;
        } else if (qualityText.equals("medium")) {
            return MEDIUM_QUALITY;
        } else if (qualityText.equals("low")) {
            return LOW_QUALITY;
        }
        return HIGH_QUALITY;
    }

    /**
     * Only high keeps full scale; medium, low and any unrecognised word give 0.5, so an unknown
     * word yields JPEG quality 72 with half scale. Without a Context the scale is always 1.0.
     */
    private float videoQualityScale(String qualityText) {
        if (context == null) {
            return 1.0f;
        }
        float q;
        if (qualityText.equals("high")) {
            q = 1.0f;
        } else {
            q = HALF_VALUE;
        }
        return q;
    }

    public static final float MAX_SCREENSHOT_INTERVAL = 10;

    /**
     * Parses seconds as a float, clamps them to 0.5 through 10 and converts them to milliseconds:
     * 0.2 gives 500, 2.5 gives 2500, 30 gives 10000, and unparsable text gives 1000.
     */
    private long parseScreenshotInterval(String secondsText) {
        float seconds;
        try {
            seconds = Float.valueOf(secondsText);
            seconds = Math.min(MAX_SCREENSHOT_INTERVAL, Math.max(HALF_VALUE, seconds));
            return (long) (seconds * 1000f);
        } catch (NumberFormatException e) {
            // ignored
        }
        return MILLIS_PER_SECOND; // the default one, in case we cannot parse the one provided by user
    }

    /**
     * Options are matched in array order and any unknown string is ignored. A later string can
     * change what an earlier one set, and applyStoredSettings runs after the loop so stored values
     * take over. A non-integer max-shakes-allowed value makes Integer.valueOf throw out of this
     * method.
     */
    public SessionOptions parseOptions(String[] options) {
        final DefaultSessionOptions o = new DefaultSessionOptions();

        for (String optionText : options) {
            if (optionText.equals("logcat")) {
                o.setLogcatEnabled(true);
            } else if (optionText.equals("cpu")) {
                o.setCpuEnabled(true);
            } else if (optionText.equals("gps")) {
                o.setGpsEnabled(true);
            } else if (optionText.equals("wifi")) {
                o.setWifiEnabled(true);
            } else if (optionText.equals("battery")) {
                o.setBatteryEnabled(true);
            } else if (optionText.equals("network")) {
                o.setNetworkEnabled(true);
            } else if (optionText.equals("memory")) {
                o.setMemoryEnabled(true);
            } else if (optionText.equals("mic")) {
                o.setMicrophoneEnabled(true);
            } else if (optionText.equals("record-audio")) {
                o.setRecordAudioEnabled(true);
            } else if (optionText.equals("phone-signal")) {
                o.setPhoneSignalEnabled(true);
            } else if (optionText.equals("hide-user-input")) {
                o.setHideUserInput(true);
            } else if (optionText.equals("video")) {
                o.setVideoEnabled(true);
            } else if (optionText.equals("video=wifi")) {
                o.setVideoEnabled(true);
                o.setVideoOnlyWifi(true);
            } else if (optionText.equals("video-only-wifi")) {
                o.setVideoOnlyWifi(true);
            } else if (optionText.equals("data-only-wifi")) {
                o.setVideoOnlyWifi(true);
                o.setDataOnlyWifi(true);
            } else if (optionText.equals("shake")) {
                o.setShakeForFeedback(true);
            } else if (optionText.equals("video-front-camera")) {
                o.setVideoFrontCamera(true);
            } else if (optionText.equals("record-on-background")) {
                o.setRecordOnBackground(true);
            } else if (optionText.equals("anonymous")) {
                o.setAnonymous(true);
            } else if (optionText.equals("verify-email")) {
                o.setVerifyEmail(true);
            } else if (optionText.equals("anr")) {
                o.setAnrEnabled(true);
            } else if (optionText.equals("user-interactions")) {
                o.setUserInteraction(true);
            } else if (optionText.startsWith("video-quality=")) {
                String qualityText = optionText.substring("video-quality=".length());
                o.setJpegQuality(parseVideoQuality(qualityText));
                o.setVideoQuality(videoQualityScale(qualityText));
            } else if (optionText.startsWith("screenshot-interval=")) {
                String intervalText = optionText.substring("screenshot-interval=".length());
                o.setScreenshotInterval(parseScreenshotInterval(intervalText));
            } else if (optionText.startsWith("session-length=")) {
                String minutesText = optionText.substring("session-length=".length());
                o.setSessionLengthCap(parseSessionLength(minutesText));
            } else if (optionText.equals("x-invalidate-view-on-screenshot")) {
                o.setInvalidateViewOnScreenshot(true);
            } else if (optionText.equals("x-invalidate-nativescript")) {
                o.setInvalidateNativeScript(true);
            } else if (optionText.startsWith("max-shakes-allowed=")) {
                String shakesText = optionText.substring("max-shakes-allowed=".length());
                o.setMaxShakes(Integer.valueOf(shakesText));
            } else if (optionText.startsWith("viewtree")) {
                o.setRecordViewTree(true);
            } else if (optionText.startsWith("text-on-screen")) {
                o.setRecordTextOnScreen(true);
            } else if (optionText.startsWith("disable-feedback-footer")) {
                o.setFeedbackFooterDisabled(true);
            }
        }

        applyStoredSettings(o);

        return o;
    }

    /**
     * For each toggle the enabled check runs before the disabled one, so if a key reports both, it
     * ends up off; keys that report neither keep the option string's value. The stored quality,
     * interval and session-length values are read as full key=value text and the prefix length is
     * cut off, so a stored string shorter than its prefix throws StringIndexOutOfBoundsException.
     */
    private void applyStoredSettings(DefaultSessionOptions o) {
        if (settings.isEnabled("cpu")) o.setCpuEnabled(true);
        if (settings.isDisabled("cpu")) o.setCpuEnabled(false);
        if (settings.isEnabled("logcat")) o.setLogcatEnabled(true);
        if (settings.isDisabled("logcat")) o.setLogcatEnabled(false);
        if (settings.isEnabled("gps")) o.setGpsEnabled(true);
        if (settings.isDisabled("gps")) o.setGpsEnabled(false);
        if (settings.isEnabled("wifi")) o.setWifiEnabled(true);
        if (settings.isDisabled("wifi")) o.setWifiEnabled(false);
        if (settings.isEnabled("battery")) o.setBatteryEnabled(true);
        if (settings.isDisabled("battery")) o.setBatteryEnabled(false);
        if (settings.isEnabled("network")) o.setNetworkEnabled(true);
        if (settings.isDisabled("network")) o.setNetworkEnabled(false);
        if (settings.isEnabled("memory")) o.setMemoryEnabled(true);
        if (settings.isDisabled("memory")) o.setMemoryEnabled(false);
        if (settings.isEnabled("phone-signal")) o.setPhoneSignalEnabled(true);
        if (settings.isDisabled("phone-signal")) o.setPhoneSignalEnabled(false);
        if (settings.isEnabled("mic")) o.setMicrophoneEnabled(true);
        if (settings.isDisabled("mic")) o.setMicrophoneEnabled(false);

        // Stored disable-video-recording is inverted: true turns video off, false turns it on, and
        // a null result leaves it.
        Boolean isNoVideoRecording = settings.getBoolean("disable-video-recording", (Boolean) null);
        if (isNoVideoRecording != null) {
            o.setVideoEnabled(!isNoVideoRecording);
        }

        Boolean isVideoWifiOnly = settings.getBoolean("video-only-wifi", (Boolean) null);
        if (isVideoWifiOnly != null) {
            o.setVideoOnlyWifi(isVideoWifiOnly);
        }

        String videoQualityText = settings.getString("video-quality");
        if (videoQualityText != null) {
            // A stored value of video-quality=low leaves low, giving JPEG 32, and scale 0.5 when a
            // Context is set.
            String qualityText = videoQualityText.substring("video-quality=".length());
            o.setJpegQuality(parseVideoQuality(qualityText));
            o.setVideoQuality(videoQualityScale(qualityText));
        }

        String screenshotIntervalSeconds = settings.getString("screenshot-interval");
        if (screenshotIntervalSeconds != null) {
            String intervalText = screenshotIntervalSeconds.substring("screenshot-interval=".length());
            o.setScreenshotInterval(parseScreenshotInterval(intervalText));
        }

        String newSessionLength = settings.getString("session-length");
        if (newSessionLength != null) {
            String minutesText = newSessionLength.substring("session-length=".length());
            long sessionLength = parseSessionLength(minutesText);
            // A stored length can only shorten the cap; "unlimited" (-1) is longer than any length.
            long cap = o.getSessionLengthCap();
            // With the default 900000 cap, a stored 5m (300000) replaces it, while 60m or
            // unlimited keeps 900000; when the cap is already -1, any stored result, even -1, is
            // taken.
            o.setSessionLengthCap(cap == -1 || (sessionLength != -1 && sessionLength < cap) ? sessionLength : cap);
        }
    }


}
