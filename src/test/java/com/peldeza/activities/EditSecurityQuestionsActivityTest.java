package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialog;
import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import unnamed.EditSecurityQuestionsPresenter;
import unnamed.PasswordInputDialog;
import unnamed.ProfileViewFragment;
import unnamed.SecurityQuestionsAdapter;

/** After the password re-check, the account's questions are shown and a changed answer is saved. */
@RunWith(RobolectricTestRunner.class)
public class EditSecurityQuestionsActivityTest extends AccountTestSupport {

    @Before
    public void signedIn() {
        Map<String, String> answers = server.getStore().findUser("demouser").answers;
        answers.clear();
        answers.put("q1", "red");
        answers.put("q2", "rex");
        answers.put("q3", "springfield");
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
    }

    /** From the profile screen: the password dialog, checkPassword, then the questions screen with its rows. */
    static EditSecurityQuestionsActivity openFromProfile() {
        ViewProfileActivity profileScreen = Robolectric.buildActivity(ViewProfileActivity.class).setup().get();
        waitUntil(profileScreen::hasProfile);
        ((ProfileViewFragment) profileScreen.presenter).editSecurityQuestionText.performClick();
        assertTrue(waitUntil(() -> dialog(profileScreen, PasswordInputDialog.class) != null && dialog(profileScreen, PasswordInputDialog.class).passwordInput != null));
        PasswordInputDialog passwordDialog = dialog(profileScreen, PasswordInputDialog.class);
        passwordDialog.passwordInput.setText("Demo@1234");
        passwordDialog.getDialog().findViewById(R.id.btnDialogPositive).performClick();

        Intent[] next = new Intent[1];
        assertTrue(waitUntil(() -> (next[0] = shadowOf(profileScreen).getNextStartedActivity()) != null));
        assertEquals("Demo@1234", next[0].getStringExtra("PasswordTAG"));

        EditSecurityQuestionsActivity screen = Robolectric.buildActivity(EditSecurityQuestionsActivity.class, next[0]).setup().get();
        RecyclerView rows = ((EditSecurityQuestionsPresenter) screen.presenter).questionList;
        assertTrue(waitUntil(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(2) != null));
        return screen;
    }

    static SecurityQuestionsAdapter.QuestionHolder row(EditSecurityQuestionsActivity screen, int position) {
        RecyclerView rows = ((EditSecurityQuestionsPresenter) screen.presenter).questionList;
        return (SecurityQuestionsAdapter.QuestionHolder) rows.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void changedAnswerIsSaved() {
        EditSecurityQuestionsActivity screen = openFromProfile();
        assertEquals("red", row(screen, 0).field.getAnswer());

        row(screen, 0).field.setAnswer("blue");
        ((EditSecurityQuestionsPresenter) screen.presenter).saveButton.performClick();

        assertTrue(waitUntil(() -> screen.getString(R.string.success_message_update_security_question).equals(dialogMessage(screen))));
        Map<String, String> answers = server.getStore().findUser("demouser").answers;
        assertEquals("blue", answers.get("q1"));
        assertEquals("rex", answers.get("q2"));
    }

    @Test
    public void sameQuestionTwiceIsRefused() {
        EditSecurityQuestionsActivity screen = openFromProfile();
        String first = row(screen, 0).field.getSelectedQuestion().getQuestion();

        row(screen, 1).field.spinner.selectItem(first);
        row(screen, 1).field.setAnswer("again");
        ((EditSecurityQuestionsPresenter) screen.presenter).saveButton.performClick();

        assertTrue(waitUntil(() -> screen.getString(R.string.error_same_question).equals(dialogMessage(screen))));
        assertEquals("rex", server.getStore().findUser("demouser").answers.get("q2"));
    }
}
