package com.peldeza.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.User;
import com.peldeza.entities.input.LoginInput;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.account.AccountApiServer;
import unnamed.ApiCallback;
import unnamed.DialogBuilder;
import unnamed.Preferences;
import unnamed.RetrofitManager;
import unnamed.ServiceLocator;
import unnamed.SessionManager;

/**
 * Shared steps of the job tests: the account stand-in (started once for each test class that
 * extends this), signing in, waiting, dialogs.
 */
public class AccountTestSupport {

    static AccountApiServer server;

    @BeforeClass
    public static void startAccountServer() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stopAccountServer() {
        server.stop();
    }

    static AccountApiServer startServer() throws Exception {
        AccountApiServer server = new AccountApiServer();
        server.start();
        return server;
    }

    /** Points the app at the stand-in (the MockServerUrl preference). */
    static ServiceLocator pointAppAt(AccountApiServer server) {
        Preferences.putString(RuntimeEnvironment.getApplication(), "MockServerUrl", server.getBaseUrl());
        RetrofitManager.getInstance().reset();
        ServiceLocator locator = new ServiceLocator();
        locator.init(RuntimeEnvironment.getApplication());
        return locator;
    }

    /**
     * Signs in as the app does after loginUser, with "keep me signed in" ticked (so the first screen a test opens
     * is not taken for a cold start after inactivity): the answered user goes into the session. Returns the answer code.
     */
    static int signIn(AccountApiServer server, String userId, String password) {
        final Object[] result = new Object[2];
        LoginInput input = new LoginInput(userId, password);
        input.setAccessToken("");
        pointAppAt(server).getAuthService().loginUser(input).enqueue(new ApiCallback<User>() {
            @Override
            public void onSuccess(User user, int code) {
                user.setUserID(userId);
                user.setUserPassword(password);
                SessionManager.getInstance().setKeepSignedIn(true);
                SessionManager.getInstance().setUser(user);
                result[0] = user;
                result[1] = code;
            }

            @Override
            public void onFailure(String message, int code) {
                result[1] = code;
            }
        });
        waitUntil(() -> result[1] != null);
        return (Integer) result[1];
    }

    /** Runs the main looper, where answers arrive, 10 ms of its clock at a time, until the condition holds (at most ~5 s). */
    static boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The message of the last dialog the screen shows, or null. */
    static String dialogMessage(FragmentActivity activity) {
        String message = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogBuilder) message = ((DialogBuilder<?>) fragment).message;
        }
        return message;
    }

    static <T extends DialogBuilder<?>> T dialog(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) found = type.cast(fragment);
        }
        return found;
    }

    /** Taps the one link in the message dialog ("TAG") the screen shows; returns the intent it starts. */
    static Intent tapDialogLink(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView messageView = activity.getSupportFragmentManager().findFragmentByTag("TAG")
                .getView().findViewById(R.id.txtDialogMessage);
        ClickableSpan[] links = ((Spanned) messageView.getText()).getSpans(0, messageView.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(messageView);
        return shadowOf(activity).getNextStartedActivity();
    }
}
