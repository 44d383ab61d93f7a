/*
 * Wraps one string setting in the store's SharedPreferences. getValue reads it once on the first
 * call and caches it, giving null when it is absent, and setValue saves it with apply and updates
 * the cache. The key must be non-empty.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

public final class StringPreference {
  public final PreferenceStore preferences;
  public final String key;
  public boolean loaded;
  public String value;

  public StringPreference(PreferenceStore preferences, String key, String defaultValue) {
    this.preferences = preferences;
    // defaultValue is not used.
    Preconditions.checkNotEmpty(key);
    this.key = key;
  }

  public final String getValue() {
    if (!loaded) {
      loaded = true;
      value = preferences.getSharedPreferences().getString(key, null);
    }
    return value;
  }

  public final void setValue(String value) {
    SharedPreferences.Editor editor = preferences.getSharedPreferences().edit();
    editor.putString(key, value);
    editor.apply();
    this.value = value;
  }
}
