package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.SDTActionEntity;
import com.peldeza.service.SDTService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.account.AccountStore;
import unnamed.AlertDialogBuilder;
import unnamed.AppHelper;
import unnamed.BaseActivity2;
import unnamed.BaseActivity3;
import unnamed.DialogBuilder;
import unnamed.HomeFragment;
import unnamed.Preferences;
import unnamed.SDTDiagnosticPresenter;
import unnamed.SdtFirstStepFragment;
import unnamed.SdtStepFactory;
import unnamed.SdtStepFragment;
import unnamed.SdtStepPresenter;
import unnamed.SelfDiagnosticFragment;
import unnamed.SelfDiagnosticPresenter;
import unnamed.SessionManager;
import unnamed.SystemPerformanceFragment;

/** The self diagnostic, run by hand from the System Performance tab and once a day from the Home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class SDTAutoDiagnosticActivityTest extends AccountTestSupport {

    static final String SAN = "DSS10000001";

    @Before
    public void signInAndClearHistory() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        BaseActivity3.lastActiveTime = System.currentTimeMillis(); // active just now: no inactivity sign-out
        SessionManager.getInstance().setHistorySdt("");
    }

    static DashboardActivity openDashboard(boolean systemPerformance) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class);
        if (systemPerformance) intent.putExtra("sdtTabSystemPerformance", true);
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    static SelfDiagnosticFragment sdtPage(DashboardActivity dashboard) {
        Fragment tab = dashboard.getSupportFragmentManager().findFragmentByTag("System Performance");
        SystemPerformanceFragment systemPerformance = (SystemPerformanceFragment) ((BaseActivity2) tab).presenter;
        SelfDiagnosticFragment sdt = (SelfDiagnosticFragment) systemPerformance.pagerAdapter.getItem(1);
        assertTrue(waitUntil(() -> sdt.isResumed()));
        return sdt;
    }

    /** Runs the started SDTService intent as the system would, on this thread. */
    static void runService(Intent intent) {
        assertEquals(SDTService.class.getName(), intent.getComponent().getClassName());
        SDTService service = Robolectric.buildService(SDTService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    /** A manual run from the tab; returns the diagnostic screen it starts, or null. */
    static Intent runManually(DashboardActivity dashboard, SelfDiagnosticFragment sdt) {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ((SelfDiagnosticPresenter) sdt.presenter).runButton.performClick();
        assertTrue(sdt.testRunning);
        runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(waitUntil(() -> !sdt.testRunning));
        return shadowOf(dashboard).getNextStartedActivity();
    }

    static String lastDialogMessage(DashboardActivity dashboard) {
        shadowOf(Looper.getMainLooper()).idle();
        String message = null;
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogBuilder) message = ((DialogBuilder<?>) fragment).message;
        }
        return message;
    }

    @Test
    public void manualRunRebootsTheModemThroughTheSteps() {
        server.getStore().setTerminalState(SAN, AccountStore.TERMINAL_NEEDS_REBOOT, true);
        DashboardActivity dashboard = openDashboard(true);
        Intent diagnostic = runManually(dashboard, sdtPage(dashboard));
        assertTrue(AppHelper.getSdtHistory().getSdtHistoryList().get(0).isAttentionNeeded());
        // the diagnosed action with its steps goes through a parcel whole, and what follows it too
        SDTActionEntity action = diagnostic.getParcelableExtra("sdtAction");
        action.setSdtSteps(SdtStepFactory.getStepsForAction(action.getSdtActionType()));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(action, 0);
        parcel.writeString("next");
        parcel.setDataPosition(0);
        SDTActionEntity copy = parcel.readParcelable(SDTActionEntity.class.getClassLoader());
        assertEquals(action.getSdtSteps().get(1).getSdtStepType(), copy.getSdtSteps().get(1).getSdtStepType());
        assertEquals("next", parcel.readString());

        SDTAutoDiagnosticActivity screen = Robolectric.buildActivity(SDTAutoDiagnosticActivity.class, diagnostic).setup().get();
        SDTDiagnosticPresenter steps = (SDTDiagnosticPresenter) screen.presenter;
        assertEquals("rebootApi", steps.getCurrentStep().getSdtStepType());
        assertEquals(View.GONE, ((SdtFirstStepFragment) page(screen, 0)).timerView.getVisibility()); // no timer on this step
        ((SdtFirstStepFragment) page(screen, 0)).button.performClick();

        assertTrue(waitUntil(() -> steps.stepPager.getCurrentItem() == 2));
        assertEquals(AccountStore.TERMINAL_OPERATIONAL, server.getStore().getAccount(SAN).terminalState);
        assertEquals(1, server.getStore().getAccount(SAN).reboots);
        ((SdtStepPresenter) page(screen, 2)).rightButton.performClick();
        assertEquals("ReadyToGo", steps.getCurrentStep().getSdtStepType());
        waitUntil(() -> page(screen, 3) != null);
        ((SdtStepPresenter) page(screen, 3)).rightButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    static Object page(SDTAutoDiagnosticActivity screen, int index) {
        SdtStepFragment fragment = (SdtStepFragment) ((SDTDiagnosticPresenter) screen.presenter).stepAdapter.getItem(index);
        return fragment.presenter;
    }

    @Test
    public void eachStateCodeLeadsToItsDiagnosis() {
        String[] actions = {"fullyOperational", "disconnectPowerAndWait30Sec", "rebootAndWait2Minutes",
                "wait5MinAndReRunDiagnostics", "rebootSystem", "modemRestartCheckIFLCable", "callCSR",
                "modemRestartCheckIFLCableWaitForStorm", "checkLanCable", "fapExceededPurchaseToken",
                "unplugAcCableModemUpdateWait30Min", "WASDisabledSeeKB"};
        DashboardActivity dashboard = openDashboard(true);
        SelfDiagnosticFragment sdt = sdtPage(dashboard);
        for (int code = 0; code < actions.length; code++) {
            server.getStore().setTerminalState(SAN, String.valueOf(code), true);
            Intent diagnostic = runManually(dashboard, sdt);
            if (code == 0) {
                assertNull(diagnostic);
                assertEquals(dashboard.getString(R.string.system_performance_looks_great), lastDialogMessage(dashboard));
                continue;
            }
            SDTActionEntity action = diagnostic.getParcelableExtra("sdtAction");
            assertEquals(actions[code], action.getSdtActionType().getSDTActionTypeString());
            SDTAutoDiagnosticActivity screen = Robolectric.buildActivity(SDTAutoDiagnosticActivity.class, diagnostic).setup().get();
            assertEquals(SdtStepFactory.getStepsForAction(action.getSdtActionType()).get(0).getSdtStepType(),
                    ((SDTDiagnosticPresenter) screen.presenter).getCurrentStep().getSdtStepType());
            screen.finish();
        }
        assertEquals(12, AppHelper.getSdtHistory().getSdtHistoryList().size());

        // a code in none of the arrays: no diagnosis, no history entry
        server.getStore().setTerminalState(SAN, "99", true);
        assertNull(runManually(dashboard, sdt));
        assertEquals(dashboard.getString(R.string.something_went_wrong), lastDialogMessage(dashboard));
        assertEquals(12, AppHelper.getSdtHistory().getSdtHistoryList().size());
    }

    @Test
    public void autoRunIsSkippedWithin24HoursAndOtherwiseAsksToOptimize() {
        server.getStore().setTerminalState(SAN, AccountStore.TERMINAL_NEEDS_REBOOT, true);
        // the Home tab reports the user to analytics, which asks Firebase for the push token
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
        DashboardActivity dashboard = openDashboard(false);
        HomeFragment home = (HomeFragment) dashboard.getSupportFragmentManager().findFragmentByTag("Home");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        long oneHourAgo = System.currentTimeMillis() - 3600_000L;
        Preferences.putLong(dashboard, "sdtTestTime", oneHourAgo);
        home.runSdtTestIfDue();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(oneHourAgo, Preferences.getLong(dashboard, "sdtTestTime", 0L));

        Preferences.putLong(dashboard, "sdtTestTime", System.currentTimeMillis() - 25 * 3600_000L);
        home.runSdtTestIfDue();
        Intent auto = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(auto.getBooleanExtra("isAutoSDTTest", false));
        assertTrue(Preferences.getLong(dashboard, "sdtTestTime", 0L) > oneHourAgo);
        runService(auto);

        assertTrue(waitUntil(() -> {
            for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AlertDialogBuilder
                        && dashboard.getString(R.string.attention_needed).equals(((AlertDialogBuilder) fragment).title)) return true;
            }
            return false;
        }));
        assertTrue(AppHelper.getSdtHistory().getSdtHistoryList().get(0).isAttentionNeeded());
    }
}
