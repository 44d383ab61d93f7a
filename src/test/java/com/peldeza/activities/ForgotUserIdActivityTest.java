package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.pointAppAt;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peldeza.PeldeZaMobile.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.modem.ModemServer;
import unnamed.AccountsListPresenter;
import unnamed.ForgotUserIdPresenter;
import unnamed.Preferences;

/** The SAN (from the home modem) and phone find the accounts; an unregistered one goes on to registration. */
@RunWith(RobolectricTestRunner.class)
public class ForgotUserIdActivityTest extends AccountTestSupport {

    static ModemServer modem;

    @BeforeClass
    public static void startModem() throws Exception {
        modem = new ModemServer("DSS10000001");
        modem.start();
    }

    @AfterClass
    public static void stopModem() {
        modem.stop();
    }

    @Before
    public void pointAtStandIns() {
        pointAppAt(server);
        Preferences.putString(RuntimeEnvironment.getApplication(), "ModemUrl", modem.getBaseUrl());
    }

    /** Looks the accounts up from the forgot-user-id screen and opens the list it starts. */
    static AccountsListActivity lookUp(String san, String phone) {
        ForgotUserIdActivity screen = Robolectric.buildActivity(ForgotUserIdActivity.class).setup().get();
        ForgotUserIdPresenter form = (ForgotUserIdPresenter) screen.presenter;
        assertTrue(waitUntil(() -> "DSS10000001".equals(form.sanInput.getText())));
        form.sanInput.setText(san);
        form.daytimeNumberInput.setText(phone);
        form.continueButton.performClick();

        Intent[] started = new Intent[1];
        assertTrue(waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(AccountsListActivity.class.getName(), started[0].getComponent().getClassName());
        AccountsListActivity list = Robolectric.buildActivity(AccountsListActivity.class, started[0]).setup().get();
        waitUntil(() -> ((AccountsListPresenter) list.presenter).accountsList.getChildCount() > 0);
        return list;
    }

    @Test
    public void registeredAccountShowsItsUserId() {
        AccountsListActivity list = lookUp("DSS10000001", "3015550101");
        AccountsListPresenter accounts = (AccountsListPresenter) list.presenter;

        assertEquals(1, accounts.accountsList.getAdapter().getItemCount());
        AccountsListPresenter.AccountViewHolder row = (AccountsListPresenter.AccountViewHolder)
                accounts.accountsList.findViewHolderForAdapterPosition(0);
        assertEquals("demouser", row.userIdView.getText().toString());
    }

    @Test
    public void unregisteredAccountOpensRegistration() {
        AccountsListActivity list = lookUp("DSS10000004", "4105550104");
        AccountsListPresenter accounts = (AccountsListPresenter) list.presenter;
        accounts.accountsList.getChildAt(0).performClick();

        Intent register = shadowOf(list).getNextStartedActivity();
        assertNotNull(register);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("DSS10000004", register.getStringExtra("SAN"));
        assertTrue(register.getBooleanExtra(list.getString(R.string.tag_from_acocunts_list), false));
    }
}
