package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.account.AccountStore;
import unnamed.ProfileEditPresenter;
import unnamed.ProfileViewFragment;
import unnamed.SessionManager;

/** The profile screen shows the account's profile; its edit screen saves a change through updateProfile. */
@RunWith(RobolectricTestRunner.class)
public class ViewProfileActivityTest extends AccountTestSupport {

    @Test
    public void profileIsShownAndAnEditIsSaved() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        AccountStore.Account account = server.getStore().findUser("demouser");

        ViewProfileActivity profileScreen = Robolectric.buildActivity(ViewProfileActivity.class).setup().get();
        ProfileViewFragment view = (ProfileViewFragment) profileScreen.presenter;
        assertTrue(waitUntil(() -> view.overlayView.getVisibility() == View.GONE && profileScreen.hasProfile()));
        assertEquals(account.email, view.billingEmailText.getText().toString());

        view.editProfileIcon.performClick();
        Intent next = shadowOf(profileScreen).getNextStartedActivity();
        assertEquals(ProfileEditActivity.class.getName(), next.getComponent().getClassName());

        ProfileEditActivity editScreen = Robolectric.buildActivity(ProfileEditActivity.class, next).setup().get();
        ProfileEditPresenter form = (ProfileEditPresenter) editScreen.presenter;
        form.recoveryEmailInput.setText("new.recovery@example.com");
        form.saveButton.performClick();

        assertTrue(waitUntil(editScreen::isFinishing));
        assertEquals("new.recovery@example.com", account.recoveryEmail);
        assertEquals("new.recovery@example.com", SessionManager.getInstance().getProfile().getRecoveryEmail());
        assertTrue(shadowOf(editScreen).getResultIntent().getBooleanExtra("ClearTAG", false));
    }
}
