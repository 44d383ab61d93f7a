package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.Preference;
import com.talleno.android.components.TextView;

/**
 * One notification preference: its name and description, a text switch and an email switch.
 * Switch changes go to the listener with the row's category position; the switches can be used
 * only while the list is editable.
 */
public class NotificationPreferenceViewHolder extends GroupViewHolder {

    public final Context context;
    public final boolean enabled;
    public final SwitchChangeListener listener;
    public final TextView nameText;
    public final TextView descriptionText;
    public final SwitchCompat textSwitch;
    public final SwitchCompat emailSwitch;

    public NotificationPreferenceViewHolder(Context context, View itemView, boolean enabled, SwitchChangeListener listener) {
        super(itemView);
        this.context = context;
        this.enabled = enabled;
        this.listener = listener;
        nameText = itemView.findViewById(R.id.txtPreferenceName);
        descriptionText = itemView.findViewById(R.id.txtPreferenceDescription);
        textSwitch = itemView.findViewById(R.id.switchTextNotification);
        emailSwitch = itemView.findViewById(R.id.switchEmailNotification);
    }

    @Override
    public void bindChild(final Preference preference) {
        // Listeners are cleared first, so setting the stored values does not count as a change.
        textSwitch.setOnCheckedChangeListener(null);
        emailSwitch.setOnCheckedChangeListener(null);

        nameText.setText(preference.getPreferenceName());
        descriptionText.setText(StringUtils.valueOrDefault(preference.getDescription(), ""));
        descriptionText.setVisibility(StringUtils.isNullOrEmpty(preference.getDescription()) ? View.GONE : View.VISIBLE);
        textSwitch.setChecked(preference.isTextEnabled());
        emailSwitch.setChecked(preference.isEmailEnabled());
        textSwitch.setEnabled(enabled && preference.isTextToggleEnabled());
        emailSwitch.setEnabled(enabled && preference.isEmailToggleEnabled());

        textSwitch.setOnCheckedChangeListener((view, checked) -> {
            if (listener != null) listener.onSwitchChanged(position, preference, textSwitch, nameText, checked);
        });
        emailSwitch.setOnCheckedChangeListener((view, checked) -> {
            if (listener != null) listener.onSwitchChanged(position, preference, emailSwitch, nameText, checked);
        });
    }
}
