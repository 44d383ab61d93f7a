package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialog;
import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static com.peldeza.activities.AccountTestSupport.pointAppAt;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.QuestionField;
import com.peldeza.entities.PasswordRulesEntity;
import com.peldeza.entities.input.HNSInput;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.modem.ModemServer;
import unnamed.ApiCallback;
import unnamed.DialogBuilder2;
import unnamed.Preferences;
import unnamed.RegisterPresenter;
import unnamed.SessionManager;

/** Registering an online account in three steps; the SAN comes from the home modem. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AccountTestSupport {

    static ModemServer modem;

    @BeforeClass
    public static void startModem() throws Exception {
        modem = new ModemServer("DSS10000004");
        modem.start();
    }

    @AfterClass
    public static void stopModem() {
        modem.stop();
    }

    /** As the sign-in screen does before it offers registration: the password rules go into the session. */
    @Before
    public void passwordRules() {
        Preferences.putString(RuntimeEnvironment.getApplication(), "ModemUrl", modem.getBaseUrl());
        HNSInput input = new HNSInput();
        input.setAccessToken("");
        pointAppAt(server).getRegistrationService().retrievePasswordRules(input).enqueue(new ApiCallback<PasswordRulesEntity>() {
            @Override
            public void onSuccess(PasswordRulesEntity rules, int code) {
                SessionManager.getInstance().setPasswordRules(rules);
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
        assertTrue(waitUntil(() -> SessionManager.getInstance().getPasswordRules() != null));
    }

    static RegisterPresenter form(RegisterActivity screen) {
        return (RegisterPresenter) screen.presenter;
    }

    /** Step two straight away, as when the accounts list hands over a SAN and phone. */
    static RegisterActivity openOnStepTwo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("SAN", "DSS10000004").putExtra("DaytimeTAG", "4105550104")
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.tag_from_acocunts_list), true);
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals(1, form(screen).flipper.getDisplayedChild());
        return screen;
    }

    static void fillStepTwo(RegisterPresenter form, String userId, String password, String again) {
        form.userIdInput.setText(userId);
        form.firstNameInput.setText("Sam");
        form.lastNameInput.setText("Lee");
        form.passwordInput.setText(password);
        form.confirmPasswordInput.setText(again);
        // the availability check runs 700 ms after the last edit of the user id
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    @Test
    @Config(qualifiers = "h1600dp") // tall enough for all three question rows
    public void registeredAccountCanSignIn() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        RegisterPresenter form = form(screen);
        assertTrue(waitUntil(() -> "DSS10000004".equals(form.sanInput.getText())));

        form.daytimeNumberInput.setText("4105550104");
        form.continueStepOne.performClick();
        assertTrue(waitUntil(() -> form.flipper.getDisplayedChild() == 1));

        fillStepTwo(form, "samlee", "Fresh@5678", "Fresh@5678");
        assertTrue(waitUntil(() -> form.emailAvailabilityIcon.getTag() != null));
        form.continueStepTwo.performClick();
        assertTrue(waitUntil(() -> form.flipper.getDisplayedChild() == 2 && form.questionList.getChildCount() == 3));

        String[] answers = {"blue", "fido", "austin"};
        for (int i = 0; i < 3; i++) {
            QuestionField row = (QuestionField) form.questionList.getChildAt(i);
            row.getSpinner().setSelection(i + 1);
            shadowOf(Looper.getMainLooper()).idle();
            row.setAnswer(answers[i]);
        }
        form.continueStepThree.performClick();

        assertTrue(waitUntil(() -> screen.getString(R.string.msg_register_success).equals(dialogMessage(screen))));
        dialog(screen, DialogBuilder2.class).onPositive("");
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("skipMainScreen", false));
        assertEquals(0, signIn(server, "samlee", "Fresh@5678"));
    }

    @Test
    public void sanTooShortIsRefused() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        RegisterPresenter form = form(screen);
        waitUntil(() -> !form.sanInput.getText().isEmpty());
        form.sanInput.setText("AB");
        form.daytimeNumberInput.setText("4105550104");
        form.continueStepOne.performClick();

        assertTrue(waitUntil(() -> screen.getString(R.string.error_san_minimum_limit).equals(dialogMessage(screen))));
        assertEquals(0, form.flipper.getDisplayedChild());
    }

    @Test
    public void sanFieldTakesTextAndItsHelpShowsTitleAndMessage() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        RegisterPresenter form = form(screen);
        assertEquals(InputType.TYPE_CLASS_TEXT, form.sanInput.getTextInputEditText().getInputType() & InputType.TYPE_MASK_CLASS);

        form.sanInput.helpImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogBuilder2 help = dialog(screen, DialogBuilder2.class);
        assertEquals(screen.getString(R.string.hint_title_san), help.title);
        assertEquals(screen.getString(R.string.hint_message_san), help.message);
    }

    @Test
    public void differentPasswordsAreRefused() {
        RegisterActivity screen = openOnStepTwo();
        RegisterPresenter form = form(screen);
        fillStepTwo(form, "samlee2", "Fresh@5678", "Fresh@5679");
        form.continueStepTwo.performClick();

        assertTrue(waitUntil(() -> screen.getString(R.string.error_password_different).equals(dialogMessage(screen))));
        assertEquals(1, form.flipper.getDisplayedChild());
    }

    @Test
    public void unavailableEmailIsRefused() {
        RegisterActivity screen = openOnStepTwo();
        RegisterPresenter form = form(screen);
        fillStepTwo(form, "demouser", "Fresh@5678", "Fresh@5678");
        assertTrue(waitUntil(() -> form.emailAvailabilityIcon.getTag() != null));
        assertFalse(form.emailAvailable);

        form.continueStepTwo.performClick();
        assertTrue(waitUntil(() -> screen.getString(R.string.email_unavailable).equals(dialogMessage(screen))));
        assertEquals(1, form.flipper.getDisplayedChild());
    }
}
