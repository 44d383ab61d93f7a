/*
 * Drives the login screen. onInit binds the views and prefills the saved user id, setListeners
 * wires clicks and text watchers, and each action is handed to the hosting LoginActivity through
 * viewContext or getActivity(). Sign-in checks the fields, then either logs in at once or first
 * asks whether to keep the user signed in. For partial accounts a security-questions dialog is
 * shown; the picks gather in securityQuestions through addSecurityQuestion, each spinner's choices
 * are filtered in onSpinnerReady, and onSuccess checks the picks and submits them together with
 * the recovery contacts.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.LoginActivity;
import com.peldeza.activities.RegisterActivity;
import com.peldeza.components.HughesSpinner;
import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.components.HughesTextInputEditText;
import com.peldeza.components.ViewNeedHelp;
import com.peldeza.entities.QuestionEntity;
import com.peldeza.entities.SecurityQuestionsEntity;
import com.peldeza.entities.input.PartialAccountInput;
import com.talleno.android.components.Button;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoginFragment extends BaseFragment implements RegisterView, ResultListener, SpinnerCallback {

    public TextView appVersionText;

    public AppCompatButton signInButton;

    public Button goToSettingsButton;

    public AppCompatCheckBox keepSignedInCheckBox;

    public ImageButton logoButton;

    public Button notNowButton;
    public HughesTextInputEditText passwordEditText;
    public HughesTextInputComponent passwordInputComponent;

    /**
     * Created by showSecurityQuestions; onSuccess reads the recovery email and phone from it, so
     * it must be set before a success result arrives.
     */
    public SecurityQuestionsDialog securityQuestionsDialog;

    /**
     * Set by showSecurityQuestions and used as the full question pool for every spinner; while it
     * is null, collectSecurityAnswers returns an empty list.
     */
    public SecurityQuestionsEntity securityQuestionsEntity;

    /**
     * The picks so far, at most one per view holder position because of addSecurityQuestion; both
     * onSpinnerReady and collectSecurityAnswers read it.
     */
    public List<QuestionEntity> securityQuestions = new ArrayList<>();

    public TextView registerText;

    /**
     * The text watchers in setListeners read its visibility to decide whether an edit should clear
     * the saved credentials.
     */
    public View touchIdButton;

    public View touchInfoView;
    /**
     * Counts logo taps and goes back to 0 after the fourth tap.
     */
    public int tapClickCount;

    public TextView textViewForgotPassword;

    public TextView textViewForgotUserId;
    public View overlayView;
    public HughesTextInputComponent userIdInput;

    @Override
    public int getLayoutId() {
        return R.layout.view_login_activity;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    public LoginFragment(ViewContext viewContext) {
        super(viewContext);
    }

    /**
     * loadSavedUserId runs only after userIdInput is bound, because it writes into that view.
     */
    @Override
    public void onInit() {
        this.signInButton = (AppCompatButton) findView(R.id.btnSignIn);
        this.logoButton = (ImageButton) findView(R.id.hugesLogo);
        this.touchIdButton = findView(R.id.btnSignInTouchId);
        this.appVersionText = (TextView) findView(R.id.txtAppVersion);
        this.textViewForgotPassword = (TextView) findView(R.id.textViewForgotPassword);
        this.textViewForgotUserId = (TextView) findView(R.id.textViewForgotUserId);
        this.keepSignedInCheckBox = (AppCompatCheckBox) findView(R.id.checkboxKeepSignIn);
        this.overlayView = findView(R.id.overlayView);
        this.registerText = (TextView) findView(R.id.tvRegister);
        ViewNeedHelp viewNeedHelp = (ViewNeedHelp) findView(R.id.needHelp);
        viewNeedHelp.setLinkTextColor(R.color.white_two);
        viewNeedHelp.setMessage(getString(R.string.message_help_login));
        viewNeedHelp.setHelpUrl("Help Login");
        this.notNowButton = (Button) findView(R.id.btnNotNow);
        this.goToSettingsButton = (Button) findView(R.id.btnGoToSettings);
        this.touchInfoView = findView(R.id.viewTouchInfo);
        this.userIdInput = (HughesTextInputComponent) findView(R.id.textInputUserId);
        this.passwordInputComponent = (HughesTextInputComponent) findView(R.id.textInputPassword);
        // The inner EditText is fetched from the component so a TextWatcher can be attached to it
        // directly in setListeners.
        this.passwordEditText = (HughesTextInputEditText) this.passwordInputComponent.findViewById(R.id.textInputEditText);
        loadSavedUserId();
        // The checkbox font is loaded from an asset whose path is the lato_medium string resource.
        this.keepSignedInCheckBox.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getActivity().getResources().getString(R.string.lato_medium)));
        showAppVersion();
    }

    @Override
    public void setListeners() {
        this.logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginFragment.this.onLogoClicked(view);
            }
        });
        this.logoButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                return LoginFragment.this.onLogoLongClicked(view);
            }
        });
        // Only the tail of the register sentence is clickable: start is the full length minus the
        // title_register length and end is the full length. For example, a 28-character sentence
        // ending in an 8-character title gives the span 20 to 28, and a tap on it calls
        // openRegister.
        this.registerText.setText(AppHelper.makeClickableSpan(this.registerText, getString(R.string.don_t_have_an_account_register), true, this.viewContext.getActivity().getResources().getColor(R.color.white), getString(R.string.don_t_have_an_account_register).length() - getString(R.string.title_register).length(), getString(R.string.don_t_have_an_account_register).length(), this::openRegister));
        AppCompatButton button = this.signInButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LoginFragment.this.onSignInClicked(view);
                }
            });
        }
        this.textViewForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginFragment.this.onForgotPasswordClicked(view);
            }
        });
        this.textViewForgotUserId.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginFragment.this.onForgotUserIdClicked(view);
            }
        });
        this.touchIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginFragment.this.onTouchIdClicked(view);
            }
        });
        this.notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginFragment.this.onNotNowClicked(view);
            }
        });
        this.goToSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginFragment.this.onGoToSettingsClicked(view);
            }
        });
        this.userIdInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Editing the user id away from the saved one drops the saved credentials
                if (count == 0 || !charSequence.toString().equals(SessionManager.getInstance().getUser().getUserID()) && LoginFragment.this.isTouchIdButtonVisible()) {
                    // The clear is posted to the UI thread because clearSavedCredentials changes
                    // the Touch ID button's visibility.
                    LoginFragment.this.viewContext.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            LoginFragment.this.clearSavedCredentials();
                        }
                    });
                }
            }
        });
        this.userIdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
            }
        });
        this.passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Returns early while the typed text still equals the stored password or the Touch
                // ID button is hidden. Otherwise the first differing keystroke clears the stored
                // password and hides the button, so every later keystroke returns early here.
                if (charSequence.toString().equals(SessionManager.getInstance().getUser().getUserPassword()) || !LoginFragment.this.isTouchIdButtonVisible()) {
                    return;
                }
                LoginFragment.this.viewContext.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        LoginFragment.this.clearSavedCredentials();
                    }
                });
            }
        });
    }

    // More than three taps on the logo open the environment switcher
    private void onLogoClicked(View view) {
        // Internal builds skip the tap counter entirely, so taps open the environment dialog only
        // when AppConfig.isInternalBuild is false.
        if (AppConfig.isInternalBuild) {
            return;
        }
        int i = this.tapClickCount + 1;
        this.tapClickCount = i;
        // The fourth tap gives 4 > 3 and opens the dialog, then the count restarts, so taps 8, 12
        // and so on open it again.
        if (i > 3) {
            this.tapClickCount = 0;
            showChangeEnvironment();
        }
    }

    /**
     * Both branches return false, so the long press is never reported as consumed.
     */
    private boolean onLogoLongClicked(View view) {
        if (AppConfig.isInternalBuild) {
            return false;
        }
        showConsumerList();
        return false;
    }

    private void onSignInClicked(View view) {
        attemptLogin();
    }

    /**
     * getActivity() must be a LoginActivity here, or the cast throws ClassCastException.
     */
    private void onForgotPasswordClicked(View view) {
        ((LoginActivity) getActivity()).openForgotPassword();
    }

    /**
     * Here viewContext itself is cast to LoginActivity, so the view context has to be that
     * activity.
     */
    private void onForgotUserIdClicked(View view) {
        ((LoginActivity) this.viewContext).openForgotUserId();
    }

    private void onTouchIdClicked(View view) {
        ((LoginActivity) this.viewContext).authenticateWithTouchId();
    }

    private void onNotNowClicked(View view) {
        this.touchInfoView.setVisibility(View.GONE);
    }

    private void onGoToSettingsClicked(View view) {
        this.touchInfoView.setVisibility(View.GONE);
        // Opens the platform security settings screen with request code 0, so any result comes
        // back through the activity's onActivityResult.
        getActivity().startActivityForResult(new Intent("android.settings.SECURITY_SETTINGS"), 0);
    }

    public final void showAppVersion() {
        this.appVersionText.setText(StringUtils2.getAppVersion(getActivity()));
    }

    public final void showChangeEnvironment() {
        // Once the dialog reports a change, LoginActivity is told the request finished with false;
        // the string from the dialog is not passed on.
        DialogUtils.showChangeBaseUrlDialog(this.viewContext.getActivity(), str -> ((LoginActivity) getActivity()).onRequestFinished(false));
    }

    public final void showConsumerList() {
        // The tapped index picks which of these labels goes to saveConsumerType, and the label is
        // passed unchanged.
        final String[] consumerTypes = {"MXConsumer", "USConsumer", "USVAR", "USGSC", "USSMEBI", "USConsumerPR"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Consumer Type");
        builder.setItems(consumerTypes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                LoginFragment.this.onConsumerTypeSelected(consumerTypes, dialogInterface, i);
            }
        });
        builder.show();
    }

    private void onConsumerTypeSelected(String[] consumerTypes, DialogInterface dialogInterface, int i) {
        ((LoginActivity) this.viewContext).saveConsumerType(consumerTypes[i]);
    }

    public final void openRegister() {
        AnalyticsLogger.getInstance().logRegisterButtonClicked(getActivity());
        Intent intent = new Intent(this.viewContext.getActivity(), RegisterActivity.class);
        // Request code 100 marks the registration result when it comes back to the activity's
        // onActivityResult.
        this.viewContext.getActivity().startActivityForResult(intent, 100);
    }

    public void attemptLogin() {
        // Checks run in this order: both fields empty, then user id empty, then password empty.
        // Only a non-empty password gets as far as a login call.
        if (TextUtils.isEmpty(getUserId()) && TextUtils.isEmpty(this.passwordEditText.getText())) {
            ((BaseActivity3) this.viewContext).showStatusDialog(getString(R.string.error_login_fields_empty), true);
        } else if (TextUtils.isEmpty(getUserId())) {
            ((BaseActivity3) this.viewContext).showStatusDialog(getString(R.string.error_login_user_id), true);
        } else if (this.passwordEditText.getText() != null && !this.passwordEditText.getText().toString().isEmpty()) {
            // With keep-signed-in checked, the session flag and the analytics user id are set at
            // once, but login waits for the dialog's confirm callback. Without it, login starts
            // straight away with keepSignedIn false.
            if (this.keepSignedInCheckBox.isChecked()) {
                showKeepSignedInDialog();
                SessionManager.getInstance().setKeepSignedIn(true);
                AnalyticsLogger.getInstance().setUserIdentifier(getActivity(), getUserId());
            } else {
                SessionManager.getInstance().setKeepSignedIn(false);
                HughesTextInputComponent hughesTextInputComponent = this.userIdInput;
                // Writes the stripped id back into the field, so the field shows the same id that
                // getUserId returns for the login call.
                hughesTextInputComponent.setText(StringUtils2.stripEmailDomain(hughesTextInputComponent.getText()));
                AppHelper.hideKeyboard(getActivity());
                ((LoginActivity) getActivity()).loginWithCredentials(getUserId(), this.passwordEditText.getText().toString(), false);
            }
        } else {
            ((BaseActivity3) this.viewContext).showStatusDialog(getString(R.string.error_login_password), true);
        }
    }

    public final void showKeepSignedInDialog() {
        ConfirmDialogBuilder dialog = new ConfirmDialogBuilder();
        dialog.setTitle(getString(R.string.title_keep_me_signed_in));
        dialog.setMessage(getString(R.string.message_keep_me_signed_in));
        dialog.setPositiveText(getString(R.string.title_ok));
        dialog.setNegativeText(getString(R.string.title_cancel));
        // Unlike the direct path in attemptLogin, this callback also trims the password, and it
        // passes keepSignedIn as true.
        dialog.setCallback((BaseUrlCallback) result -> ((LoginActivity) getActivity()).loginWithCredentials(getUserId().trim(), this.passwordEditText.getText().toString().trim(), true));
        dialog.show(getActivity().getSupportFragmentManager(), getActivity().getClass().getSimpleName());
    }

    public final boolean isTouchIdButtonVisible() {
        return this.touchIdButton.getVisibility() == View.VISIBLE;
    }

    /**
     * Dims the button to half alpha while it is disabled; enableTouchId brings it back to full
     * alpha.
     */
    public void disableTouchId() {
        this.touchIdButton.setEnabled(false);
        this.touchIdButton.setAlpha(0.5f);
    }

    public void dismissSecurityDialog() {
        // Skips the dismiss when no dialog was ever created or it is no longer attached.
        Fragment fragment = this.securityQuestionsDialog;
        if (fragment != null && fragment.isAdded()) {
            this.securityQuestionsDialog.dismiss();
        }
    }

    public void enableTouchId() {
        this.touchIdButton.setEnabled(true);
        this.touchIdButton.setAlpha(1.0f);
    }

    public void hideOverlay(boolean z) {
        this.overlayView.setVisibility(View.GONE);
    }

    public void hideTouchId() {
        this.touchIdButton.setVisibility(View.GONE);
    }

    /**
     * Prefills the field from the session's stored user and puts the cursor at position 0.
     */
    public void loadSavedUserId() {
        String userID = SessionManager.getInstance().getUser().getUserID();
        this.userIdInput.setText(userID);
        this.userIdInput.getTextInputEditText().setSelection(0);
    }

    public void showOverlay() {
        this.overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * Showing this button is what makes the text watchers in setListeners clear credentials on
     * later edits.
     */
    public void showTouchIdButton() {
        this.touchIdButton.setVisibility(View.VISIBLE);
    }

    /**
     * bringToFront makes the panel draw over its sibling views; the not-now and go-to-settings
     * buttons hide it again.
     */
    public void showTouchInfo() {
        this.touchInfoView.bringToFront();
        this.touchInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Trims before stripping the email domain, so leading and trailing spaces never reach
     * StringUtils2.stripEmailDomain. attemptLogin, onSuccess and the keep-signed-in callback all
     * take the id from here.
     */
    public final String getUserId() {
        return StringUtils2.stripEmailDomain(this.userIdInput.getText().trim());
    }

    /**
     * Rebuilds the spinner's list from the full question pool, leaving out questions whose id is
     * already in securityQuestions, then selects the spinner's current item again.
     */
    @Override
    public void onSpinnerReady(HughesSpinner hughesSpinner) {
        List<QuestionEntity> copyOf = QuestionListCopier.copyOf(this.securityQuestionsEntity.getQuestionEntities());
        int size = this.securityQuestions.size();
        String selectedItem = hughesSpinner.getSelectedItem();
        Iterator<QuestionEntity> it = copyOf.iterator();
        int i = 0;
        // Drop questions already chosen elsewhere, except the one this spinner shows
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            QuestionEntity next = it.next();
            while (true) {
                if (i >= size) {
                    break;
                } else if (this.securityQuestions.get(i).hasId(next.getId()) && !next.getQuestion().equals(selectedItem)) {
                    it.remove();
                    break;
                } else {
                    i++;
                }
            }
            if (!it.hasNext()) {
                break;
            }
            // The pick index starts again at 0 for the next pool question.
            i = 0;
        }
        hughesSpinner.updateQuestions(copyOf);
        // Selects again by text; the filter above never removes the question whose text matches
        // this item.
        hughesSpinner.selectItem(selectedItem);
    }

    @Override
    public void onSuccess(String str) {
        // Recovery contacts are checked in order before anything is built. A given email must pass
        // TextValidator and must not contain the hughes_domain_name resource text, and a given
        // phone must be exactly 10 characters long, so 9 or 11 is rejected. Empty fields skip
        // their check.
        if (!this.securityQuestionsDialog.getRecoveryEmail().isEmpty() && !TextValidator.isValidEmail(this.securityQuestionsDialog.getRecoveryEmail())) {
            ((BaseActivity3) this.viewContext).showStatusDialog(getString(R.string.error_valid_recovery_email), true);
        } else if (!this.securityQuestionsDialog.getRecoveryEmail().isEmpty() && this.securityQuestionsDialog.getRecoveryEmail().contains(getString(R.string.hughes_domain_name))) {
            ((BaseActivity3) this.viewContext).showStatusDialog(getString(R.string.error_non_hughes_recovery_email), true);
        } else if (!this.securityQuestionsDialog.getRecoveryPhone().isEmpty() && (this.securityQuestionsDialog.getRecoveryPhone().length() < 10 || this.securityQuestionsDialog.getRecoveryPhone().length() > 10)) {
            ((BaseActivity3) this.viewContext).showStatusDialog(getString(R.string.error_recovery_phone_limit), true);
        } else {
            List<QuestionEntity> collectSecurityAnswers = collectSecurityAnswers();
            // A null result means collectSecurityAnswers has already shown an error, and an empty
            // one means no question set was loaded; the request is skipped whenever
            // CollectionUtils reports it empty.
            if (CollectionUtils.isEmpty(collectSecurityAnswers)) {
                return;
            }
            PartialAccountInput partialAccountInput = new PartialAccountInput();
            partialAccountInput.setAccessToken("");
            partialAccountInput.setUserId(getUserId());
            // The password falls back to an empty string when the EditText has no Editable.
            partialAccountInput.setPassword(this.passwordEditText.getText() != null ? this.passwordEditText.getText().toString() : "");
            partialAccountInput.setQuestionEntityArrayList(collectSecurityAnswers);
            partialAccountInput.setRecoveryEmail(this.securityQuestionsDialog.getRecoveryEmail());
            // The recovery email fills both the recovery and the preferred email fields.
            partialAccountInput.setPreferredEmail(this.securityQuestionsDialog.getRecoveryEmail());
            partialAccountInput.setRecoveryTextNumber(this.securityQuestionsDialog.getRecoveryPhone());
            ((LoginActivity) this.viewContext).configurePartialAccount(partialAccountInput);
        }
    }

    /**
     * Returns an empty list, with no error shown, when no question set was loaded. It returns null
     * right after showing the first failing check, in this order: no picks, fewer picks than
     * required, a repeated id, an empty question, an empty answer. Otherwise it returns new
     * entities built from the picks.
     */
    public final List<QuestionEntity> collectSecurityAnswers() {
        if (this.securityQuestionsEntity == null) {
            return new ArrayList();
        }
        if (CollectionUtils.isEmpty(this.securityQuestions)) {
            ((BaseActivity3) this.viewContext).showStatusDialog(getString(R.string.error_fill_all_fields), true);
            return null;
        } else if (StringUtils2.parseIntOrZero(this.securityQuestionsEntity.getRequiredQuestion()) > this.securityQuestions.size()) {
            ((BaseActivity3) this.viewContext).showStatusDialog(getString(R.string.error_empty_questions), true);
            return null;
        } else {
            int size = this.securityQuestions.size();
            for (int i = 0; i < size; i++) {
                for (int j = 1; j < size; j++) {
                    if (i != j && this.securityQuestions.get(i).hasId(this.securityQuestions.get(j).getId())) {
                        ((BaseActivity3) this.viewContext).showStatusDialog(getString(R.string.error_same_question), true);
                        return null;
                    }
                }
            }
            ArrayList arrayList = new ArrayList();
            for (QuestionEntity questionEntity : this.securityQuestions) {
                if (TextUtils.isEmpty(questionEntity.getQuestion())) {
                    ((BaseActivity3) this.viewContext).showStatusDialog(getString(R.string.error_empty_questions), true);
                    return null;
                } else if (TextUtils.isEmpty(questionEntity.getAnswer())) {
                    ((BaseActivity3) this.viewContext).showStatusDialog(getString(R.string.error_fill_all_fields_all_security_questions), true);
                    return null;
                } else {
                    // The copy carries only the id, question and answer; the view holder position
                    // that addSecurityQuestion keys on is not set on it.
                    QuestionEntity answerCopy = new QuestionEntity();
                    answerCopy.setId(questionEntity.getId());
                    answerCopy.setQuestion(questionEntity.getQuestion());
                    answerCopy.setAnswer(questionEntity.getAnswer());
                    arrayList.add(answerCopy);
                }
            }
            return arrayList;
        }
    }

    @Override
    public void onFailure(String str) {
        // On failure the session records that the security questions are not set, and the
        // dashboard opens anyway.
        SessionManager.getInstance().setSecurityQuestionSet(false);
        ((LoginActivity) this.viewContext).openDashboard();
    }

    /**
     * Keeps one pick per view holder position. The first pick starts a new list, a pick at a
     * position already held replaces the old one and moves to the end, and any other pick is
     * appended. Example: picks at positions 0 and 1, then a new pick at 0, leave the list as
     * position 1 followed by the new position 0.
     */
    @Override
    public void addSecurityQuestion(QuestionEntity questionEntity) {
        if (CollectionUtils.isEmpty(this.securityQuestions)) {
            ArrayList arrayList = new ArrayList();
            this.securityQuestions = arrayList;
            arrayList.add(questionEntity);
            return;
        }
        // Replace the answer previously given at the same position
        for (QuestionEntity existing : this.securityQuestions) {
            if (existing.getViewHolderPosition() == questionEntity.getViewHolderPosition()) {
                // Returning right after remove stops the for-each from moving on over the changed
                // list, which would throw ConcurrentModificationException.
                this.securityQuestions.remove(existing);
                this.securityQuestions.add(questionEntity);
                return;
            }
        }
        this.securityQuestions.add(questionEntity);
    }

    /**
     * Stores the entity for later filtering and checks, then hands the dialog a list that holds
     * the same entity once per required question; for example, a required count of "2" gives a
     * list of two. The fragment registers itself as the dialog's RegisterView, ResultListener and
     * SpinnerCallback.
     */
    public void showSecurityQuestions(SecurityQuestionsEntity securityQuestionsEntity) {
        this.securityQuestionsEntity = securityQuestionsEntity;
        int parseIntOrZero = StringUtils2.parseIntOrZero(securityQuestionsEntity.getRequiredQuestion());
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < parseIntOrZero; i++) {
            arrayList.add(securityQuestionsEntity);
        }
        this.securityQuestionsDialog = new SecurityQuestionsDialog();
        this.securityQuestionsDialog.setQuestions(arrayList);
        this.securityQuestionsDialog.setRegisterView(this);
        this.securityQuestionsDialog.setResultListener(this);
        this.securityQuestionsDialog.setSpinnerCallback(this);
        this.securityQuestionsDialog.show(getActivity().getSupportFragmentManager(), "TAG");
    }

    public void showSessionTimeoutDialog() {
        DialogBuilder2 dialog = new DialogBuilder2();
        dialog.setTitle(getString(R.string.title_session_time_out));
        dialog.setMessage(getString(R.string.message_session_time_out));
        dialog.show(this.viewContext.getActivity().getSupportFragmentManager(), "TAG");
    }

    /**
     * Hides the Touch ID button, calls setFaSetup(false), blanks the stored password and saves the
     * user. The user id stays stored, so loadSavedUserId still prefills it.
     */
    public final void clearSavedCredentials() {
        hideTouchId();
        SessionManager.getInstance().setFaSetup(false);
        SessionManager.getInstance().getUser().setUserPassword("");
        SessionManager.getInstance().saveUser();
    }
}
