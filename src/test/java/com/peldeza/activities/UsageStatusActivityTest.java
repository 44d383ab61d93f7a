package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.peldeza.PeldeZaMobile.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.function.BooleanSupplier;

import stubs.account.AccountStore;
import unnamed.DailyUsagePresenter;
import unnamed.SessionManager;
import unnamed.UsageMonthFragment;
import unnamed.UsageStatusFragment;
import unnamed.UsageStatusFragment2;

/** Detailed data usage, month by month, and the full-screen graph. */
@RunWith(RobolectricTestRunner.class)
public class UsageStatusActivityTest extends AccountTestSupport {

    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    @BeforeClass
    public static void addAccounts() throws Exception {
        server.getStore().addAccount("DSS10000020", "newservice", "Newservice@1", "Pat", "Doe",
                "pat.doe@example.com", "3015550120");
    }

    @Before
    public void clearSession() {
        SessionManager.getInstance().clearCachedEntities();
        SessionManager.getInstance().setKeepSignedIn(true);
    }

    /** Runs the main looper, clock included (layout and delayed posts), until the condition holds. */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    static UsageStatusActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsageStatusActivity.class);
        intent.putExtra("usageSelectedType", RuntimeEnvironment.getApplication().getString(R.string.plan_data));
        intent.putExtra("usageSelectedMonth", RuntimeEnvironment.getApplication().getString(R.string.this_month));
        return Robolectric.buildActivity(UsageStatusActivity.class, intent).setup().get();
    }

    static UsageStatusFragment planData(UsageMonthFragment month) {
        return month.planDataPage == null ? null : (UsageStatusFragment) month.planDataPage.presenter;
    }

    static String text(UsageStatusFragment page, int id) {
        return ((android.widget.TextView) page.rootView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachCyclesDailyUsageAndTheFullScreenGraph() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        AccountStore store = server.getStore();
        AccountStore.Account account = store.getAccount("DSS10000001");
        LocalDate start = store.cycleStart(account, store.today());
        LocalDate end = store.cycleEnd(account, start);
        LocalDate previousStart = store.cycleStart(account, start.minusDays(1));

        UsageStatusActivity activity = open();
        UsageStatusFragment2 screen = (UsageStatusFragment2) activity.presenter;
        assertTrue(waitFor(() -> SessionManager.getInstance().getUsageAllowance() != null
                && planData(screen.currentMonthFragment) != null
                && planData(screen.currentMonthFragment).tokenEntries != null));

        UsageStatusFragment thisMonth = planData(screen.currentMonthFragment);
        assertTrue(screen.isCurrentMonthSelected());
        assertEquals(ChronoUnit.DAYS.between(start, store.today()) + 1, thisMonth.dataPointCount);
        assertEquals(MDY.format(start) + " - " + MDY.format(end), text(thisMonth, R.id.tvDataCycle));

        // The previous month.
        screen.tabLayout.getTabAt(0).select();
        assertTrue(waitFor(() -> planData(screen.previousMonthFragment) != null
                && planData(screen.previousMonthFragment).tokenEntries != null));
        UsageStatusFragment lastMonth = planData(screen.previousMonthFragment);
        assertEquals(ChronoUnit.DAYS.between(previousStart, start), lastMonth.dataPointCount);
        assertEquals(MDY.format(previousStart) + " - " + MDY.format(start.minusDays(1)), text(lastMonth, R.id.tvDataCycle));
        assertEquals(View.GONE, lastMonth.noDataView.getVisibility());

        // Turning the device opens the full-screen graph of the month shown.
        activity.onStateChanged(90);
        ShadowActivity.IntentForResult graphIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FullScreenGraphActivity.class.getName(), graphIntent.intent.getComponent().getClassName());
        assertTrue(graphIntent.intent.getBooleanExtra("is_previous_month", false));
        FullScreenGraphActivity graph = Robolectric.buildActivity(FullScreenGraphActivity.class, graphIntent.intent).setup().get();
        DailyUsagePresenter daily = (DailyUsagePresenter) graph.presenter;
        assertTrue(waitFor(() -> daily.getDailyUsage() != null && daily.lineChart.getData() != null));
        assertEquals(ChronoUnit.DAYS.between(previousStart, start), daily.getDailyUsage().size());

        // This month there, then back to portrait: the usage screen follows.
        daily.thisMonthButton.performClick();
        assertTrue(waitFor(() -> daily.getDailyUsage() != null && !daily.isPreviousMonth()));
        graph.onStateChanged(0);
        assertTrue(graph.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(graph).getResultCode());
        shadowOf(activity).receiveResult(graphIntent.intent, Activity.RESULT_OK, shadowOf(graph).getResultIntent());
        assertTrue(waitFor(screen::isCurrentMonthSelected));
    }

    @Test
    public void aServiceWithoutUsageShowsNoData() {
        assertEquals(0, signIn(server, "newservice", "Newservice@1"));

        UsageStatusActivity activity = open();
        UsageStatusFragment2 screen = (UsageStatusFragment2) activity.presenter;
        assertTrue(waitFor(() -> SessionManager.getInstance().getUsageAllowance() != null
                && planData(screen.currentMonthFragment) != null
                && planData(screen.currentMonthFragment).noDataView.getVisibility() == View.VISIBLE));

        UsageStatusFragment thisMonth = planData(screen.currentMonthFragment);
        assertEquals(activity.getString(R.string.no_data_available), thisMonth.noDataView.getText().toString());
        assertEquals(activity.getString(R.string.title_not_available), thisMonth.maxValueText.getText().toString());
        assertNotNull(SessionManager.getInstance().getPackages());
    }
}
