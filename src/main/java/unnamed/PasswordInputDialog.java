package unnamed;

import android.text.InputType;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.HughesTextInputEditText;
import com.talleno.android.components.Button;

/**
 * Asks for the account password: a title, a message, a password field and Submit / Cancel.
 * Submit closes the dialog and hands the callback the text entered.
 */
public class PasswordInputDialog extends DialogBuilder<PasswordInputDialog> {

    public BaseUrlCallback callback;
    public HughesTextInputEditText passwordInput;
    public String enteredText = "";

    public PasswordInputDialog() {
        positiveText = AppHelper.getString(R.string.title_submit);
        negativeText = AppHelper.getString(R.string.title_cancel);
    }

    public PasswordInputDialog setTitleText(String title) {
        return setTitle(title);
    }

    public PasswordInputDialog setMessageText(String message) {
        return setMessage(message);
    }

    public PasswordInputDialog setCallback(BaseUrlCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getEnteredText() {
        return enteredText;
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_password_input_dialog;
    }

    @Override
    public View onCreateView(View view) {
        passwordInput = view.findViewById(R.id.editTextPassword);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return view;
    }

    @Override
    public void configureButtons(Button positive, Button negative) {
        positive.setText(positiveText);
        positive.setOnClickListener(view -> {
            enteredText = passwordInput.getText() == null ? "" : passwordInput.getText().toString();
            dismiss();
            if (callback != null) {
                callback.onConfirm(enteredText);
            }
            onPositive(enteredText);
        });
        negative.setVisibility(View.VISIBLE);
        negative.setText(negativeText);
        negative.setOnClickListener(view -> {
            dismiss();
            notifyNegative(negativeText);
        });
    }
}
