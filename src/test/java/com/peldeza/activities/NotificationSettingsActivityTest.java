package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.account.AccountStore;
import unnamed.NotificationPreferenceViewHolder;
import unnamed.NotificationSettingsFragment;
import unnamed.SessionManager;
import unnamed.SettingsPresenter;

/** From Settings, the notification preferences are loaded, one email switch is turned off and saved. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest extends AccountTestSupport {

    @Test
    public void emailSwitchChangeIsSaved() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SettingsPresenter) settings.presenter).notificationSettingsText.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();

        NotificationSettingsActivity screen = Robolectric.buildActivity(NotificationSettingsActivity.class, next).setup().get();
        NotificationSettingsFragment view = (NotificationSettingsFragment) screen.presenter;
        RecyclerView list = view.preferencesList;
        NotificationPreferenceViewHolder[] row = new NotificationPreferenceViewHolder[1];
        assertTrue(waitUntil(() -> SessionManager.getInstance().getPreferences() != null && (row[0] = firstPreferenceRow(list)) != null));

        String name = row[0].nameText.getText().toString();
        assertTrue(row[0].emailSwitch.isChecked());
        row[0].emailSwitch.setChecked(false);
        view.saveButton.performClick();

        assertTrue(waitUntil(() -> screen.getString(R.string.message_notification_settings_update).equals(dialogMessage(screen))));
        for (AccountStore.Preference preference : server.getStore().findUser("demouser").preferences) {
            if (preference.name.equals(name)) assertEquals(false, preference.email);
        }
    }

    static NotificationPreferenceViewHolder firstPreferenceRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof NotificationPreferenceViewHolder && ((NotificationPreferenceViewHolder) holder).emailSwitch.isEnabled()) {
                return (NotificationPreferenceViewHolder) holder;
            }
        }
        return null;
    }
}
