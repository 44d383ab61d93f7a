/*
 * Runs a three-page sign-up form held in a ViewFlipper: page 0 takes the SAN and a daytime phone,
 * page 1 the user ID, names and password, and the last page the security questions plus optional
 * recovery email and phone. onInit binds the views and setListeners wires them, and one shared
 * continue listener checks the current page before handing off to RegisterActivity (SAN check,
 * question loading, registration) or moving on with goNext. currentStep and the flipper's
 * displayed child move together in goNext and goBack, and both drive the step circles and the help
 * text. Question picks reported by the adapter gather in questionEntries, which collectQuestions
 * checks before submitRegistration sends them.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.HNSApplication;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.RegisterActivity;
import com.peldeza.components.HughesSpinner;
import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.components.PasswordStrengthIndicator;
import com.peldeza.components.ViewNeedHelp;
import com.peldeza.entities.PasswordRulesEntity;
import com.peldeza.entities.QuestionEntity;
import com.peldeza.entities.SecurityQuestionsEntity;
import com.peldeza.entities.input.CheckEmailInput;
import com.peldeza.entities.input.RegisterUserInput;
import com.peldeza.entities.input.SanAndNumberInput;
import com.peldeza.entities.input.SecurityQuestionsLocaleInput;
import com.talleno.android.components.Button;
import com.talleno.android.components.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterPresenter extends BaseFragment implements RegisterView, SpinnerCallback, TextView.OnEditorActionListener {

    public ViewNeedHelp needHelp;
    public ViewFlipper flipper;
    public View overlayView;
    public View pageCounter1;
    public View pageCounter2;
    public View pageCounter3;
    public Button continueStepOne;
    public Button continueStepTwo;
    public Button continueStepThree;
    public HughesTextInputComponent sanInput;
    public HughesTextInputComponent daytimeNumberInput;
    public ImageView emailAvailabilityIcon;
    public HughesTextInputComponent userIdInput;
    public HughesTextInputComponent firstNameInput;
    public HughesTextInputComponent lastNameInput;
    public HughesTextInputComponent passwordInput;
    public HughesTextInputComponent confirmPasswordInput;
    public HughesTextInputComponent recoveryEmailInput;
    public HughesTextInputComponent recoveryNumberInput;
    public Button cancelStepOne;
    public Button cancelStepTwo;
    public Button cancelStepThree;
    public RecyclerView questionList;
    /**
     * One entry per security-question row, kept unique by view-holder position in
     * addSecurityQuestion and cleared when a changed SAN rebuilds the question list.
     */
    public final List<QuestionEntity> questionEntries = new ArrayList<>();
    /**
     * 1-based step number, kept one above the flipper's displayed child by goNext and goBack, and
     * passed to updateStepIndicator.
     */
    public int currentStep = 1;
    /**
     * When set, pressing back on page 1 ends the activity through finishOk instead of returning to
     * page 0.
     */
    public boolean skipBackNavigation;
    public com.talleno.android.components.TextView titleView;
    /**
     * Starts true and is set back to true on every user ID edit, so only a negative answer from
     * setEmailAvailable stops page 1 from advancing.
     */
    public boolean emailAvailable = true;
    /**
     * Set by the timer started in onInit after two seconds; from then on setHughesWifi ignores new
     * values.
     */
    public boolean timeoutElapsed;
    /**
     * Recomputed by updateSanChanged on each page-0 submit; goNext reads it to decide whether
     * later pages must be wiped.
     */
    public boolean sanChanged;
    public PasswordRulesEntity passwordRules;
    public SecurityQuestionsEntity securityQuestions;
    public boolean hughesWifi;
    public PasswordStrengthIndicator passwordStrengthIndicator;
    public String previousSan;
    /**
     * Handler and runnable for the delayed email check; both are replaced on each schedule, and
     * cancelEmailCheck removes only the latest runnable.
     */
    public Handler handler;
    public Runnable emailCheckRunnable;
    /**
     * Filled by collectQuestions in the continue listener just before submitRegistration reads it.
     */
    public List<QuestionEntity> selectedQuestions;

    public RegisterPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    /**
     * On page 0 this closes the screen directly; on any later page goBack steps back one page.
     */
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (flipper.getDisplayedChild() > 0) {
                goBack();
            } else {
                RegisterPresenter.this.getActivity().finish();
            }
        }
    };

    /**
     * Both the arrow and the "back" label get the same listener, so tapping either acts like the
     * back action.
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        android.widget.ImageView arrow = findView(R.id.imgBack);
        com.talleno.android.components.TextView txtBack = findView(R.id.txtBack);
        arrow.setOnClickListener(backClickListener);
        txtBack.setOnClickListener(backClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_register_activity;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onInit() {
        flipper = findView(R.id.flipper);
        overlayView = findView(R.id.overlayView);
        needHelp = findView(R.id.needHelp);
        pageCounter1 = findView(R.id.pageCounter1);
        pageCounter2 = findView(R.id.pageCounter2);
        pageCounter3 = findView(R.id.pageCounter3);
        titleView = findView(R.id.textRegister);
        // Text is set here and then set again by updateHelpMessage, which also picks help option 1
        // for page 0.
        needHelp.setMessage(getString(R.string.help_register_san));
        needHelp.setClickableText(getString(R.string.text_clickable));
        updateHelpMessage();

        emailAvailabilityIcon = findView(R.id.imgEmailAvailability);

        // Read once at start-up; if it is null, validatePassword rejects every password.
        passwordRules = SessionManager.getInstance().getPasswordRules();

        daytimeNumberInput = findView(R.id.editTextDaytimeNumber);
        // The 10-character cap together with the "< 10" check in the continue listener means page
        // 0 only accepts exactly 10 characters.
        daytimeNumberInput.addFilterWithMaxLength(InputFilterFactory.phoneNumberFilter(), 10);
        daytimeNumberInput.addSpaceDashStripper();
        sanInput = findView(R.id.editTextSANNumber);
        cancelStepOne = findView(R.id.btnCancelStepOne);
        continueStepOne = findView(R.id.btnContinueStepOne);
        sanInput.setHelpTexts(getString(R.string.hint_message_san),
                getString(R.string.hint_title_san), "SAN Help Clicked Event", getString(R.string.text_clickable));
        // The SAN is forced to upper case and capped at 16 characters; the continue listener also
        // requires at least 3.
        sanInput.addFilterWithMaxLength(new InputFilter.AllCaps(), 16);
        sanInput.disableSuggestions();
        sanInput.setHelpTexts(getString(R.string.hint_message_san),
                getString(R.string.hint_title_san), "SAN Help Clicked Event", getString(R.string.text_clickable));

        userIdInput = findView(R.id.editTextUserId);
        firstNameInput = findView(R.id.editTextFirstName);
        lastNameInput = findView(R.id.editTextLastName);
        passwordInput = findView(R.id.editTextPassword);
        confirmPasswordInput = findView(R.id.editTextConfirmPassword);
        cancelStepTwo = findView(R.id.btnCancelStepTwo);
        continueStepTwo = findView(R.id.btnContinueStepTwo);
        recoveryEmailInput = findView(R.id.editTextRecoveryEmail);
        recoveryNumberInput = findView(R.id.editTextRecoveryNumber);
        cancelStepThree = findView(R.id.btnCancelStepThree);
        continueStepThree = findView(R.id.btnContinueStepThree);
        questionList = findView(R.id.recyclerView);

        questionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recoveryNumberInput.addFilterWithMaxLength(InputFilterFactory.phoneNumberFilter(), 10);

        passwordStrengthIndicator = findView(R.id.passwordStrengthIndicator);
        ((RegisterActivity) viewContext).loadDeviceInfo();

        // getDimension returns pixels as a float; the cast cuts off the fraction, so 12.75 becomes
        // 12.
        int marginTop = (int) viewContext.getActivity().getResources().getDimension(R.dimen._6sdp);
        passwordInput.setClearButtonMarginTop(marginTop);
        confirmPasswordInput.setClearButtonMarginTop(marginTop);

        // Wi-Fi state updates are only accepted during the first two seconds
        final Timer timeoutTimer = new Timer();
        // The task runs on the Timer's own thread; cancelling the timer inside the task lets that
        // thread end after this one run.
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeoutElapsed = true;
                timeoutTimer.cancel();
            }
        }, 2000L);

        linkNextFocus();
    }

    @Override
    public void setListeners() {
        passwordInput.setNextFocus(confirmPasswordInput.getTextInputEditText());
        firstNameInput.getTextInputEditText().requestFocus();

        // The last page is handled first: collectQuestions shows its own error and returns null,
        // and the recovery checks run only after it passes, so at most one dialog appears. Earlier
        // pages go through the empty-field and length checks before onContinueClicked.
        final View.OnClickListener nextClickListener = view -> {
            AppHelper.hideKeyboard(getActivity());
            if (flipper.getDisplayedChild() == flipper.getChildCount() - 1) {
                selectedQuestions = collectQuestions();
                if (!CollectionUtils.isEmpty(selectedQuestions) && validateRecoveryEmail() && validateRecoveryPhone()) {
                    submitRegistration();
                }
                return;
            }
            if (hasEmptyFields()) {
                ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_fill_all_fields), true);
                return;
            }
            if (flipper.getDisplayedChild() == 0) {
                // With the SAN filter above, a SAN of 3 to 16 characters passes; "AB" is rejected
                // here.
                if (sanInput.getText().length() < 3) {
                    ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_san_minimum_limit), true);
                    return;
                }
                if (daytimeNumberInput.getText().length() < 10) {
                    ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_daytime_phone_limit), true);
                    return;
                }
            }
            onContinueClicked();
        };

        // When the screen was opened from the accounts list, the parent is closed as well;
        // otherwise only this activity finishes.
        final View.OnClickListener cancelClickListener = view -> {
                    if (((RegisterActivity) viewContext).isFromAccountsList()) {
                        ((RegisterActivity) viewContext).finishAndCloseParent();
                        return;
                    }
                    getActivity().finish();
                };

        // Shared by the SAN field's help link and the help view. The modem page opens only when
        // the device is on Wi-Fi and the flag from setHughesWifi is true; otherwise an explanatory
        // dialog is shown.
        final ClickableLinkListener clickableLinkListener = () -> {
            if (NetworkUtils.isWifiConnected(getActivity()) && hughesWifi) {
                ((BaseActivity3) viewContext).openUrl(AppConfig.getModemUrl());
                return;
            }
            DialogBuilder2 dialogBuilder = new DialogBuilder2();
            dialogBuilder.setPositiveText(getString(R.string.title_ok));
            dialogBuilder.setTitle(getString(R.string.error_title_wifi_peldeza));
            dialogBuilder.setMessage(getString(R.string.error_message_san));
            dialogBuilder.show(getActivity().getSupportFragmentManager(), RegisterPresenter.class.getSimpleName());
        };

        sanInput.setClickListener(clickableLinkListener);
        needHelp.setClickableLinkListener(clickableLinkListener);

        // The domain is rewritten only when the field loses focus, not on every keystroke.
        userIdInput.getTextInputEditText().setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                AppHelper.replaceEmailDomain(userIdInput.getTextInputEditText());
            }
        });

        userIdInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // resetEmailAvailability cancels any pending check, and a new one is then queued, so
            // typing keeps pushing the check back by 700 ms and only a pause of that length sends
            // a request. An empty field just resets.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    resetEmailAvailability();
                } else {
                    resetEmailAvailability();
                    scheduleEmailCheck();
                }
            }
        });

        passwordInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The strength meter is recomputed from the full text after every edit.
                passwordStrengthIndicator.updateStrength(s.toString());
            }
        });

        // The icon's tag holds the drawable id that setEmailAvailable set; the dialog is flagged
        // as an error whenever that id is not the green check.
        emailAvailabilityIcon.setOnClickListener(view -> {
            String message;
            if ((int) view.getTag() == R.drawable.green_check) {
                message = getString(R.string.email_available);
            } else {
                message = getString(R.string.email_unavailable);
            }

            ((BaseActivity3) viewContext).showStatusDialog(message, (int) view.getTag() != R.drawable.green_check);
        });

        continueStepOne.setOnClickListener(nextClickListener);
        continueStepTwo.setOnClickListener(nextClickListener);
        continueStepThree.setOnClickListener(nextClickListener);

        continueStepOne.setOnTouchListener(new TapClickListener());
        continueStepTwo.setOnTouchListener(new TapClickListener());
        continueStepThree.setOnTouchListener(new TapClickListener());

        // Pressing the keyboard action on these buttons only hides the keyboard, as onEditorAction
        // below returns false.
        continueStepOne.setOnEditorActionListener(this);
        continueStepTwo.setOnEditorActionListener(this);
        continueStepThree.setOnEditorActionListener(this);

        cancelStepOne.setOnClickListener(cancelClickListener);
        cancelStepTwo.setOnClickListener(cancelClickListener);
        cancelStepThree.setOnClickListener(cancelClickListener);
    }

    /**
     * Returning false leaves the action unconsumed, so the default editor handling still runs
     * after the keyboard is hidden.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AppHelper.hideKeyboard(viewContext.getActivity());
        return false;
    }

    /**
     * Fills the SAN only while the field is empty, so text the user already typed is never
     * overwritten.
     */
    public void prefillSan(CharSequence san) {
        if (TextUtils.isEmpty(sanInput.getText())) {
            sanInput.setText(san);
        }
    }

    /**
     * An empty value is ignored, but a non-empty one replaces whatever is already in the field.
     */
    public void prefillDaytimeNumber(CharSequence daytimeNumber) {
        if (TextUtils.isEmpty(daytimeNumber)) {
            return;
        }
        daytimeNumberInput.setText(daytimeNumber);
    }

    /**
     * Text made only of whitespace trims to empty and queues nothing; otherwise
     * checkEmailAvailability runs on this thread after 700 ms.
     */
    public final void scheduleEmailCheck() {
        if (!TextUtils.isEmpty(userIdInput.getText().trim())) {
            handler = new Handler();
            emailCheckRunnable = () -> checkEmailAvailability();
            handler.postDelayed(emailCheckRunnable, 700);
        }
    }

    /**
     * Before the first schedule the handler is null and nothing happens.
     */
    public final void cancelEmailCheck() {
        if (handler != null) {
            handler.removeCallbacks(emailCheckRunnable);
        }
    }

    /**
     * Spanish is chosen when the device locale is Spanish or the SAN contains "hmx" in any case;
     * only when neither holds is English used. Example: on an English device the SAN "HMX0042"
     * lowercases to "hmx0042", which contains "hmx", so "SPANISH" is sent. The second argument is
     * always true.
     */
    public final SecurityQuestionsLocaleInput buildLocaleInput() {
        String language = "SPANISH";
        boolean onBehalf = true;
        if (!LocaleUtils.isSpanishLocale(HNSApplication.getInstance().getApplicationContext())
                && (TextUtils.isEmpty(sanInput.getText()) || !sanInput.getText().toLowerCase().contains("hmx"))) {
            language = "ENGLISH";
        }

        return new SecurityQuestionsLocaleInput(language, onBehalf);
    }

    /**
     * Sends the user ID with its domain stripped, plus the SAN and daytime number; any result
     * comes back through other methods such as setEmailAvailable.
     */
    public final void checkEmailAvailability() {
        String userId = StringUtils2.stripEmailDomain(userIdInput.getText());

        CheckEmailInput input = new CheckEmailInput();
        input.setAccessToken("");
        input.setSan(sanInput.getText());
        input.setDayPhoneNumber(daytimeNumberInput.getText());
        input.setEmail(userId);

        ((RegisterActivity)viewContext).checkEmailAvailability2(input);
    }

    /**
     * True only when an earlier SAN exists and differs. Example: the first submit of "ABC" gives
     * false because previousSan is empty; a later "ABD" gives true; "ABD" again gives false.
     */
    public final void updateSanChanged() {
        sanChanged = !TextUtils.isEmpty(previousSan) && !StringUtils.areEqual(sanInput.getText(), previousSan);
        previousSan = sanInput.getText();
    }

    /**
     * Removes the icon image and tag, hides the icon and drops any pending check, leaving the
     * screen as if no check had run.
     */
    public final void resetEmailAvailability() {
        emailAvailable = true;
        emailAvailabilityIcon.setBackgroundResource(0);
        emailAvailabilityIcon.setTag(null);
        emailAvailabilityIcon.setVisibility(View.INVISIBLE);

        cancelEmailCheck();
    }

    /**
     * Shows the progress indicator together with an overlay view; hideOverlay reverses both.
     */
    public void showOverlay() {
        showProgress();
        overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * Values arriving more than two seconds after onInit are dropped, so the flag keeps the last
     * value received inside that window.
     */
    public void setHughesWifi(boolean hughesWifi) {
        if (!timeoutElapsed) {
            this.hughesWifi = hughesWifi;
        }
    }

    /**
     * Circles up to and including the current step are filled; the title changes for step 3.
     * Values outside 1 to 3 leave the indicator as it is.
     */
    public final void updateStepIndicator(int currentStep) {
        switch (currentStep) {
            case 1:
                setStepBackgrounds(R.drawable.bg_circle_tomato_two,
                        R.drawable.bg_circle_white_stroke_tomato_two,
                        R.drawable.bg_circle_white_stroke_tomato_two);
                titleView.setText(R.string.title_register);
                break;
            case 2:
                setStepBackgrounds(R.drawable.bg_circle_tomato_two,
                        R.drawable.bg_circle_tomato_two,
                        R.drawable.bg_circle_white_stroke_tomato_two);
                titleView.setText(R.string.title_register);
                break;
            case 3:
                setStepBackgrounds(R.drawable.bg_circle_tomato_two,
                        R.drawable.bg_circle_tomato_two,
                        R.drawable.bg_circle_tomato_two);
                titleView.setText(R.string.title_security_questions);
                break;
        }
    }

    public final void setStepBackgrounds(final int p1, final int p2, final int p3) {
        pageCounter1.setBackgroundResource(p1);
        pageCounter2.setBackgroundResource(p2);
        pageCounter3.setBackgroundResource(p3);
    }

    /**
     * Any page other than 0 or 1 reports true, but the continue listener handles the last page
     * before it calls this.
     */
    public final boolean hasEmptyFields() {
        if (flipper.getDisplayedChild() == 0) {
            return (TextUtils.isEmpty(daytimeNumberInput.getText()) || TextUtils.isEmpty(sanInput.getText()));
        } else if (flipper.getDisplayedChild() == 1) {
            return (TextUtils.isEmpty(userIdInput.getText()) ||
                    TextUtils.isEmpty(firstNameInput.getText()) ||
                    TextUtils.isEmpty(lastNameInput.getText()) ||
                    TextUtils.isEmpty(passwordInput.getText()) ||
                    TextUtils.isEmpty(confirmPasswordInput.getText()));
        }
        return true;
    }

    /**
     * Runs when leaving page 0. If the SAN changed, every field on the later pages is cleared and
     * the question list is rebuilt with a new adapter from the loaded questions, and earlier picks
     * are dropped from questionEntries.
     */
    public final void resetFieldsOnSanChange() {
        if (sanChanged) {
            userIdInput.setText("");
            firstNameInput.setText("");
            lastNameInput.setText("");
            passwordInput.setText("");
            confirmPasswordInput.setText("");
            recoveryEmailInput.setText("");
            recoveryNumberInput.setText("");
            if (securityQuestions != null) {
                showSecurityQuestions(securityQuestions);
                questionEntries.clear();
            }
        }
    }

    public void hideOverlay() {
        hideProgress();
        overlayView.setVisibility(View.GONE);
    }

    /**
     * The slide animations are set before showNext because they apply to the next flip.
     * currentStep goes up by one with the page so the indicator and help text match it.
     */
    public void goNext() {
        int currentPage = flipper.getDisplayedChild();
        int totalPage = flipper.getChildCount();
        if (currentPage == totalPage) {
            return;
        }

        // Fields are wiped only when moving from page 0, which is where the SAN can change.
        if (flipper.getDisplayedChild() == 0) {
            resetFieldsOnSanChange();
        }

        flipper.setInAnimation(getActivity(), R.anim.slide_in_from_right);
        flipper.setOutAnimation(getActivity(), R.anim.slide_out_to_left);

        currentStep += 1;
        flipper.showNext();
        updateHelpMessage();
        updateStepIndicator(currentStep);
    }

    /**
     * The help text and option follow the displayed page (1, 2 or 3); only page 0 keeps a
     * clickable link text.
     */
    public final void updateHelpMessage() {
        if (flipper.getDisplayedChild() == 0) {
            needHelp.setMessage(getString(R.string.help_register_san));
            needHelp.setClickableText(getString(R.string.text_clickable));
            needHelp.setHelpOption(1);
        } else if (flipper.getDisplayedChild() == 1) {
            needHelp.setMessage(getString(R.string.help_password_rules));
            needHelp.setClickableText("");
            needHelp.setHelpOption(2);
        } else {
            needHelp.setMessage(getString(R.string.help_security_question));
            needHelp.setClickableText("");
            needHelp.setHelpOption(3);
        }
    }

    /**
     * Chains the focus: first name to last name, confirm password to the page-1 continue button,
     * and recovery email to recovery number.
     */
    public final void linkNextFocus() {
        firstNameInput.setNextFocus(lastNameInput.getTextInputEditText());
        confirmPasswordInput.setNextFocus(continueStepTwo);
        recoveryEmailInput.setNextFocus(recoveryNumberInput);
    }

    /**
     * Page 0 closes the screen; page 1 either finishes with an OK result when skipBackNavigation
     * is set, or clears both password fields before returning, so passwords must be typed again.
     */
    public void goBack() {
        if (flipper.getDisplayedChild() == 0) {
            RegisterPresenter.this.getActivity().finish();
            return;
        }

        if (flipper.getDisplayedChild() == 1) {
            if (skipBackNavigation) {
                ((RegisterActivity) viewContext).finishOk();
                return;
            }
            passwordInput.setText("");
            confirmPasswordInput.setText("");
        }

        flipper.setInAnimation(getActivity(), R.anim.slide_in_from_left);
        flipper.setOutAnimation(getActivity(), R.anim.slide_out_to_right);

        flipper.showPrevious();
        currentStep -= 1;
        updateHelpMessage();
        updateStepIndicator(currentStep);
    }

    /**
     * Page 0 goes to the server SAN check. Page 1 needs a valid password and an email not marked
     * unavailable; if the questions are not loaded yet it requests them and returns without
     * advancing, and only with questions present does it call goNext.
     */
    public final void onContinueClicked() {
        if (flipper.getDisplayedChild() == 0) {
            submitStepOne();
        } else if (flipper.getDisplayedChild() == 1) {
            if (!validatePassword()) {
                return;
            }

            if (emailAvailable) {
                if (securityQuestions == null || securityQuestions.getQuestionEntities() == null) {
                    ((RegisterActivity) viewContext).loadSecurityQuestions(buildLocaleInput());
                    return;
                }
                goNext();
            } else {
                DialogUtils.showError(getActivity(), getString(R.string.email_unavailable));
            }
        }
    }

    public final void submitStepOne() {
        // The trimmed SAN is written back before updateSanChanged so that " ABC " and "ABC"
        // compare as equal, and the trimmed value is also what is sent.
        sanInput.setText(sanInput.getText().trim());
        updateSanChanged();
        SanAndNumberInput input = new SanAndNumberInput(sanInput.getText(), daytimeNumberInput.getText());
        input.setAccessToken("");
        ((RegisterActivity) viewContext).validateSanAndNumber(input);
    }

    /**
     * Checks run in order and stop at the first failure with its own dialog: the passwords match,
     * rules are loaded, the minimum length, allowed characters, strength, and then no spaces.
     * Example: with a rule length of 8, "abc" fails here and the length 8 is put into the message.
     */
    public final boolean validatePassword() {
        if (!TextValidator.isMatching(passwordInput.getText(), confirmPasswordInput.getText())) {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_password_different), true);
            return false;
        }

        if (passwordRules == null) {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_no_password_rules), true);
            return false;
        } else if (!TextValidator.meetsMinLength(passwordInput.getText(), passwordRules.getLength())) {
            ((BaseActivity3) viewContext).showStatusDialog(String.format(getString(R.string.error_password_length_prefix), String.valueOf(passwordRules.getLength())), true);
            return false;
        } else if (passwordRules.hasInvalidCharacters(passwordInput.getText())) {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_password_invalid_characters), true);
            return false;
        } else if (!passwordRules.isPasswordStrong(passwordInput.getText())) {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_weak_password), true);
            return false;
        } else if (TextValidator.contains(passwordInput.getText(), " ")) {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_password_has_space), true);
            return false;
        }

        return true;
    }

    public void setSkipBackNavigation(boolean skipBackNavigation) {
        this.skipBackNavigation = skipBackNavigation;
    }

    public void showSecurityQuestions(SecurityQuestionsEntity securityQuestions) {
        this.securityQuestions = securityQuestions;

        // The required count comes as a string; text that does not parse gives 0 and an empty
        // list. Example: "3" adds the same entity three times, so the adapter shows three rows.
        int requiredQuestions = StringUtils2.parseIntOrZero(securityQuestions.getRequiredQuestion());
        List<SecurityQuestionsEntity> entities = new ArrayList<>();
        for (int i = 0; i < requiredQuestions; i++) {
            entities.add(securityQuestions);
        }

        SecurityQuestionsAdapter adapter = new SecurityQuestionsAdapter(entities, this, false, this);
        questionList.setAdapter(adapter);
    }

    @Override
    public void onSpinnerReady(HughesSpinner spinner) {
        // Works on a copy so removals never change the loaded question list. A question is dropped
        // when any recorded entry has its id, unless its text equals this spinner's current
        // selection. Example: with entries for ids 4 and 7 and this spinner showing question 4, 4
        // stays and 7 is removed.
        List<QuestionEntity> questionEntities = QuestionListCopier.copyOf(securityQuestions.getQuestionEntities());
        int answeredSize = questionEntries.size();
        String selectedText = spinner.getSelectedItem();
        Iterator<QuestionEntity> itr = questionEntities.iterator();

        // Drop questions already picked in another spinner, keeping this spinner's own selection
        while (itr.hasNext()) {
            if (!itr.hasNext()) {
                return;
            }
            QuestionEntity entity = itr.next();

            for (int i = 0; i < answeredSize; i++) {
                if (questionEntries.get(i).hasId(entity.getId()) && !entity.getQuestion().equals(selectedText)) {
                    itr.remove();
                    break;
                }
            }
        }
        // The selection is applied again after the list is replaced, so the spinner keeps showing
        // its own pick.
        spinner.updateQuestions(questionEntities);
        spinner.selectItem(selectedText);
    }

    /**
     * Keeps one entry per view-holder position: a new pick for a row replaces that row's old
     * entry. Removing inside the loop is followed at once by a return, so iteration does not go
     * on.
     */
    @Override
    public void addSecurityQuestion(QuestionEntity questionEntity) {
        if (CollectionUtils.isEmpty(questionEntries)) {
            questionEntries.add(questionEntity);
            return;
        }
        for (QuestionEntity entity : questionEntries) {
            if (entity.getViewHolderPosition() == questionEntity.getViewHolderPosition()) {
                questionEntries.remove(entity);
                questionEntries.add(questionEntity);
                return;
            }
        }
        questionEntries.add(questionEntity);
    }

    /**
     * The tag stores the drawable id so the icon's click listener can tell which message to show.
     */
    public void setEmailAvailable(boolean emailAvailable) {
        this.emailAvailable = emailAvailable;
        emailAvailabilityIcon.setVisibility(View.VISIBLE);
        if (emailAvailable) {
            emailAvailabilityIcon.setBackgroundResource(R.drawable.green_check);
            emailAvailabilityIcon.setTag(R.drawable.green_check);
        } else {
            emailAvailabilityIcon.setBackgroundResource(R.drawable.cross);
            emailAvailabilityIcon.setTag(R.drawable.cross);
        }
    }

    /**
     * The user ID is sent without its domain, while the preferred email gets the full text typed
     * in that field.
     */
    public final void submitRegistration() {
        RegisterUserInput input = new RegisterUserInput();
        input.setAccessToken("");
        input.setSan(sanInput.getText());
        input.setUserId(StringUtils2.stripEmailDomain(userIdInput.getText()));
        input.setFirstName(firstNameInput.getText());
        input.setLastName(lastNameInput.getText());
        input.setPassword(passwordInput.getText());
        input.setPreferredEmail(userIdInput.getText());
        input.setRecoveryEmail(recoveryEmailInput.getText());
        input.setRecoveryTextNumber(recoveryNumberInput.getText());
        input.setQuestions(selectedQuestions);

        ((RegisterActivity)viewContext).registerUser2(input);
    }

    /**
     * Returns null on every failure; a missing question set gives null with no dialog, and every
     * other failure shows its dialog first. Example: with "3" required and two recorded entries,
     * the empty-questions error is shown. On success each entry is copied to a new entity with
     * only its id, question and answer.
     */
    public final List<QuestionEntity> collectQuestions() {
        if (securityQuestions == null) {
            return null;
        } else if (CollectionUtils.isEmpty(questionEntries)) {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_fill_all_fields), true);
            return null;
        } else if (StringUtils2.parseIntOrZero(securityQuestions.getRequiredQuestion()) > questionEntries.size()) {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_empty_questions), true);
            return null;
        }
        int entriesSize = questionEntries.size();
        for (int i = 0; i < entriesSize; i++) {
            for (int j = 1; j < entriesSize; j++) {
                if (i != j) {
                    if (questionEntries.get(i).hasId(questionEntries.get(j).getId())) {
                        ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_same_question), true);
                        return null;
                    }
                }
            }
        }

        List<QuestionEntity> questionList = new ArrayList<>();

        for (QuestionEntity questionEntry : questionEntries) {
            if (TextUtils.isEmpty(questionEntry.getQuestion())) {
                ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_empty_questions), true);
                return null;
            } else if (TextUtils.isEmpty(questionEntry.getAnswer())) {
                ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_fill_all_fields_all_security_questions), true);
                return null;
            } else if (!TextUtils.isEmpty(questionEntry.getQuestion()) && !TextUtils.isEmpty(questionEntry.getAnswer())) {
                QuestionEntity questionEntity = new QuestionEntity();
                questionEntity.setId(questionEntry.getId());
                questionEntity.setQuestion(questionEntry.getQuestion());
                questionEntity.setAnswer(questionEntry.getAnswer());
                questionList.add(questionEntity);
            } else {
                ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_all_fields), true);
                return null;
            }
        }
        return questionList;
    }

    /**
     * An empty recovery email passes. A malformed one shows the invalid-email error, and a
     * well-formed one is still rejected when it contains the domain from the string resource.
     */
    public final boolean validateRecoveryEmail() {
        if (TextValidator.isEmpty(recoveryEmailInput.getText()) || TextValidator.isValidEmail(recoveryEmailInput.getText())) {
            if (!TextValidator.isEmpty(recoveryEmailInput.getText())) {
                if (TextValidator.contains(recoveryEmailInput.getText(), getString(R.string.hughes_domain_name))) {
                    ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_non_hughes_recovery_email), true);
                    return false;
                }
            }
        } else {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_profile_update_billing_email_not_valid), true);
            return false;
        }
        return true;
    }

    public final boolean validateRecoveryPhone() {
        // Recovery phone is not mandatory
        if (TextValidator.isEmpty(recoveryNumberInput.getText())) {
            return true;
        } else if (!TextValidator.hasValidLength(recoveryNumberInput.getText(), 10)) {
            ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_recovery_phone_limit), true);
            return false;
        }
        return true;
    }
}
