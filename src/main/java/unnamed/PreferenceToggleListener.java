package unnamed;

import androidx.appcompat.widget.SwitchCompat;

import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.entities.Preference;
import com.talleno.android.components.TextView;

/**
 * What the notification preference rows report to the screen: contact edits, the text and email
 * switches, and the unsubscribe link.
 */
public interface PreferenceToggleListener {

    void onMobileTextChanged(HughesTextInputComponent mobileInput);

    void onEmailConfirm(HughesTextInputComponent emailInput);

    void onEmailToggle(int position, Preference preference, SwitchCompat emailToggle, TextView emailText, boolean isEmailChecked);

    void onTextToggle(int position, Preference preference, SwitchCompat textToggle, TextView textView, boolean isTextChecked);

    void showUnsubscribeDialog();
}
