package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Writes to the system log, only in debuggable builds of the app the context belongs to.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * @param priority a Log level, such as Log.DEBUG or Log.ERROR
     */
    public static void log(int priority, String tag, String message, Context context) {
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        Log.println(priority, tag, String.valueOf(message));
    }
}
