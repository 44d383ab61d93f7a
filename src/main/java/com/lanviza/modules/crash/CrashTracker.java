/*
 * Records in app-private shared preferences that a session is under way, as a flag plus a
 * millisecond time, and reports on the next start whether that flag was found. Each context event
 * writes both values and drops the cached answer. wasCrashed reads the flag once, deletes it from
 * storage and caches the result; onContextReady calls it early so the answer is captured before
 * new events rewrite the flag. onClose changes only the cached value and leaves storage untouched.
 */
package com.lanviza.modules.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanviza.LogTags;
import com.lanviza.lifecycle.SessionCallbacks;
import com.lanviza.modules.capture.ScreenFrame;

/**
 * Stores crash information in the shared preferences.
 */
public class CrashTracker extends SessionCallbacks {

    public static final String didCrashKey = "lanviza.didLastSessionCrash";
    public static final String crashTimeKey = "lanviza.lastSessionCrashedTime";

    /**
     * Cached answer of wasCrashed; null means preferences must be read again, which happens after
     * construction and after every context event.
     */
    public Boolean crashed = null;

    /**
     * Get preferences.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("lanviza.preferences", Context.MODE_PRIVATE);
    }

    /**
     * The write uses commit(), so the flag and time are stored synchronously before this returns.
     */
    @Override
    public void onContextEvent(Context context, ScreenFrame frame) {
        if (context == null) {
            String tag = LogTags.TAG;
            return;
        }

        // reset cached value
        crashed = null;

        // mark the session as crashed
        getPreferences(context).edit()
                .putBoolean(didCrashKey, true)
                .putLong(crashTimeKey, System.currentTimeMillis())
                .commit();
    }

    @Override
    public void onContextReady(Context context) {
        wasCrashed(context);
    }

    @Override
    public void onClose() {
        clearCrashFlag();
    }

    public long getLastCrashTime(Context context) {
        if (context == null) {
            String tag = LogTags.TAG;
            return -1;
        }

        // Returns -1 when no time has ever been stored.
        return getPreferences(context).getLong(crashTimeKey, -1);
    }

    /**
     * Returns whether the last session crashed. The stored flag is removed on
     * first read and the result is cached.
     */
    public boolean wasCrashed(Context context) {
        if (context == null) {
            String tag = LogTags.TAG;
            return false;
        }

        if (crashed == null) {
            SharedPreferences preferences = getPreferences(context);
            // The default false covers a first run or a flag already removed by an earlier read.
            crashed = preferences.getBoolean(didCrashKey, false);
            // Removal means any later read in a new process sees false unless a context event has
            // written the flag again.
            preferences.edit().remove(didCrashKey).apply();
        }
        return crashed;
    }

    /**
     * Clears the cached crash flag.
     */
    public void clearCrashFlag() {
        crashed = false;
    }
}
