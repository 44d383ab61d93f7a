package unnamed;

import android.util.Log;

import com.google.android.gms.common.util.Clock;

/**
 * Holds the measurement service the tasks talk to, the clock that stamps them, and whether data
 * collection has been turned off after a failure.
 */
public class ActivityRegistry {
    public final Clock b;
    public ActivityResumeListener listener;
    public boolean disabled;

    public ActivityRegistry(Clock clock) {
        this.b = clock;
    }

    /**
     * The bound service, or null while none is bound.
     */
    public static ActivityResumeListener getListener(ActivityRegistry registry) {
        return registry.listener;
    }

    /**
     * True once a failure has turned data collection off; tasks then finish without running.
     */
    public static boolean a(ActivityRegistry registry) {
        return registry.disabled;
    }

    /**
     * Records a task failure. disable turns data collection off for good; report logs the loss.
     */
    public static void a(ActivityRegistry registry, Exception e, boolean disable, boolean report) {
        registry.disabled |= disable;
        if (disable) {
            Log.w("FA", "Data collection startup failed. No data will be collected.", e);
            return;
        }
        if (report) {
            Log.w("FA", "Error with data collection. Data lost.", e);
        }
    }
}
