package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.peldeza.PeldeZaMobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import stubs.account.AccountStore;
import unnamed.SessionManager;
import unnamed.SettingsPresenter;
import unnamed.VideoOptimizationPresenter;

/** Video optimisation on the Settings screen: snoozing it, and a snooze that runs out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AccountTestSupport {

    @Before
    public void signedIn() {
        AccountStore.Account account = server.getStore().findUser("demouser");
        account.snoozeEnabled = false;
        account.snoozeStart = null;
        account.snoozeEnd = null;
        SessionManager.getInstance().setSubscriberAttributes(null);
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
    }

    static SettingsPresenter openSettings(SettingsActivity[] holder) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        holder[0] = settings;
        SettingsPresenter view = (SettingsPresenter) settings.presenter;
        assertTrue(waitUntil(() -> view.videoOptimizationView.getVisibility() == View.VISIBLE));
        return view;
    }

    @Test
    public void snoozeIsSavedFromTheVideoScreen() {
        SettingsActivity[] settings = new SettingsActivity[1];
        SettingsPresenter view = openSettings(settings);
        assertEquals(settings[0].getString(R.string.snooze_off), view.videoOptimizationView.snoozeLabel.getText().toString());

        view.videoOptimizationView.performClick();
        Intent next = shadowOf(settings[0]).getNextStartedActivity();
        VideoOptimizationActivity videoScreen = Robolectric.buildActivity(VideoOptimizationActivity.class, next).setup().get();
        VideoOptimizationPresenter form = (VideoOptimizationPresenter) videoScreen.presenter;
        assertTrue(form.videoOptimizationSwitch.isChecked());
        form.snoozeSwitch.setChecked(true);
        form.saveButton.performClick();

        assertTrue(waitUntil(videoScreen::isFinishing));
        assertTrue(server.getStore().findUser("demouser").snoozeEnabled);
        assertTrue(SessionManager.getInstance().getSubscriberAttributes().isVideoShapingSnoozeEnabled());
        shadowOf(settings[0]).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(settings[0].getString(R.string.snooze_on), view.videoOptimizationView.snoozeLabel.getText().toString());
        view.videoOptimizationView.cancelTimer();
    }

    @Test
    public void snoozeThatRunsOutTurnsOff() {
        AccountStore.Account account = server.getStore().findUser("demouser");
        account.snoozeEnabled = true;
        account.snoozeStart = LocalDateTime.now(ZoneOffset.UTC);
        account.snoozeEnd = account.snoozeStart.plusSeconds(3);

        SettingsActivity[] settings = new SettingsActivity[1];
        SettingsPresenter view = openSettings(settings);
        assertEquals(settings[0].getString(R.string.snooze_on), view.videoOptimizationView.snoozeLabel.getText().toString());
        assertEquals(View.VISIBLE, view.videoOptimizationView.timerText.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(settings[0].getString(R.string.snooze_off), view.videoOptimizationView.snoozeLabel.getText().toString());
        assertEquals(View.GONE, view.videoOptimizationView.timerText.getVisibility());
        assertFalse(SessionManager.getInstance().getSubscriberAttributes().isVideoShapingSnoozeEnabled());
    }
}
