package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.tapDialogLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.CurrentBalance;
import com.peldeza.entities.User;
import com.peldeza.entities.input.LoginInput;
import com.peldeza.fcm.MyFirebaseMessagingService;
import com.peldeza.receiver.AnnouncementBroadcastReceiver;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.account.AccountStore;
import stubs.account.AccountApiServer;
import unnamed.ApiCallback;
import unnamed.ConfirmDialogBuilder;
import unnamed.DialogBuilder2;
import unnamed.ErrorInfo;
import unnamed.HomeFragment;
import unnamed.Preferences;
import unnamed.RetrofitManager;
import unnamed.ServiceLocator;
import unnamed.SessionManager;

/** The dashboard, announcements in app and from a push, the tutorial overlay and the support link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class DashboardActivityTest {

    static AccountApiServer server;
    static final String SAN = "DSS10000001";

    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // The push-token lookup (FirebaseInstanceId.getToken, reached from AnalyticsLogger) syncs over
        // https with Google's servers: the https proxy setting points that at this machine.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        server = new AccountApiServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        pointAt(server.getBaseUrl());
        SessionManager.getInstance().clearCachedEntities();
        SessionManager.getInstance().setKeepSignedIn(true);
        ServiceLocator locator = new ServiceLocator();
        locator.init(app);
        User user = (User) call(locator.getAuthService().loginUser(new LoginInput("demouser", "Demo@1234")));
        user.setUserID("demouser");
        user.setUserPassword("Demo@1234");
        SessionManager.getInstance().replaceUser(user);
    }

    void pointAt(String baseUrl) {
        Preferences.putString(app, "MockServerUrl", baseUrl);
        RetrofitManager.getInstance().reset();
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> Object call(ErrorInfo<T> request) {
        final Object[] result = new Object[2];
        request.enqueue(new ApiCallback<T>() {
            @Override
            public void onSuccess(T response, int code) {
                result[0] = response;
                result[1] = true;
            }

            @Override
            public void onFailure(String message, int code) {
                result[1] = false;
            }
        });
        waitFor(() -> result[1] != null);
        return result[0];
    }

    /** Opens the dashboard and waits until the Home tab has shown its data. */
    DashboardActivity openDashboard() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(() -> {
            View main = activity.findViewById(R.id.mainView);
            return main != null && main.getVisibility() == View.VISIBLE;
        });
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    HomeFragment homeFragment(DashboardActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("Home");
    }

    RecyclerView announcementList(DashboardActivity activity) {
        return laidOut(activity.findViewById(R.id.rvAnnouncement));
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void dashboardShowsBalanceDueDateDataLeftAndAnnouncements() {
        AccountStore.Account account = server.getStore().getAccount(SAN);

        DashboardActivity activity = openDashboard();

        assertEquals("$" + AccountStore.money(account.amountDueCents), text(activity.getWindow().getDecorView(), R.id.txtAmountDue));
        // The due date is the account's, shown through CurrentBalance's own formatting.
        CurrentBalance balance = SessionManager.getInstance().getCurrentBalance();
        assertEquals(account.dueDate.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), balance.getDueDate());
        assertEquals(balance.getFormattedDueDate("MM/dd/yy"), text(activity.getWindow().getDecorView(), R.id.txtDueDate));
        String dataLeft = text(activity.getWindow().getDecorView(), R.id.txtBillingCycleStrength);
        assertTrue(dataLeft, dataLeft.startsWith("You have ") && dataLeft.endsWith(" GB of plan data left."));
        assertFalse(activity.findViewById(R.id.tvDays).isShown()); // the days-left count is the tablets' chart part
        RecyclerView list = announcementList(activity);
        assertEquals(server.getStore().announcements.size(), list.getAdapter().getItemCount());
        assertEquals(server.getStore().announcements.get(0).title,
                text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvAnnouncementItemTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoAnnouncement).getVisibility());
    }

    @Test
    public void tappingAnAnnouncementOpensItsDetail() {
        DashboardActivity activity = openDashboard();

        announcementList(activity).findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnnouncementDetailActivity.class.getName(), started.getComponent().getClassName());
        AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class, started).setup().get();
        AccountStore.Announcement announcement = server.getStore().announcements.get(0);
        assertEquals(announcement.title, text(detail.getWindow().getDecorView(), R.id.tvAnnouncementTitle));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tvAnnouncementText).startsWith(announcement.text.get(0)));
    }

    @Test
    public void pushWithAnAnnouncementPostsANotificationWhoseTapOpensIt() throws Exception {
        String payload = "{\"TITLE\":\"New plans\",\"TEXTCONTENT\":[\"Faster plans are here.\"],\"BUTTONS\":[]}";
        RemoteMessage message = new RemoteMessage.Builder("peldeza@fcm.googleapis.com")
                .addData("mp_title", "Peldeza")
                .addData("mp_message", "New plans")
                .addData("ANNOUNCEMENT", payload)
                .build();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onMessageReceived(message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New plans", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AnnouncementBroadcastReceiver.class.getName(), tap.getComponent().getClassName());

        new AnnouncementBroadcastReceiver().onReceive(app, tap);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AnnouncementDetailActivity.class.getName(), opened.getComponent().getClassName());
        AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class, opened).setup().get();
        assertEquals("New plans", text(detail.getWindow().getDecorView(), R.id.tvAnnouncementTitle));
    }

    @Test
    public void tutorialFromTheDrawerShowsTheHelpOverlayAndRemembersDontShowAgain() {
        DashboardActivity activity = openDashboard();

        activity.findViewById(R.id.tvTutorial).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog help = ShadowDialog.getLatestDialog();
        assertNotNull(help);
        assertTrue(help.isShowing());
        ((CheckBox) help.findViewById(R.id.cbDontShowHelp)).setChecked(true);
        help.findViewById(R.id.btnHelpDismiss).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(help.isShowing());
        assertFalse(Preferences.getBoolean(app, "isShowHelpMain", true));
        assertFalse(SessionManager.getInstance().isDataPromptEnabled());
    }

    @Test
    public void customerCareLinkInAnErrorDialogDialsSupport() {
        DashboardActivity activity = openDashboard();
        String number = SessionManager.getInstance().getCustomerCareNumber();

        homeFragment(activity).showDialog(String.format("%s %s", activity.getString(R.string.default_api_error_message), number),
                number, null, "", false);

        Intent dial = tapDialogLink(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getData().toString());
    }

    @Test
    public void signOutFromTheDrawerMenuEndsTheSessionAndGoesBackToTheStart() {
        DashboardActivity activity = openDashboard();
        RecyclerView menu = laidOut(activity.findViewById(R.id.menuRecyclerView));

        menu.findViewHolderForAdapterPosition(menu.getAdapter().getItemCount() - 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialogBuilder confirm = (ConfirmDialogBuilder) activity.getSupportFragmentManager()
                .findFragmentByTag(DashboardActivity.class.getSimpleName());
        confirm.getView().findViewById(R.id.btnDialogPositive).performClick();
        waitFor(() -> !SessionManager.getInstance().getUser().isUserLoggedIn());

        assertFalse(SessionManager.getInstance().getUser().isUserLoggedIn());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noAnnouncementsShowsTheNoAnnouncementNote() {
        List<AccountStore.Announcement> saved = new ArrayList<>(server.getStore().announcements);
        server.getStore().announcements.clear();
        try {
            DashboardActivity activity = openDashboard();

            assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoAnnouncement).getVisibility());
            assertEquals(0, announcementList(activity).getAdapter().getItemCount());
        } finally {
            server.getStore().announcements.addAll(saved);
        }
    }

    @Test
    public void dataNearlyUsedUpShowsTheYellowWarning() {
        AccountStore store = server.getStore();
        AccountStore.Account account = store.getAccount(SAN);
        LocalDate today = store.today();
        long[] savedToday = account.usage.get(today).clone();
        AccountStore.UsageSummary usage = store.usage(account);
        store.addUsage(SAN, today, usage.planRemaining - usage.limit / 20, 0, 0);
        try {
            DashboardActivity activity = openDashboard();

            assertEquals("YELLOW", SessionManager.getInstance().getUsageMeterInfo().getColor());
            View dataLayout = activity.findViewById(R.id.dataLayout);
            assertEquals(R.drawable.bg_orangey_yellow_filled, shadowOf(dataLayout.getBackground()).getCreatedFromResId());
            String dataLeft = text(activity.getWindow().getDecorView(), R.id.txtBillingCycleStrength);
            assertTrue(dataLeft, dataLeft.startsWith("You have ") && dataLeft.endsWith(" GB of plan data left."));
        } finally {
            account.usage.put(today, savedToday);
        }
    }

    @Test
    public void failedLoadShowsTheNoConnectionError() {
        pointAt("http://127.0.0.1:9/");

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TAG") != null);

        DialogBuilder2 dialog = (DialogBuilder2) activity.getSupportFragmentManager().findFragmentByTag("TAG");
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.no_internet_connection), dialog.message);
        assertEquals(activity.getString(R.string.error), dialog.title);
    }
}
