package unnamed;

import android.content.Context;

/**
 * Build settings of the account API. The base URL is the default below unless the MockServerUrl
 * preference (written by the Change Base URL dialog) holds another one.
 */
public final class AppConfig {

    public static final String API_TAG = "HNS_API";

    public static boolean enabled = true;

    /**
     * No server address ships in the code: the default is this machine, and runs and tests point
     * the MockServerUrl preference at the server they start.
     */
    public static String defaultBaseUrl = "http://127.0.0.1:8080/";

    public static String baseUrl = defaultBaseUrl;

    /**
     * When true, the Change Base URL dialog only closes and keeps the current URL.
     */
    public static boolean baseUrlLocked = false;

    /**
     * When true, the logo taps and long press of the login screen do nothing.
     */
    public static boolean isInternalBuild = false;

    public static String getBaseUrl(Context context) {
        if (context == null) {
            return baseUrl;
        }
        return Preferences.getString(context, "MockServerUrl", baseUrl);
    }

    /**
     * The home modem's address. The code's address is the default; runs and tests point the
     * ModemUrl preference at this machine.
     */
    public static String getModemUrl() {
        Context context = com.peldeza.HNSApplication.getInstance();
        return context == null ? "http://192.168.0.1/" : Preferences.getString(context, "ModemUrl", "http://192.168.0.1/");
    }
    /**
     * The chat platform's address (the streaming and messaging endpoints). The code's address is
     * the default; runs and tests point the ChatServerUrl preference at this machine.
     */
    public static String getChatUrl() {
        return getSetting("ChatServerUrl", "https://api-internal-a7.us.via.aspect-cloud.net/");
    }

    /**
     * The chat platform's client API (history, files, chat events); ChatApiUrl preference.
     */
    public static String getChatApiUrl() {
        return getSetting("ChatApiUrl", "https://chat.example:9443/clientweb/api/v1/");
    }

    /**
     * The sign-in service that hands out the chat's AWS credentials; null (the AWS SDK's own
     * endpoint) unless the CredentialsServerUrl preference names one.
     */
    public static String getCredentialsUrl() {
        return getSetting("CredentialsServerUrl", null);
    }

    private static String getSetting(String key, String defaultValue) {
        Context context = com.peldeza.HNSApplication.getInstance();
        return context == null ? defaultValue : Preferences.getString(context, key, defaultValue);
    }
}
