package unnamed;

import android.content.SharedPreferences;

/**
 * Owner of the preferences file a {@link StringPreference} reads and writes.
 */
public interface PreferenceStore {
    SharedPreferences getSharedPreferences();
}
