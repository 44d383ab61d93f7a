package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.peldeza.PeldeZaMobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChangePasswordPresenter;
import unnamed.SessionManager;

/** Changing the password against the password rules; afterwards only the new one signs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends AccountTestSupport {

    @Before
    public void signedIn() {
        server.getStore().findUser("demouser").password = "Demo@1234";
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
    }

    ChangePasswordActivity open() {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertTrue(waitUntil(() -> SessionManager.getInstance().getPasswordRules() != null));
        return screen;
    }

    static void submit(ChangePasswordActivity screen, String current, String password, String again) {
        ChangePasswordPresenter form = (ChangePasswordPresenter) screen.presenter;
        form.currentPasswordInput.setText(current);
        form.newPasswordInput.setText(password);
        form.confirmPasswordInput.setText(again);
        form.submitButton.performClick();
    }

    @Test
    public void newPasswordReplacesTheOldOne() {
        ChangePasswordActivity screen = open();
        submit(screen, "Demo@1234", "Fresh@5678", "Fresh@5678");

        assertTrue(waitUntil(() -> screen.getString(R.string.message_password_changed).equals(dialogMessage(screen))));
        assertEquals(0, signIn(server, "demouser", "Fresh@5678"));
        assertNotEquals(0, signIn(server, "demouser", "Demo@1234"));
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        ChangePasswordActivity screen = open();
        submit(screen, "Wrong@1234", "Fresh@5678", "Fresh@5678");

        waitUntil(() -> "The current password is incorrect.".equals(dialogMessage(screen)));
        assertEquals("The current password is incorrect.", dialogMessage(screen));
        assertEquals("Demo@1234", server.getStore().findUser("demouser").password);
    }

    @Test
    public void newPasswordsThatDifferAreNotSent() {
        ChangePasswordActivity screen = open();
        submit(screen, "Demo@1234", "Fresh@5678", "Fresh@5679");

        assertTrue(waitUntil(() -> screen.getString(R.string.error_password_different).equals(dialogMessage(screen))));
        assertEquals("Demo@1234", server.getStore().findUser("demouser").password);
    }
}
