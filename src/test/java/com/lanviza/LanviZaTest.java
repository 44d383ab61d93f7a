package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;

import com.lanviza.activities.feedback.DrawingView;
import com.lanviza.activities.feedback.FeedbackLayout;
import com.lanviza.activities.feedback.ToolPanel;
import com.lanviza.crash.CrashHandler;
import com.lanviza.events.EventQueue;
import com.lanviza.options.OptionsParser;
import com.lanviza.session.SessionController;
import com.lanviza.util.BitmapUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.sdk.SdkServer;

/** The embedded SDK's jobs as the app's start drives them (HNSApplication: begin + disableFeedbackForm), against SdkServer. */
@RunWith(RobolectricTestRunner.class)
public class LanviZaTest {

    static final String APP_TOKEN = "YOUR_LANVIZA_APP_TOKEN";
    static final SdkServer server = new SdkServer();
    static final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @BeforeClass // runs in the sandbox before the app starts
    public static void startServer() throws Exception {
        server.start();
        System.setProperty("lanviza.server", server.getBaseUrl());
        LanviZa.controller = null; // a fresh controller for the app start
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @After
    public void reset() {
        LanviZa.stop();
        LanviZa.controller = null;
        CrashHandler.handlingCrash = false;
        System.setProperty("lanviza.server", server.getBaseUrl());
        server.refuseCode = null;
        server.received.clear();
    }

    static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    static SessionController c() {
        return LanviZa.getController();
    }

    static boolean active() {
        return c().sessionCallbacks.isSessionActive();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void sessionStartsEventsUploadAndDistributionIsChecked() {
        assertTrue(await(LanviZaTest::active));
        assertEquals(APP_TOKEN, server.received("start").get(0).params.get("appToken"));
        assertTrue(c().sessionState.getAppToken().startsWith("session-"));

        int before = server.received("data").size();
        Robolectric.buildActivity(Activity.class).setup(); // resumed, not paused
        c().logCustomEvent("purchase");
        c().eventQueue.flush();
        assertTrue(await(() -> server.received("data").stream().skip(before).anyMatch(r -> r.bodyText().contains("purchase"))));
        assertTrue(server.received("data").stream().skip(before).anyMatch(r -> r.bodyText().contains("resumed")));

        server.distributionEnabled = true;
        server.autoUpdateUrl = "http://127.0.0.1/app.apk";
        AtomicReference<DistributionStatus> status = new AtomicReference<>();
        c().checkForUpdates(app(), APP_TOKEN, status::set);
        assertTrue(await(() -> status.get() != null));
        assertTrue(status.get().isEnabled());
        assertEquals("http://127.0.0.1/app.apk", status.get().getAutoUpdateDownloadUrl());
        server.distributionEnabled = false;

        LanviZa.stop();
        assertFalse(active());
    }

    @Test
    public void eventsLeftAtStopAreSentByTheNextSessionUnderTheirOwnToken() {
        // the session is active once it has its token; its queue runs a moment later
        assertTrue(await(() -> active() && EventQueue.getSender(c().eventQueue) != null));
        String token = c().sessionState.getAppToken();
        c().logCustomEvent("left-at-stop");
        LanviZa.stop(); // the queue writes what is in memory to disk

        LanviZa.begin(app(), APP_TOKEN);
        assertTrue(await(() -> server.received("data").stream()
                .anyMatch(r -> r.bodyText().contains("left-at-stop") && token.equals(r.params.get("sessionToken")))));
    }

    @Test
    public void crashIsRecordedReportedAndNotSentAgain() {
        assertTrue(await(LanviZaTest::active));
        String token = c().sessionState.getAppToken();
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        CrashHandler.defaultHandler = (t, e) -> handedOn.set(e);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertEquals("boom", handedOn.get().getMessage());
        assertTrue(await(() -> server.received("status").stream().anyMatch(r -> token.equals(r.params.get("sessionToken"))
                && r.params.get("data").contains("boom"))));
        // sent: its saved copy is gone, so the next start does not send it again
        assertTrue(await(() -> c().crashReporter.reportStore.listReports().length == 0));
    }

    @Test
    public void storedSessionLengthOnlyShortensTheCap() {
        c().remoteConfig.applyOptions(Collections.singletonMap("session-length", "session-length=10m"));
        assertEquals(600000, new OptionsParser(app(), c().remoteConfig).parseOptions(new String[] {"session-length=unlimited"}).getSessionLengthCap());
        c().remoteConfig.applyOptions(Collections.singletonMap("session-length", "session-length=unlimited"));
        assertEquals(600000, new OptionsParser(app(), c().remoteConfig).parseOptions(new String[] {"session-length=10m"}).getSessionLengthCap());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp") // a phone-sized screen: the editor's tools leave room for the screenshot
    public void feedbackFormStaysOffUntilRemoteConfigTurnsItOnThenSendsTheEditedScreenshot() {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertTrue(await(LanviZaTest::active));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        c().activityCallbacks.onForeground(activity);
        assertFalse(c().feedbackForm.listening);
        assertFalse(shadowOf(sensors).hasListener(c().feedbackForm));

        c().remoteConfig.applyOptions(Collections.singletonMap("enableFeedbackForm", "shake"));
        c().activityCallbacks.onForeground(activity);
        assertTrue(c().feedbackForm.listening);
        // one shake: several readings over the threshold in a moment
        for (long t = 5_000_000_000L; t < 5_200_000_000L; t += 60_000_000L) { // four readings
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {40, 0, 0}).setTimestamp(t).build());
        }
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // draw on the screenshot, save it, send the feedback
        FeedbackLayout form = c().feedbackForm.layout;
        Bitmap capture = form.getScreenshot();
        form.form.thumbnail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DrawingView pen = form.editor.drawingView;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            pen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20 + 10 * action, 20 + 10 * action, 0));
        }
        form.editor.toolPanel.getChildAt(ToolPanel.COLORS.length + 1).performClick(); // Save
        Bitmap edited = form.getScreenshot();
        assertNotSame(capture, edited);
        form.getFeedbackField().setText("The button is hidden");
        form.form.header.getChildAt(2).performClick(); // Send

        assertTrue(await(() -> !server.received("anonymousFeedback").isEmpty()));
        byte[] body = server.received("anonymousFeedback").get(0).body;
        assertTrue(server.received("anonymousFeedback").get(0).bodyText().contains("The button is hidden"));
        assertTrue(indexOf(body, BitmapUtils.toJpegBytes(edited, BitmapUtils.JPEG_QUALITY)) >= 0);
    }

    static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) return i;
        }
        return -1;
    }

    @Test
    public void errorPathsUnreachableRefusedAndOfflineCrash() {
        assertTrue(await(LanviZaTest::active));
        LanviZa.stop();
        LanviZa.controller = null;

        // refused session
        server.refuseCode = 119;
        LanviZa.begin(app(), APP_TOKEN);
        assertTrue(await(() -> !server.received("start").isEmpty() && c().isSessionReady()));
        assertFalse(active());
        LanviZa.controller = null;
        server.refuseCode = null;

        // unreachable server, then a crash with no network: stored, sent on the next start
        System.setProperty("lanviza.server", "http://127.0.0.1:1/services/");
        LanviZa.begin(app(), APP_TOKEN);
        assertTrue(await(() -> c().isSessionReady()));
        assertFalse(active());
        assertNull(c().sessionState.getAppToken());
        CrashHandler.defaultHandler = (t, e) -> { };
        CrashHandler.handler.uncaughtException(Thread.currentThread(), new RuntimeException("offline"));
        assertEquals(1, c().crashReporter.reportStore.listReports().length);

        LanviZa.controller = null;
        CrashHandler.handlingCrash = false;
        System.setProperty("lanviza.server", server.getBaseUrl());
        server.received.clear();
        LanviZa.begin(app(), APP_TOKEN);
        assertTrue(await(() -> server.received("checkpoint").stream().anyMatch(r -> "offline".equals(r.params.get("message")))));
        assertTrue(await(LanviZaTest::active));
    }
}
