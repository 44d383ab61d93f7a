package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static com.peldeza.activities.AccountTestSupport.pointAppAt;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.components.QuestionAnswerComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** User id, then the security answers, then a new password that replaces the old one. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends AccountTestSupport {

    @Before
    public void pointAtServer() {
        pointAppAt(server);
    }

    @After
    public void restorePassword() {
        server.getStore().findUser("demouser").password = "Demo@1234";
    }

    static void type(ForgotPasswordActivity screen, int id, String text) {
        ((HughesTextInputComponent) screen.findViewById(id)).setText(text);
    }

    static void click(ForgotPasswordActivity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Opens the screen, asks for demouser's questions and answers them from the given map. */
    static ForgotPasswordActivity answer(Map<String, String> answers) {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ViewFlipper wizard = screen.findViewById(R.id.forgotPasswordWizard);
        RecyclerView questions = screen.findViewById(R.id.securityQuestionRecycler);

        type(screen, R.id.editTextUserId, "demouser");
        click(screen, R.id.btnUserIdContinue);
        assertTrue(waitUntil(() -> wizard.getDisplayedChild() == 1 && questions.getChildCount() == 3));

        for (int i = 0; i < questions.getChildCount(); i++) {
            QuestionAnswerComponent row = (QuestionAnswerComponent) questions.getChildAt(i);
            HughesTextInputComponent field = row.findViewById(R.id.editTextAnswer);
            field.setText(answers.get(row.question.getId()));
        }
        click(screen, R.id.btnSecurityQuestionContinue);
        return screen;
    }

    static Map<String, String> answers(String first) {
        Map<String, String> answers = new HashMap<>();
        answers.put("q1", first);
        answers.put("q2", "rex");
        answers.put("q3", "springfield");
        return answers;
    }

    @Test
    public void newPasswordReplacesTheOldOne() {
        ForgotPasswordActivity screen = answer(answers("red"));
        ViewFlipper wizard = screen.findViewById(R.id.forgotPasswordWizard);
        assertTrue(waitUntil(() -> wizard.getDisplayedChild() == 2));

        type(screen, R.id.editTextNewPassword, "Fresh@5678");
        type(screen, R.id.editTextConfirmPassword, "Fresh@5678");
        click(screen, R.id.btnSubmitNewPassword);

        assertTrue(waitUntil(() -> screen.getString(R.string.text_password_reset_successfully).equals(dialogMessage(screen))));
        assertEquals(0, signIn(server, "demouser", "Fresh@5678"));
        assertNotEquals(0, signIn(server, "demouser", "Demo@1234"));
    }

    @Test
    public void wrongAnswerIsRefused() {
        ForgotPasswordActivity screen = answer(answers("green"));

        assertTrue(waitUntil(() -> "The answers you entered do not match our records.".equals(dialogMessage(screen))));
        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.forgotPasswordWizard)).getDisplayedChild());
    }
}
