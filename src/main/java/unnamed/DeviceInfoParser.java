package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads the modem's device info (getdeviceinfo/info.bin), a JSON object, for the subscriber id
 * (the SAN) that registration and user id recovery prefill.
 */
public final class DeviceInfoParser {

    /**
     * The device info key of the subscriber id. Keys are matched without regard to case.
     */
    public static final String KEY_SUBSCRIBER_ID = "hssSubscriberID";

    private DeviceInfoParser() {
    }

    /**
     * The subscriber id, trimmed, or "" when the body is not a JSON object or has no such key.
     * The context is the caller's screen; nothing is read from it.
     */
    public static String parseSubscriberId(Context context, String deviceInfo) {
        if (TextUtils.isEmpty(deviceInfo)) {
            return "";
        }
        try {
            JSONObject info = new JSONObject(deviceInfo.trim());
            Iterator<String> keys = info.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (KEY_SUBSCRIBER_ID.equalsIgnoreCase(key)) {
                    return info.isNull(key) ? "" : info.optString(key).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
