package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.WifiHistoryEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.modem.ModemServer;
import unnamed.AppHelper;
import unnamed.BaseActivity2;
import unnamed.BaseActivity3;
import unnamed.ConfirmDialogBuilder;
import unnamed.HistoryDialogFragment;
import unnamed.Preferences;
import unnamed.SessionManager;
import unnamed.SystemPerformanceFragment;
import unnamed.WiFiTestResultFragment;
import unnamed.WifiGaugeHelpDialog;
import unnamed.WifiSpeedTestFragment;
import unnamed.WifiTestFragment;

/** The Wi-Fi test of the System Performance tab against the home modem stand-in, its history, help and FAQ. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class WifiSpeedTestFragmentTest extends AccountTestSupport {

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
    public void signInAndClearHistory() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        BaseActivity3.lastActiveTime = System.currentTimeMillis(); // active just now: no inactivity sign-out
        SessionManager.getInstance().setHistoryWifi("");
        WifiSpeedTestFragment.setPendingStrength(-1);
    }

    /** Opens the dashboard on System Performance and returns its Wi-Fi page. */
    static WifiSpeedTestFragment openWifiPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra("sdtTabSystemPerformance", true);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        Fragment tab = dashboard.getSupportFragmentManager().findFragmentByTag("System Performance");
        SystemPerformanceFragment systemPerformance = (SystemPerformanceFragment) ((BaseActivity2) tab).presenter;
        systemPerformance.viewPager.setCurrentItem(0);
        WifiSpeedTestFragment wifi = (WifiSpeedTestFragment) systemPerformance.pagerAdapter.getItem(0);
        assertTrue(waitUntil(() -> wifi.isResumed() && wifi.presenter.getView() != null));
        return wifi;
    }

    static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    @Test
    public void testMeasuresTheModemKeepsHistoryAndOpensHelp() {
        Preferences.putString(RuntimeEnvironment.getApplication(), "ModemUrl", modem.getBaseUrl());
        WifiSpeedTestFragment wifi = openWifiPage();
        WifiTestFragment view = (WifiTestFragment) wifi.presenter;

        view.beginTestButton.performClick();
        assertFalse(view.beginTestButton.isEnabled());
        assertTrue(roundsEnd(wifi));
        assertEquals(5, wifi.speedSamples.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        assertFalse(wifi.testRunning);
        assertTrue(view.beginTestButton.isEnabled());
        List<WifiHistoryEntity> history = AppHelper.getWifiHistory().getWifiHistoryList();
        assertEquals(1, history.size());
        assertEquals(wifi.signalStrength, history.get(0).getStrength());
        assertEquals(view.getStrengthDetail(wifi.signalStrength), view.signalMessageText.getText().toString());
        // today's header, the reading and the "view full history" footer
        assertEquals(3, view.historyRecycler.getAdapter().getItemCount());

        view.onLinkClicked();
        waitUntil(() -> find(wifi.getParentFragmentManager(), HistoryDialogFragment.class) != null);
        assertEquals(2, find(wifi.getParentFragmentManager(), HistoryDialogFragment.class).historyItems.size());

        view.helpButton.performClick();
        waitUntil(() -> find(wifi.getParentFragmentManager(), WifiGaugeHelpDialog.class) != null);
        find(wifi.getParentFragmentManager(), WifiGaugeHelpDialog.class).notifyPositive();
        Intent faq = shadowOf(wifi.getActivity()).getNextStartedActivity();
        assertEquals(WifiFAQActivity.class.getName(), faq.getComponent().getClassName());
        WifiFAQActivity faqScreen = Robolectric.buildActivity(WifiFAQActivity.class, faq).setup().get();
        unnamed.WifiFAQFragment faqView = (unnamed.WifiFAQFragment) faqScreen.presenter;
        assertEquals(faqScreen.getString(R.string.url_wifi_faq), shadowOf(faqView.webView).getLastLoadedUrl());
        // an image of the page that fails to load leaves the page on screen
        shadowOf(faqView.webView).getWebViewClient().onReceivedError(faqView.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.com/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, null);
        assertEquals(View.GONE, faqView.noDataView.getVisibility());

        Intent result = new Intent(RuntimeEnvironment.getApplication(), WiFiTestResultActivity.class)
                .putExtra("WiFiTestResult", 18).putExtra("WiFiTestResultMessage", "Marginal");
        WiFiTestResultActivity resultScreen = Robolectric.buildActivity(WiFiTestResultActivity.class, result).setup().get();
        assertEquals("18 Mbps", ((WiFiTestResultFragment) resultScreen.presenter).resultText.getText().toString());
    }

    @Test
    public void unreachableModemShowsTheNotOnWifiDialog() {
        Preferences.putString(RuntimeEnvironment.getApplication(), "ModemUrl", "http://127.0.0.1:1/");
        WifiSpeedTestFragment wifi = openWifiPage();
        WifiTestFragment view = (WifiTestFragment) wifi.presenter;

        view.beginTestButton.performClick();
        assertTrue(waitUntil(() -> find(wifi.getParentFragmentManager(), ConfirmDialogBuilder.class) != null));
        ConfirmDialogBuilder dialog = find(wifi.getParentFragmentManager(), ConfirmDialogBuilder.class);
        assertEquals(wifi.getString(R.string.error_title_wifi_peldeza), dialog.title);
        assertFalse(wifi.testRunning);
        assertTrue(view.beginTestButton.isEnabled());
        assertEquals(null, AppHelper.getWifiHistory().getWifiHistoryList());
    }

    /**
     * The rounds are real requests to the modem stand-in; the clock stays put meanwhile, so the
     * test's 15-second end timer can't cut them short on a slow machine. The Choreographer is
     * paused for that: else each frame of the meter's 20-second needle animation moves the clock.
     */
    static boolean roundsEnd(WifiSpeedTestFragment wifi) {
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 3000 && wifi.currentStep <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return wifi.currentStep > 5;
    }
}
