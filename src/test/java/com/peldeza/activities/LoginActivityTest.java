package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialog;
import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static com.peldeza.activities.AccountTestSupport.pointAppAt;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.tapDialogLink;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.peldeza.PeldeZaMobile.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubs.account.AccountApiServer;
import unnamed.AlertDialogBuilder;
import unnamed.AnalyticsLogger;
import unnamed.BaseActivity3;
import unnamed.BaseView;
import unnamed.CipherUtils;
import unnamed.ConfirmDialogBuilder;
import unnamed.DateUtils;
import unnamed.DialogBuilder2;
import unnamed.LoginFragment;
import unnamed.Preferences;
import unnamed.SecurityQuestionsAdapter;
import unnamed.SessionManager;
import unnamed.TouchIdLoginView;

/** Sign in, partial account, reopen and inactivity, sign out, logo switches; fingerprint sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class LoginActivityTest {

    static AccountApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        server = AccountTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() {
        pointAppAt(server);
        SessionManager.getInstance().logout();
        BaseActivity3.lastActiveTime = 0;
    }

    /** The app's start with no stored user: MainActivity, then the sign-in screen it opens. */
    static LoginActivity openSignIn() {
        return open(LoginActivity.class, Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static <T extends android.app.Activity> T open(Class<T> type, android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static boolean started(android.app.Activity activity, Class<?> type) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && type.getName().equals(next.getComponent().getClassName());
    }

    static void typeAndSignIn(LoginActivity login, String userId, String password) {
        LoginFragment screen = (LoginFragment) login.presenter;
        screen.userIdInput.setText(userId);
        screen.passwordEditText.setText(password);
        screen.signInButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInStoresTheUserEncryptedAndOpensTheDashboard() {
        LoginActivity login = openSignIn();
        ((LoginFragment) login.presenter).keepSignedInCheckBox.setChecked(true);
        typeAndSignIn(login, "demouser", "Demo@1234");
        ConfirmDialogBuilder keep = (ConfirmDialogBuilder) login.getSupportFragmentManager()
                .findFragmentByTag(LoginActivity.class.getSimpleName());
        keep.getView().findViewById(R.id.btnDialogPositive).performClick();

        assertTrue(waitUntil(() -> started(login, DashboardActivity.class)));
        assertEquals("Login", shadowOf(login).getNextStartedActivity().getStringExtra("source_screen"));
        assertTrue(SessionManager.getInstance().getUser().isUserLoggedIn());
        assertTrue(SessionManager.getInstance().isKeepSignedIn());
        String stored = JsonParser.parseString(Preferences.getString(RuntimeEnvironment.getApplication(), "USER_JSON", ""))
                .getAsJsonObject().get("password").getAsString();
        assertNotEquals("Demo@1234", stored);
        assertEquals("Demo@1234", decrypt(stored));
    }

    static String decrypt(String value) {
        try {
            return CipherUtils.decrypt(value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void emptyUserIdOrPasswordShowsItsError() {
        LoginActivity login = openSignIn();
        typeAndSignIn(login, "", "");
        assertEquals(login.getString(R.string.error_login_fields_empty), dialogMessage(login));
        typeAndSignIn(login, "", "Demo@1234");
        assertEquals(login.getString(R.string.error_login_user_id), dialogMessage(login));
        typeAndSignIn(login, "demouser", "");
        assertEquals(login.getString(R.string.error_login_password), dialogMessage(login));
        assertFalse(started(login, DashboardActivity.class));
    }

    @Test
    public void wrongPasswordShowsTheAuthenticationError() {
        LoginActivity login = openSignIn();
        typeAndSignIn(login, "demouser", "Wrong@1234");

        String expected = login.getString(R.string.error_authentication_failure);
        assertTrue(waitUntil(() -> expected.equals(dialogMessage(login))));
        assertFalse(SessionManager.getInstance().getUser().isUserLoggedIn());
        assertFalse(started(login, DashboardActivity.class));
        assertEquals(View.GONE, ((LoginFragment) login.presenter).progressBar.getVisibility()); // the request is over

        // The customer care number in the message is the link that dials it
        assertEquals("tel:" + login.getString(R.string.customer_care_number), tapDialogLink(login).getData().toString());
    }

    @Test
    public void partialAccountAnswersSecurityQuestionsThenOpensTheDashboard() {
        LoginActivity login = openSignIn();
        typeAndSignIn(login, "partialuser", "Partial@1234");
        LoginFragment screen = (LoginFragment) login.presenter;
        assertTrue(waitUntil(() -> screen.securityQuestionsDialog != null && screen.securityQuestionsDialog.getView() != null));

        View dialogView = screen.securityQuestionsDialog.getView();
        RecyclerView rows = dialogView.findViewById(R.id.recyclerViewQuestions);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1000, rows.getMeasuredHeight());
        String[] answers = {"red", "rex", "springfield"};
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            SecurityQuestionsAdapter.QuestionHolder row = (SecurityQuestionsAdapter.QuestionHolder) rows.findViewHolderForAdapterPosition(i);
            row.field.getSpinner().setSelection(i + 1);
            shadowOf(Looper.getMainLooper()).idle();
            row.field.setAnswer(answers[i % answers.length]);
        }
        dialogView.findViewById(R.id.btnDialogPositive).performClick();

        assertTrue(waitUntil(() -> started(login, DashboardActivity.class)));
        assertFalse(server.getStore().findUser("partialuser").partial);
    }

    @Test
    public void reopeningGoesToTheDashboardAndInactivityReturnsToSignInWithTheTimeoutDialog() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        SessionManager.getInstance().saveUser();
        Intent dashboard = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());

        // the app comes back to the dashboard 31 minutes after it went to the background, not kept signed in
        SessionManager.getInstance().setKeepSignedIn(false);
        BaseActivity3.lastActiveTime = DateUtils.getCurrentTimeMillis() - 31 * 60 * 1000L;
        BaseView.startedActivities = 0;
        DashboardActivity resumed = Robolectric.buildActivity(DashboardActivity.class, dashboard).create().start().get();

        assertFalse(SessionManager.getInstance().getUser().isUserLoggedIn());
        MainActivity main = open(MainActivity.class, resumed);
        LoginActivity login = open(LoginActivity.class, main);
        shadowOf(Looper.getMainLooper()).idle();
        DialogBuilder2 timeout = (DialogBuilder2) login.getSupportFragmentManager().findFragmentByTag("TAG");
        assertEquals(login.getString(R.string.title_session_time_out), timeout.title);
    }

    @Test
    public void theAppInFrontIsTimedAsOneAnalyticsSession() throws InterruptedException {
        BaseView.startedActivities = 0;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup(); // the app comes to the front
        MixpanelAPI analytics = AnalyticsLogger.getInstance().getAnalytics(main.get());
        Thread.sleep(1100); // it counts whole seconds
        assertTrue(analytics.eventElapsedTime("App Session") >= 1);
        main.pause().stop(); // and goes to the background: the timed session is sent
        assertEquals(0, analytics.eventElapsedTime("App Session"), 0);
    }

    @Test
    public void signOutFromTheDrawerEndsTheSessionAndReturnsToSignIn() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        String token = SessionManager.getInstance().getUser().getAuthToken();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitUntil(() -> {
            View main = dashboard.findViewById(R.id.mainView);
            return main != null && main.getVisibility() == View.VISIBLE;
        });
        RecyclerView menu = dashboard.findViewById(R.id.menuRecyclerView);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1000, menu.getMeasuredHeight());
        menu.findViewHolderForAdapterPosition(menu.getAdapter().getItemCount() - 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmDialogBuilder) dashboard.getSupportFragmentManager().findFragmentByTag(DashboardActivity.class.getSimpleName()))
                .getView().findViewById(R.id.btnDialogPositive).performClick();

        assertTrue(waitUntil(() -> started(dashboard, MainActivity.class)));
        assertFalse(SessionManager.getInstance().getUser().isUserLoggedIn());
        assertFalse(server.getStore().tokens.containsKey(token));
        LoginActivity login = open(LoginActivity.class, open(MainActivity.class, dashboard));
        assertEquals("", ((LoginFragment) login.presenter).passwordEditText.getText().toString());
    }

    @Test
    public void fourLogoTapsOpenTheChangeBaseUrlDialogWhichWritesMockServerUrl() {
        LoginActivity login = openSignIn();
        View logo = ((LoginFragment) login.presenter).logoButton;
        for (int i = 0; i < 3; i++) logo.performClick();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        logo.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String url = "http://127.0.0.1:" + server.getPort() + "/other/";
        ((EditText) dialog.findViewById(R.id.etUrl)).setText(url);
        dialog.findViewById(R.id.btnSave).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(url, Preferences.getString(login, "MockServerUrl", ""));
        assertEquals(View.GONE, ((LoginFragment) login.presenter).overlayView.getVisibility()); // the form stays usable
    }

    /** Fingerprint sign-in set up after a first sign-in; on the next sign-in screen it starts by itself. */
    @Test
    public void fingerprintSetUpAfterSignInSignsInByItselfNextTime() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager reader = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        LoginActivity login = openSignIn();
        typeAndSignIn(login, "demouser", "Demo@1234");
        assertTrue(waitUntil(() -> started(login, TouchIDLoginActivity.class)));
        TouchIDLoginActivity setup = open(TouchIDLoginActivity.class, login);
        ((TouchIdLoginView) setup.presenter).enableButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(setup, AlertDialogBuilder.class).getDialog().findViewById(R.id.btnDialogPositive).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        SessionManager.getInstance().logout();

        LoginActivity again = openSignIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ((LoginFragment) again.presenter).touchIdButton.getVisibility());
        assertEquals(again.getString(R.string.message_touch_id_authentication), dialogMessage(again));
        reader.authenticationSucceeds();
        assertTrue(waitUntil(() -> started(again, DashboardActivity.class)));
        assertTrue(SessionManager.getInstance().getUser().isUserLoggedIn());
    }
}
