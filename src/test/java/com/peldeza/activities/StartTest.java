package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.pointAppAt;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.peldeza.HostApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.account.AccountApiServer;
import stubs.account.AccountStore;
import stubs.sdk.SdkServer;
import unnamed.LoginFragment;
import unnamed.SessionManager;

/** The app's start (HNSApplication, then MainActivity) routes to sign-in or the dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.InstalledHost.class)
public class StartTest {

    /** The host as a device has the app installed: the manifest's INTERNET permission granted, as install does. */
    public static class InstalledHost extends HostApplication {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
            super.onCreate();
        }
    }

    static AccountApiServer server;
    static SdkServer sdk;

    @BeforeClass
    public static void startServers() throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        sdk = new SdkServer();
        sdk.start();
        // read when the SDK's SessionController is made, in HNSApplication.onCreate
        System.setProperty("lanviza.server", sdk.getBaseUrl());
        server = AccountTestSupport.startServer();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        sdk.stop();
    }

    @Test
    public void noStoredUserOpensTheSignInScreenWithThePasswordRules() {
        pointAppAt(server);
        SessionManager.getInstance().logout();
        SessionManager.getInstance().setPasswordRules(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        LoginFragment screen = (LoginFragment) login.presenter;
        assertEquals(View.VISIBLE, screen.signInButton.getVisibility());
        assertTrue(waitUntil(() -> SessionManager.getInstance().getPasswordRules() != null));
        assertEquals(AccountStore.PASSWORD_LENGTH, SessionManager.getInstance().getPasswordRules().getLength());
        assertEquals(AccountStore.PASSWORD_NOT_ALLOWED, SessionManager.getInstance().getPasswordRules().getNotAllowed());
    }

    @Test
    public void storedLoggedInUserGoesToTheDashboard() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        SessionManager.getInstance().saveUser();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Open App", next.getStringExtra("source_screen"));
        assertTrue(main.isFinishing());
        SessionManager.getInstance().logout();
    }

    @Test
    public void theSdkSessionStartsWithTheApp() {
        boolean started = waitUntil(() -> !sdk.received("start").isEmpty());
        assertTrue(started);
    }
}
