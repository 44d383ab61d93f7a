/*
 * A three-step password reset wizard held in a ViewFlipper: enter a user id, answer security
 * questions, then choose a new password. Every continue button goes to submitCurrentPage, which
 * checks the shown step and hands a request object to the hosting ForgotPasswordActivity. Nothing
 * here moves the wizard forward after a request, so goToNextPage, onQuestionsLoaded and
 * setResetToken are public for outside callers. The 1-based currentPage follows the flipper's
 * 0-based child index and selects both the progress dots and the paragraph text. Going back always
 * clears the password fields and the reset token.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ForgotPasswordActivity;
import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.components.PasswordStrengthIndicator;
import com.peldeza.components.ViewNeedHelp;
import com.peldeza.entities.PasswordRulesEntity;
import com.peldeza.entities.QuestionEntity;
import com.peldeza.entities.input.CheckSecurityAnswerInput;
import com.peldeza.entities.input.ForgotPasswordUserIdInput;
import com.peldeza.entities.input.ResetPasswordInput;
import com.talleno.android.components.Button;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to QuestionAnswerAdapter in onQuestionsLoaded so that answers come back through
 * onAnswerSelected, and acts as the editor-action listener that hides the keyboard.
 */
public class ForgotPasswordFragment extends BaseFragment
        implements AnswerSelectionListener, TextView.OnEditorActionListener {

    /**
     * Keyed by the codes in R.array.forgot_pw_para_code and read with currentPage, so a page with
     * no matching code gets null paragraph text.
     */
    private final Map<Integer, String> pageParagraphs = new HashMap<>();
    /**
     * Holds question key to non-empty answer; validateSecurityAnswers compares its size with the
     * adapter's item count.
     */
    private final HashMap<String, String> securityAnswers = new HashMap<>();

    private Button userIdContinueButton,
            securityQuestionContinueButton,
            cancelButton,
            securityQuestionCancelButton,
            cancelNewPasswordButton,
            submitPasswordButton;

    private com.talleno.android.components.TextView forgotUserIdLink;
    private View pageCounter1, pageCounter2, pageCounter3;
    private ViewFlipper wizardFlipper;
    private RecyclerView securityQuestionRecycler;
    private QuestionAnswerAdapter securityQuestionAdapter;
    private HughesTextInputComponent userIdInput;
    private HughesTextInputComponent newPasswordInput;
    private HughesTextInputComponent confirmPasswordInput;
    private com.talleno.android.components.TextView paragraphTextView;
    private PasswordStrengthIndicator passwordStrengthIndicatorView;

    private View overlayView;
    private ViewNeedHelp needHelpView;
    /**
     * Starts at 1 for flipper child 0 and is moved only by goToNextPage and goToPreviousPage, one
     * step at a time.
     */
    private int currentPage = 1;

    /**
     * Stays null until setResetToken is called, is set to "" by clearPasswordFields, and is sent
     * with the step-three reset request.
     */
    private String resetToken;


    public ForgotPasswordFragment(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_forgot_password_activity;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getProgressBarId() {
        return R.id.progressBar;
    }

    /**
     * setListeners dereferences the fields bound here, so the listeners can only be attached after
     * this has run.
     */
    @Override
    protected void onInit() {
        bindViews();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        ImageView imgBack = findView(R.id.imgBack);
        TextView txtBack = findView(R.id.txtBack);

        // The back arrow and its label share one listener, so both act the same way.
        imgBack.setOnClickListener(backClickListener);
        txtBack.setOnClickListener(backClickListener);
    }

    @Override
    protected void setListeners() {

        // All three cancel buttons close the screen through the activity, whichever step is shown.
        final View.OnClickListener cancelClickListener = v -> cancelForgotPassword();
        forgotUserIdLink.setOnClickListener(v -> ((ForgotPasswordActivity) viewContext).openForgotUserId());

        // One listener serves all three continue buttons, because submitCurrentPage works out the
        // action from the displayed child.
        final View.OnClickListener nextPageListener = v -> submitCurrentPage();
        final TapClickListener touchListener = new TapClickListener();

        newPasswordInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-rates the strength after every edit, using the whole current text.
                passwordStrengthIndicatorView.updateStrength(s.toString());
            }
        });

        userIdInput.getTextInputEditText().setOnFocusChangeListener((view, hasFocus) -> {
        });

        userIdInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        userIdContinueButton.setOnClickListener(nextPageListener);
        securityQuestionContinueButton.setOnClickListener(nextPageListener);
        submitPasswordButton.setOnClickListener(nextPageListener);

        userIdContinueButton.setOnTouchListener(touchListener);
        securityQuestionContinueButton.setOnTouchListener(touchListener);
        submitPasswordButton.setOnTouchListener(touchListener);

        securityQuestionCancelButton.setOnClickListener(cancelClickListener);
        cancelNewPasswordButton.setOnClickListener(cancelClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        userIdContinueButton.setOnEditorActionListener(this);
        securityQuestionContinueButton.setOnEditorActionListener(this);
        submitPasswordButton.setOnEditorActionListener(this);
    }

    /**
     * Every editor action hides the keyboard first.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppHelper.hideKeyboard(viewContext.getActivity());
        // Returning false leaves the action unconsumed, so the default handling still runs after
        // the keyboard is hidden.
        return false;
    }

    /**
     * Shows the progress bar and the overlay together; hideOverlay undoes both.
     */
    public void showOverlay() {
        showProgress();
        overlayView.setVisibility(View.VISIBLE);
    }

    public void hideOverlay() {
        hideProgress();
        overlayView.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter with this fragment as its listener and hides the help view, which
     * goToPreviousPage shows again only on returning to the first step.
     */
    public void onQuestionsLoaded(List<QuestionEntity> questionList) {
        securityQuestionAdapter = new QuestionAnswerAdapter(questionList, ForgotPasswordFragment.this);
        securityQuestionRecycler.setAdapter(securityQuestionAdapter);
        needHelpView.setVisibility(View.GONE);
    }

    // Each answer arrives as "key,value"; an empty value removes the entry.
    @Override
    public void onAnswerSelected(String rawAnswer) {
        // The limit of 2 keeps any later commas in the value: "q1,red, blue" gives key "q1" and
        // value "red, blue", while "q1" or "q1," removes the q1 entry.
        List<String> items = Arrays.asList(rawAnswer.split(",", 2));

        if (items.size() > 1 && !TextUtils.isEmpty(items.get(1))) {
            securityAnswers.put(items.get(0), items.get(1));
        } else {
            securityAnswers.remove(items.get(0));
        }
    }

    /**
     * On the first step back leaves the activity; on later steps it moves back one step.
     */
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (wizardFlipper.getDisplayedChild() > 0) {
                goToPreviousPage();
            } else {
                getActivity().finish();
            }
        }
    };

    private void clearPasswordFields() {
        newPasswordInput.setText("");
        confirmPasswordInput.setText("");

        // A token from an earlier answer check is dropped, so a reset after stepping back needs a
        // fresh setResetToken.
        resetToken = "";
    }

    public void goToPreviousPage() {
        // Runs even when the activity is about to finish, so typed passwords never survive a
        // backward move.
        clearPasswordFields();
        if (wizardFlipper.getDisplayedChild() == 0) {
            getActivity().finish();
            return;
        } else {
            wizardFlipper.setInAnimation(getActivity(), R.anim.slide_in_from_left);
            wizardFlipper.setOutAnimation(getActivity(), R.anim.slide_out_to_right);
            wizardFlipper.showPrevious();

            // Pre-decrement, so the dots and the paragraph use the new page: going back from page
            // 3 shows page 2 with two filled dots.
            updatePageCounter(--currentPage);
            paragraphTextView.setText(pageParagraphs.get(currentPage));
        }

        if (wizardFlipper.getDisplayedChild() == 0) {
            // Back on the first step, the help view comes back after a 500 ms delay.
            new Handler().postDelayed(() -> needHelpView.setVisibility(View.VISIBLE), 500);
        }
    }

    public void goToNextPage() {
        if (wizardFlipper.getDisplayedChild() == wizardFlipper.getChildCount()) {
            return;
        }

        // Hides the keyboard before the slide so it doesn't cover the next step.
        AppHelper.hideKeyboard(getView().getContext());

        wizardFlipper.setInAnimation(getActivity(), R.anim.slide_in_from_right);
        wizardFlipper.setOutAnimation(getActivity(), R.anim.slide_out_to_left);
        wizardFlipper.showNext();

        // Pre-increment: from page 1 currentPage becomes 2 before the counter and paragraph are
        // updated.
        updatePageCounter(++currentPage);
        paragraphTextView.setText(pageParagraphs.get(currentPage));
    }

    private void bindViews() {
        userIdContinueButton = findView(R.id.btnUserIdContinue);
        securityQuestionContinueButton = findView(R.id.btnSecurityQuestionContinue);
        cancelButton = findView(R.id.btnCancel);
        securityQuestionCancelButton = findView(R.id.btnSecurityQuestionCancel);
        submitPasswordButton = findView(R.id.btnSubmitNewPassword);
        cancelNewPasswordButton = findView(R.id.btnCancelNewPassword);

        forgotUserIdLink = findView(R.id.linkForgotUserId);
        userIdInput = findView(R.id.editTextUserId);

        pageCounter1 = findView(R.id.pageCounter1);
        pageCounter2 = findView(R.id.pageCounter2);
        pageCounter3 = findView(R.id.pageCounter3);

        wizardFlipper = findView(R.id.forgotPasswordWizard);
        securityQuestionRecycler = findView(R.id.securityQuestionRecycler);
        // A RecyclerView lays out no items without a layout manager, so one is set before any
        // adapter arrives.
        securityQuestionRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        overlayView = findView(R.id.overlayView);

        paragraphTextView = findView(R.id.textViewForgotPasswordPara);
        newPasswordInput = findView(R.id.editTextNewPassword);

        confirmPasswordInput = findView(R.id.editTextConfirmPassword);
        passwordStrengthIndicatorView = findView(R.id.passwordStrengthIndicator);

        needHelpView = findView(R.id.needHelp);
        needHelpView.setMessage(getString(R.string.help_forgot_password));
        needHelpView.setClickableText("");
        needHelpView.setHelpUrl("Help Forgot Password");

        // Fills pageParagraphs before any page change looks up text.
        loadPageParagraphs();

        // Focus order runs from the new password to the confirm field and then to the submit
        // button.
        newPasswordInput.setNextFocus(confirmPasswordInput.getTextInputEditText());
        confirmPasswordInput.setNextFocus(submitPasswordButton);

        // Converts the dimension resource to pixels, truncated to an int, so that both password
        // fields get the same clear-button offset.
        int topMargin = (int) viewContext.getActivity().getResources().getDimension(R.dimen._6sdp);
        newPasswordInput.setClearButtonMarginTop(topMargin);
        confirmPasswordInput.setClearButtonMarginTop(topMargin);
    }

    private void loadPageParagraphs() {
        String[] paragraphsText = getActivity().getApplicationContext()
                .getResources()
                .getStringArray(R.array.forgot_pw_para_text);

        int[] pageCodes = getActivity().getApplicationContext()
                .getResources()
                .getIntArray(R.array.forgot_pw_para_code);

        // Pairs the two arrays by index; pageCodes must be at least as long as paragraphsText, or
        // this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < paragraphsText.length; ++i) {
            pageParagraphs.put(pageCodes[i], paragraphsText[i]);
        }
    }

    private void cancelForgotPassword() {
        ((ForgotPasswordActivity) viewContext).closeScreen();
    }

    /**
     * Switches on the 0-based displayed child. Each case only sends a request after its checks
     * pass and does not change the page itself.
     */
    private void submitCurrentPage() {
        switch (wizardFlipper.getDisplayedChild()) {
            case 0:
                if (validateUserId()) {
                    // Writes the stripped id back into the field, so the user sees the value that
                    // getUserId sends.
                    userIdInput.setText(StringUtils2.stripEmailDomain(userIdInput.getText()));

                    // Any locale that isLocaleSpanish does not accept is sent as "ENGLISH".
                    String language = LocaleUtils.isSpanishLocale(getActivity()) ? "SPANISH" : "ENGLISH";
                    ForgotPasswordUserIdInput forgotPwInput = new ForgotPasswordUserIdInput(
                            getUserId(), language);
                    forgotPwInput.setAccessToken("");

                    ((ForgotPasswordActivity) viewContext).requestSecurityQuestions(forgotPwInput);
                }

                break;
            case 1:
                // Blocks the request until every question has a non-empty answer.
                if (validateSecurityAnswers()) {

                    CheckSecurityAnswerInput securityAnswerInput = new CheckSecurityAnswerInput(
                            getUserId(), securityAnswers);
                    securityAnswerInput.setAccessToken("");

                    ((ForgotPasswordActivity) viewContext).verifySecurityAnswers(securityAnswerInput);

                }

                break;
            case 2:
                // Returns early, so no request is built when any form check fails.
                if (!validateNewPasswordForm()) {
                    return;
                }

                // Sends the typed password together with resetToken, which is null if
                // setResetToken was never called.
                ResetPasswordInput resetInput = new ResetPasswordInput(getUserId(),
                        newPasswordInput.getText(), resetToken);

                resetInput.setAccessToken("");
                ((ForgotPasswordActivity) viewContext).resetPassword2(resetInput);

                break;
        }
    }

    private boolean validateUserId() {
        // Checks the stripped id, so only an empty result after stripping counts as missing.
        if (TextUtils.isEmpty(getUserId())) {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_login_user_id),
                    true);

            return false;
        }

        return true;
    }

    private boolean validateSecurityAnswers() {
        // With 3 questions and 2 non-empty answers, 2 != 3 and the dialog is shown; the check
        // counts answers, so it relies on each question using its own key.
        if (securityQuestionAdapter.getItemCount() != securityAnswers.size()) {

            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_fill_all_fields_all_security_questions), true);
            return false;
        }

        return true;
    }

    /**
     * Checks run in order: both fields present, fields match, no space, then the session rules.
     * The first failure shows its dialog and returns false.
     */
    private boolean validateNewPasswordForm() {

        // check for empty fields
        if (TextValidator.isEmpty(newPasswordInput.getText()) ||
                TextValidator.isEmpty(confirmPasswordInput.getText())) {

            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_fill_all_fields),
                    true);
            return false;
        }

        if (!TextValidator.isMatching(newPasswordInput.getText(), confirmPasswordInput.getText())) {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_text_password_not_match),
                    true);
            return false;
        } else if (TextValidator.contains(newPasswordInput.getText(), " ")) {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_password_has_space),
                    true);
            return false;
        }

        return validateNewPassword();
    }

    private boolean validateNewPassword() {

        // When the session has no rules, all rule checks are skipped, and any password that
        // matches its confirmation and has no space passes.
        PasswordRulesEntity passRules = SessionManager.getInstance().getPasswordRules();

        if (passRules != null) {

            if (!TextValidator.meetsMinLength(newPasswordInput.getText(),
                    passRules.getLength())) {

                String message = getString(R.string.error_text_password_length);
                // Puts the rule's length, as a string, into the resource's format placeholder.
                message = String.format(message, String.valueOf(passRules.getLength()));

                ((BaseActivity3) viewContext).showStatusDialog(message, true);
                return false;
            }

            // Invalid characters are checked before strength, so a password that fails both shows
            // only the character error.
            if (passRules.hasInvalidCharacters(newPasswordInput.getText())) {

                ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_password_invalid_characters),
                        true);
                return false;

            }
            if (!passRules.isPasswordStrong(newPasswordInput.getText())) {

                ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_text_password_strenth),
                        true);
                return false;
            }
        }

        return true;
    }

    private String getUserId() {
        // Reads the field each time, so it reflects any later edits.
        return StringUtils2.stripEmailDomain(userIdInput.getText());
    }

    /**
     * The parameter hides the field. Pages 1 to 3 fill that many dots; any other value leaves the
     * backgrounds unchanged.
     */
    private void updatePageCounter(int currentPage) {
        switch (currentPage) {
            case 1:
                setPageCounterBackgrounds(
                        R.drawable.bg_circle_tomato_two,
                        R.drawable.bg_circle_white_stroke_tomato_two,
                        R.drawable.bg_circle_white_stroke_tomato_two);

                break;
            case 2:
                setPageCounterBackgrounds(
                        R.drawable.bg_circle_tomato_two,
                        R.drawable.bg_circle_tomato_two,
                        R.drawable.bg_circle_white_stroke_tomato_two);

                break;
            case 3:
                setPageCounterBackgrounds(
                        R.drawable.bg_circle_tomato_two,
                        R.drawable.bg_circle_tomato_two,
                        R.drawable.bg_circle_tomato_two);
        }
    }

    private void setPageCounterBackgrounds(int page1, int page2,
                                           int page3) {
        pageCounter1.setBackgroundResource(page1);
        pageCounter2.setBackgroundResource(page2);
        pageCounter3.setBackgroundResource(page3);
    }

    /**
     * Stores the token sent by the step-three reset; clearPasswordFields wipes it whenever the
     * user goes back.
     */
    public void setResetToken(String resetToken) {
        this.resetToken = resetToken;
    }
}
