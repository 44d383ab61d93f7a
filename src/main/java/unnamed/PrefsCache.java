/*
 * Holds one cache per preference name in a static map, each with a SharedPreferences and a change
 * listener, and implements ValueLookup. getInstance checks PrefsEnvironment.isRestricted(), then
 * returns an entry already registered for prefName while holding the class lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import java.util.Map;

public final class PrefsCache implements ValueLookup {
    /**
     * Within this class, the map is touched only under the PrefsCache class lock: getInstance
     * synchronizes on PrefsCache.class, and releaseAll is static synchronized, so the two exclude
     * each other.
     */
    public static final Map<String, PrefsCache> instances = new LinkedHashMapCompat<>();

    public SharedPreferences prefs;
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;


    public static PrefsCache getInstance(Context context, String prefName) {
        if (PrefsEnvironment.isRestricted()) {
            throw null;
        }
        synchronized (PrefsCache.class) {
            PrefsCache preferenceCache = instances.get(prefName);
            if (preferenceCache != null) {
                return preferenceCache;
            }
            // Disk reads are permitted until the previous thread policy is restored.
            StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
            try {
                throw null;
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }
        }
    }

    public static synchronized void releaseAll() {
        for (PrefsCache prefsCache : instances.values()) {
            SharedPreferences prefs = prefsCache.prefs;
            SharedPreferences.OnSharedPreferenceChangeListener prefsListener = prefsCache.prefsListener;
            throw null;
        }
        instances.clear();
    }

    @Override
    public final Object lookup(String key) {
        throw null;
    }
}
