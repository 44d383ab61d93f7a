package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.entities.PreferencesEntity;

/**
 * First row of the notification preferences: the mobile number and email the notifications go
 * to. Typing a mobile number reports each change; a new email is reported once confirmed with the
 * keyboard's done key. Both fields follow the editing flag the list was built with.
 */
public class HeaderViewHolder extends GroupViewHolder {

    public final HughesTextInputComponent mobileInput;
    public final HughesTextInputComponent emailInput;
    public final PreferenceToggleListener listener;
    public final boolean enabled;
    public TextWatcher mobileWatcher;

    public HeaderViewHolder(View itemView, boolean enabled, PreferenceToggleListener listener) {
        super(itemView);
        this.enabled = enabled;
        this.listener = listener;
        mobileInput = itemView.findViewById(R.id.textInputPrefMobile);
        emailInput = itemView.findViewById(R.id.textInputPrefEmail);
        mobileInput.setFieldEdittable(enabled);
        emailInput.setFieldEdittable(enabled);
        emailInput.setEditTextImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public void bind(ListItem item) {
        // The watcher of an earlier bind goes before the fields are filled again.
        mobileInput.getTextInputEditText().removeTextChangedListener(mobileWatcher);
        PreferencesEntity preferences = SessionManager.getInstance().getPreferences();
        if (preferences != null) {
            mobileInput.setText(StringUtils.valueOrDefault(preferences.getPrefMobilePhoneDigitsOnly(), ""));
            emailInput.setText(StringUtils.valueOrDefault(preferences.getUpdatedEmail(), ""));
        }
        // Listeners are attached after the values are set, so filling the fields reports nothing.
        mobileInput.addTextWatcher(mobileWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) listener.onMobileTextChanged(mobileInput);
            }
        });
        emailInput.getTextInputEditText().setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && listener != null) {
                listener.onEmailConfirm(emailInput);
            }
            return false;
        });
    }
}
