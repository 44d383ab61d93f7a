package com.lanviza.util;

/**
 * The SDK's server method names, request keys and small text helpers for its log messages.
 */
public final class Constants {

    public static final String TAG = "LanviZa";

    public static final String METHOD_START = "start";
    public static final String METHOD_END = "end";
    public static final String METHOD_STATUS = "status";
    public static final String METHOD_HEARTBEAT = "heartbeat";
    public static final String METHOD_EVENTS = "events";
    public static final String METHOD_EVENTS_WITH_TIMEOUT = "start";
    public static final String METHOD_LOGS = "logs";
    public static final String METHOD_CHECKPOINT = "checkpoint";
    public static final String METHOD_FILE = "file";
    public static final String METHOD_SETTINGS = "settings";
    public static final String METHOD_FEEDBACK = "feedback";
    public static final String METHOD_ANONYMOUS_FEEDBACK = "anonymousFeedback";
    public static final String METHOD_CALL = "call";
    public static final String METHOD_DATA = "data";

    public static final String KEY_APP_TOKEN = "appToken";
    public static final String KEY_PROTOCOL_VERSION = "protocolVersion";
    public static final String KEY_DETECTED_SDKS = "detectedSdks";
    public static final String KEY_DEVICE_DATA = "deviceData";
    public static final String KEY_INSTALLER = "installer";
    public static final String KEY_CLIENT_ID = "clientId";
    public static final String KEY_START_TIME = "startTime";
    public static final String KEY_OPTIONS = "options";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_SDK_VERSION = "sdkVersion";
    public static final String KEY_ENDPOINT = "endpoint";
    public static final String KEY_ENDPOINT_EXPIRATION = "endpointExpiration";
    public static final String KEY_NEW_ENDPOINT = "newEndpoint";
    public static final String KEY_NEW_ENDPOINT_EXPIRATION = "newEndpointExpiration";

    public static final String CHECKPOINT_NAME = "checkpointName";
    public static final String SCREEN_NAME_KEY = "screenName";
    public static final String DISTRIBUTION_URL = "distributionUrl";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String API_VERSION = "apiVersion";

    public static final String WEB_VIEW_CLASS_NAME = "android.webkit.WebView";
    public static final String LOGCAT_COMMAND = "logcat -v time";
    public static final String BLANK_SCREENSHOT_MESSAGE = "Screenshot is blank";
    public static final String SCREENSHOT_FAILED_MESSAGE = "Screenshot failed";

    private Constants() {
    }

    /** Keeps the last four characters of a value and masks the rest, for log messages. */
    public static String maskForLog(Object value) {
        String text = String.valueOf(value);
        if (text.length() <= 4) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length() - 4; i++) sb.append('*');
        return sb.append(text.substring(text.length() - 4)).toString();
    }

    /** Escapes quotes and line breaks so that a value stays on one log line. */
    public static String escape(Object value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    public static String quote(Object value) {
        return "\"" + escape(value) + "\"";
    }

    /** A file path with its separators made uniform and no surrounding spaces. */
    public static String normalize(String path) {
        return path == null ? "" : path.trim().replace('\\', '/');
    }

    public static String resolvePath(String path) {
        return new java.io.File(normalize(path)).getAbsolutePath();
    }
}
