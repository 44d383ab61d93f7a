package com.peldeza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldeza.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.account.AccountApiServer;
import stubs.modem.ModemServer;
import stubs.sdk.SdkServer;
import unnamed.Preferences;
import unnamed.RetrofitManager;

/**
 * The start command: starts the account API, modem and SDK stand-ins on loopback, points the app's settings at
 * them, starts the app (HNSApplication, then MainActivity) under Robolectric, and prints the screen that opened
 * and its visible texts. Not a test of the suite: run its main() (see README).
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        AccountApiServer account = new AccountApiServer();
        account.start();
        ModemServer modem = new ModemServer();
        modem.start();
        SdkServer sdk = new SdkServer();
        sdk.start();
        // Robolectric loads the app in its own class loader: the addresses go over as system properties.
        System.setProperty("lanviza.server", sdk.getBaseUrl());
        System.setProperty("start.accountUrl", account.getBaseUrl());
        System.setProperty("start.modemUrl", modem.getBaseUrl());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        System.out.println("account API stand-in: " + account.getBaseUrl());
        System.out.println("modem stand-in:       " + modem.getBaseUrl());
        System.out.println("SDK server stand-in:  " + sdk.getBaseUrl());
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.out.println("SDK session starts received: " + sdk.received("start").size());
        account.stop();
        modem.stop();
        sdk.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The host as a device has the app installed: the manifest's INTERNET permission granted, as install does. */
    public static class InstalledHost extends HostApplication {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
            super.onCreate();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = InstalledHost.class)
    public static class Run {

        @Test
        public void start() throws InterruptedException {
            Preferences.putString(RuntimeEnvironment.getApplication(), "MockServerUrl", System.getProperty("start.accountUrl"));
            Preferences.putString(RuntimeEnvironment.getApplication(), "ModemUrl", System.getProperty("start.modemUrl"));
            RetrofitManager.getInstance().reset();

            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent next = shadowOf(main).getNextStartedActivity();
            Activity screen = main;
            if (next != null) {
                screen = Robolectric.buildActivity(loadActivity(next), next).setup().get();
            }
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
        }

        @SuppressWarnings("unchecked")
        static Class<? extends Activity> loadActivity(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String shown = text.getText().length() > 0 ? text.getText().toString()
                        : text.getHint() != null ? "[" + text.getHint() + "]" : "";
                if (!shown.trim().isEmpty()) System.out.println("  " + shown.trim().replace('\n', ' '));
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
            }
        }
    }
}
