package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialog;
import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.peldeza.PeldeZaMobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import unnamed.AlertDialogBuilder;
import unnamed.SessionManager;
import unnamed.SignInOptionsPresenter;

/** Fingerprint sign-in is turned on through the terms dialog, and off again. */
@RunWith(RobolectricTestRunner.class)
public class SignInOptionsActivityTest extends AccountTestSupport {

    @Test
    public void fingerprintIsTurnedOnAfterTheTermsAndOffAgain() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        SessionManager.getInstance().setFaSetup(false);
        // The fingerprint reader: Robolectric's shadow, with one enrolled finger.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager reader = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);

        SignInOptionsActivity screen = Robolectric.buildActivity(SignInOptionsActivity.class).setup().get();
        SignInOptionsPresenter view = (SignInOptionsPresenter) screen.presenter;
        assertFalse(view.touchIdSwitch.isChecked());

        view.touchIdSwitch.setChecked(true);
        assertTrue(waitUntil(() -> screen.getString(R.string.message_enable_touch_id_warning).equals(dialogMessage(screen))));
        assertFalse(view.touchIdSwitch.isChecked());
        dialog(screen, AlertDialogBuilder.class).getDialog().findViewById(R.id.btnDialogPositive).performClick();

        assertTrue(SessionManager.getInstance().isFaSetup());
        assertTrue(view.touchIdSwitch.isChecked());

        view.touchIdSwitch.setChecked(false);
        assertFalse(SessionManager.getInstance().isFaSetup());
    }
}
