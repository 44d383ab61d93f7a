package unnamed;

import androidx.appcompat.widget.SwitchCompat;

import com.peldeza.entities.Preference;
import com.talleno.android.components.TextView;

/**
 * Told when a switch of a preference row changes.
 */
public interface SwitchChangeListener {

    void onSwitchChanged(int position, Preference preference, SwitchCompat switchView, TextView switchLabel, boolean value);
}
