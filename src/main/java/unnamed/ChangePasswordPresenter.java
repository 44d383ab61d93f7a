package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ChangePasswordActivity;
import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.components.PasswordStrengthIndicator;
import com.peldeza.entities.PasswordRulesEntity;
import com.peldeza.entities.input.PasswordInput;
import com.talleno.android.components.Button;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * Change password form: current password, new password with its strength, and the new password
 * again. The new password is checked against the session's password rules before it is sent.
 */
public class ChangePasswordPresenter extends BaseFragment {

    public HughesTextInputComponent currentPasswordInput;
    public HughesTextInputComponent newPasswordInput;
    public HughesTextInputComponent confirmPasswordInput;
    public PasswordStrengthIndicator strengthIndicator;
    public Button submitButton;

    public ChangePasswordPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_change_password;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getString(R.string.title_change_password), view -> ((Activity) viewContext).onBackPressed());
        toolbar.findViewById(R.id.txtViewMenuItem).setVisibility(View.GONE);
    }

    @Override
    public void onInit() {
        currentPasswordInput = findView(R.id.textInputCurrentPassword);
        newPasswordInput = findView(R.id.textInputNewPassword);
        confirmPasswordInput = findView(R.id.textInputConfirmPassword);
        strengthIndicator = findView(R.id.passwordStrengthIndicator);
        submitButton = findView(R.id.btnSubmit);
    }

    @Override
    public void setListeners() {
        newPasswordInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                strengthIndicator.updateStrength(s.toString());
            }
        });
        submitButton.setOnClickListener(view -> submit());
    }

    public final void submit() {
        if (!validate()) return;
        PasswordInput input = new PasswordInput();
        input.setOldPassword(currentPasswordInput.getText());
        input.setNewPassword(newPasswordInput.getText());
        ((ChangePasswordActivity) viewContext).submitPasswordChange(input);
    }

    /**
     * Checks in order and shows only the first failure: all fields filled, the two new passwords
     * match, then the password rules (length, characters, strength, spaces).
     */
    public final boolean validate() {
        BaseActivity3 activity = (BaseActivity3) viewContext;
        String password = newPasswordInput.getText();
        if (TextValidator.isEmpty(currentPasswordInput.getText()) || TextValidator.isEmpty(password)
                || TextValidator.isEmpty(confirmPasswordInput.getText())) {
            activity.showStatusDialog(getString(R.string.error_empty_password_fields), true);
            return false;
        }
        if (!TextValidator.isMatching(password, confirmPasswordInput.getText())) {
            activity.showStatusDialog(getString(R.string.error_password_different), true);
            return false;
        }
        PasswordRulesEntity rules = SessionManager.getInstance().getPasswordRules();
        if (rules == null) {
            activity.showStatusDialog(getString(R.string.error_no_password_rules), true);
            return false;
        } else if (!TextValidator.meetsMinLength(password, rules.getLength())) {
            activity.showStatusDialog(String.format(getString(R.string.error_password_length_prefix), String.valueOf(rules.getLength())), true);
            return false;
        } else if (rules.hasInvalidCharacters(password)) {
            activity.showStatusDialog(getString(R.string.error_password_invalid_characters), true);
            return false;
        } else if (!rules.isPasswordStrong(password)) {
            activity.showStatusDialog(getString(R.string.error_weak_password), true);
            return false;
        } else if (TextValidator.contains(password, " ")) {
            activity.showStatusDialog(getString(R.string.error_password_has_space), true);
            return false;
        }
        return true;
    }

    /**
     * A request is under way: the form can't be sent again until it ends.
     */
    public void retry() {
        submitButton.setEnabled(false);
    }

    /**
     * The request ended; a successful one leaves the form empty.
     */
    public void setLoading(boolean success) {
        submitButton.setEnabled(true);
        if (success) {
            currentPasswordInput.setText("");
            newPasswordInput.setText("");
            confirmPasswordInput.setText("");
        }
    }

    /**
     * Shows the confirmation; the screen closes once it is dismissed.
     */
    public void showMessage(String message, String title) {
        ((BaseActivity3) viewContext).showMessageDialogWithListener(message, title, result -> ((Activity) viewContext).finish());
    }
}
