package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.modem.ModemServer;
import unnamed.FaqFragment;
import unnamed.Preferences;
import unnamed.SessionManager;

/** The bundled help page, the modem check behind its SAN link, and the call-support link. */
@RunWith(RobolectricTestRunner.class)
public class GetHelpActivityTest extends AccountTestSupport {

    static ModemServer modem;

    @BeforeClass
    public static void startModem() throws Exception {
        modem = new ModemServer();
        modem.start();
    }

    @AfterClass
    public static void stopModem() {
        modem.stop();
    }

    @Before
    public void signedIn() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        Preferences.putString(RuntimeEnvironment.getApplication(), "ModemUrl", modem.getBaseUrl());
    }

    @Test
    public void helpPageWithModemCheckAndCallSupport() {
        // The modem's answer only counts within 2 s of the page opening; the sandbox's first screen
        // is slow to build, so one is built first.
        Robolectric.buildActivity(GetHelpActivity.class).setup();
        GetHelpActivity screen = Robolectric.buildActivity(GetHelpActivity.class).setup().get();
        FaqFragment help = (FaqFragment) screen.presenter;

        assertEquals("file:///android_asset/html/get_help.html", shadowOf(help.webView).getLastLoadedUrl());
        assertTrue(waitUntil(() -> help.findVisible));

        shadowOf(help.webView).getWebViewClient().shouldOverrideUrlLoading(help.webView, "file:///android_asset/html/contact-us");
        assertTrue(waitUntil(() -> SessionManager.getInstance().getCustomerCareNumber().equals(dialogMessage(screen))));
    }
}
