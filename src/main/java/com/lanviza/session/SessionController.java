/*
 * Runs one recording session at a time against a remote service and feeds collected device, log,
 * view, screenshot and network events into an EventQueue. beginSessionWithOptions checks the
 * internet permission, resolves the endpoint and registers the ActivityTracker, then
 * startSessionWithPreviousUrl builds a fresh queue and posts the start request. serverCallback
 * hands the reply to handleServerResponse, which on "ok" starts the RecorderState and calls
 * installHooks to schedule collectors, view scans, heartbeats and screenshots on the session
 * Timer. Lifecycle callbacks pause work in the background, schedule stopSession after
 * backgroundTimeoutMillis, and on return resume or restart a stopped session. sessionReady blocks
 * overlapping start requests, and sessionLock guards the queue swap, screenshot task swap, log
 * reader fallback and stopSession.
 */
package com.lanviza.session;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.lanviza.DistributionStatusListener;
import com.lanviza.FeedbackOptions;
import com.lanviza.SessionStateListener;
import com.lanviza.SettingsSource;
import com.lanviza.LanviZa;
import com.lanviza.LogTags;
import com.lanviza.crash.CrashHandler;
import com.lanviza.crash.CrashListener;
import com.lanviza.crash.CrashReporter;
import com.lanviza.events.Event;
import com.lanviza.events.LogEvent;
import com.lanviza.events.RestartEvent;
import com.lanviza.events.SessionLengthEvent;
import com.lanviza.lifecycle.ActivityTracker;
import com.lanviza.lifecycle.AppConfig;
import com.lanviza.lifecycle.SessionCallbacks;
import com.lanviza.modules.app.AppModule;
import com.lanviza.modules.audio.AudioSample;
import com.lanviza.modules.audio.AudioUploader;
import com.lanviza.modules.capture.ScreenFrame;
import com.lanviza.modules.capture.ScreenshotTask;
import com.lanviza.modules.capture.ViewIdFilter;
import com.lanviza.modules.crash.CrashTracker;
import com.lanviza.modules.crash.ScreenshotSaver;
import com.lanviza.modules.distribution.DistributionChecker;
import com.lanviza.modules.identity.IdentityModule;
import com.lanviza.modules.logs.LogEventListener;
import com.lanviza.modules.logs.LogNoiseFilter;
import com.lanviza.modules.logs.LogReader;
import com.lanviza.modules.logs.LogcatReader;
import com.lanviza.modules.logs.LogfileReader;
import com.lanviza.modules.monitor.BatteryMonitor;
import com.lanviza.modules.monitor.CollectorTask;
import com.lanviza.modules.monitor.SdkDetector;
import com.lanviza.modules.monitor.collector.AnrWatchdog;
import com.lanviza.modules.monitor.collector.CpuCollector;
import com.lanviza.modules.monitor.collector.DiskCollector;
import com.lanviza.modules.monitor.collector.LocationCollector;
import com.lanviza.modules.monitor.collector.MemoryCollector;
import com.lanviza.modules.monitor.collector.NetworkCollector;
import com.lanviza.modules.monitor.collector.SensorCollector;
import com.lanviza.modules.monitor.collector.TelephonyCollector;
import com.lanviza.modules.monitor.collector.WifiCollector;
import com.lanviza.modules.network.NetworkModule;
import com.lanviza.modules.session.SessionModule;
import com.lanviza.modules.feedback.FeedbackSender;
import com.lanviza.f.net.ClientFactory;
import com.lanviza.f.net.NetworkStatus;
import com.lanviza.f.net.SessionApi;
import com.lanviza.remote.api.ApiCallback;
import com.lanviza.remote.api.RequestParams;
import com.lanviza.options.OptionsParser;
import com.lanviza.options.SessionOptions;
import com.lanviza.events.EventQueue;
import com.lanviza.session.feedback.FeedbackController;
import com.lanviza.util.Constants;
import com.lanviza.util.DeviceInfo;
import com.lanviza.util.ModuleNotifier;
import com.lanviza.util.PackageInfoUtils;
import com.lanviza.util.ProcessUtils;
import com.lanviza.util.StackTraces;
import com.lanviza.util.ViewScanner;
import com.lanviza.util.ViewTree;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import org.json.JSONObject;

/**
 * Implementing CrashListener lets CrashHandler.install(this) route uncaught exceptions to
 * handleUncaughtException.
 */
public class SessionController implements CrashListener {

    /**
     * A log line with this tag is not recorded. LogcatListener parses its message as an integer
     * view id and adds that id to secureViewTracker.
     */
    public static final String SECURE_VIEW_ID_KEY = "lanviza-secure-viewid";

    public static final String DISCARD_TEST_TAG = "TS_DISCARD_TEST";

    /**
     * This is the default base when the lanviza.server system property is unset. It already has
     * the https scheme and the trailing "services/" that normalizeServerUrl enforces.
     */
    public static final String API_URL = "https://api.lanviza.com/services/";

    /**
     * Parses the endpoint expiration strings in getEndpointUrl. The fixed Locale.ENGLISH keeps
     * parsing independent of the device locale.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Replaced on every applyOptions call. It stays null until the first session start applies
     * options, which is why several methods check it for null.
     */
    public SessionOptions sessionOptions;

    /**
     * Built from the server's "ok" reply, and from some "fail" replies. While it is null,
     * getCachedOptions and readTesterId read shared preferences directly.
     */
    public SessionStore sessionInfo;

    /**
     * Supplies the device JSON that getDeviceData returns, both for start requests and for crash
     * reports.
     */
    public DeviceInfo sessionStore = new DeviceInfo();

    /**
     * A new queue replaces this one under sessionLock at each session start. Collectors and other
     * objects keep the instance they were given when they were built.
     */
    public EventQueue eventQueue = new EventQueue();

    /**
     * Holds the option map passed to beginSessionWithOptions and answers flag lookups such as
     * enableCrashReporter, enableFeedbackForm and metrics. The timing-span and custom-property
     * calls also go here.
     */
    public SettingsSource remoteConfig = new SettingsSource();

    public FeedbackOptions feedbackOptions;

    /**
     * Replaced only under sessionLock in installHooks. stopSession stops it and sets it to null.
     */
    public ScreenshotTask screenshotTask;

    public Context appContext;

    /**
     * Rebuilt at every session start and in checkForUpdates. installHooks, buildRequestParams and
     * getBundleDisplayName dereference it, so one of those must have run first.
     */
    public DeviceManagers deviceInfo;

    /**
     * Later overwritten by a saved endpoint in beginSessionWithOptions or by setServerUrl.
     */
    public String serverUrl = System.getProperty("lanviza.server", API_URL);

    public ClientFactory httpClientFactory = new ClientFactory();

    /**
     * Must be recreated whenever serverUrl or the factory changes. setServerUrl, setClientFactory
     * and beginSessionWithOptions recreate it; updateClientFactory does not.
     */
    public SessionApi httpClient = httpClientFactory.createClient(serverUrl);

    /**
     * Set only by beginSessionWithOptions. maybeResumeServices restarts a stopped session only
     * when this is non-null.
     */
    public String appToken;

    /**
     * Captured by stopSession and passed to the next automatic start, so the new session is tagged
     * with the previous session's URL.
     */
    public String stoppedSessionUrl;

    public ActivityTracker activityTracker;

    /**
     * A new CollectorTask is created at each start. installHooks adds collectors to it and
     * schedules it every 1000 ms, and pauseModules and resumeModules pause and resume it.
     */
    public CollectorTask moduleTimerTask;

    /**
     * Kept as a field, unlike the other collectors, because the screenshot onSent callback updates
     * it.
     */
    public SensorCollector sensorModule;

    public LocationCollector locationModule;

    public AudioUploader audioRecorder;

    /**
     * One listener serves the controller's whole lifetime, so its timestamp ordering state carries
     * across sessions and log reader swaps.
     */
    public final LogEventListener logEventListener = new LogcatListener();

    public LogReader logReader;

    /**
     * Starts as IDLE. ViewScanTask overwrites it with the status of each view tree it builds, so
     * pause and resume reach only the most recently built tree.
     */
    public ViewTree.ViewTreeStatus autoUpdateStatus = ViewTree.IDLE;

    public CrashReporter crashReporter;

    public UpdateDialogController autoUpdateManager = new UpdateDialogController(new UpdateDialogController.UpdateListener() {

        @Override
        public void onStatus(int status) {
            if (status == 2 || status == 3) {
                for (SessionStateListener listener : sessionStateListeners) {
                    listener.onAutoUpdateDismissed();
                }
            }

            if (status == 4 || status == 1 || status == 5 || status == 0) {
                for (SessionStateListener listener : sessionStateListeners) {
                    listener.onAutoUpdateDownloadFailed();
                }
            }

            // For any status, a session that is not active is restarted through
            // restartSessionNoUpgrade. That request carries the ignore-auto-update option.
            if (!sessionCallbacks.isSessionActive()) {
                restartSessionNoUpgrade(status);
            }
        }

        @Override
        public void onDecline() {
            for (SessionStateListener listener : sessionStateListeners) {
                listener.onAutoUpdateDownloadCompleted();
            }
        }

        @Override
        public void onAccept() {
            for (SessionStateListener listener : sessionStateListeners) {
                listener.onAutoUpdateDownloadStarted();
            }
        }
    });

    /**
     * A plain ArrayList that is iterated from Timer threads and callbacks. addSessionListener
     * keeps entries unique.
     */
    public List<SessionStateListener> sessionStateListeners = new ArrayList<>();

    /**
     * Replaced with a fresh RecorderState on stop. isSessionActive reads its token, so a new state
     * reads as inactive until handleServerResponse calls start.
     */
    public RecorderState sessionState = new RecorderState();

    /**
     * Guards the queue swap at start, the screenshot task swap, the log reader fallback and the
     * whole of stopSession.
     */
    private final Object sessionLock = new Object();

    /**
     * Starts as null, so the first setCurrentActivityName call always emits an event.
     */
    public String currentActivityName = null;

    public FeedbackController feedbackForm;

    /**
     * Set by the background and foreground callbacks. maybeResumeServices continues only when both
     * this flag and suspended are false.
     */
    public boolean backgrounded = false;

    /**
     * Set by suspendSession and cleared by unsuspendSession. It is independent of backgrounded.
     */
    public boolean suspended = false;

    /**
     * False while a start request is in flight. It is cleared when a start or restart is sent, and
     * set again by serverCallback.onComplete and by a "fail" reply.
     */
    public boolean sessionReady = true;

    /**
     * Milliseconds at the last session start. It is the zero point for log and variable times,
     * HTTP offsets, feedback timestamps and the length cap check.
     */
    public long sessionStartTime;

    /**
     * Null means no app filter. onLogEvent reads it into a local once per line.
     */
    public LanviZa.LogEventFilter logEventFilter = null;

    /**
     * 3 * 60 * 1000 = 180,000 ms, three minutes. A
     * backgroundTimeUntilStopSession value in the server's ok response replaces it.
     */
    public int backgroundTimeoutMillis = 3 * 60 * 1000;

    /**
     * Fans lifecycle notifications (context ready, resumed, paused, stopped, flush, error, file
     * ready, session info) out to the modules registered in the constructor.
     */
    public ModuleNotifier lifecycleModules = new ModuleNotifier();

    /**
     * Rebound to each new queue and start time in startSessionWithPreviousUrl.
     */
    public final LogTags eventLogger = new LogTags();

    // activity tracking callbacks
    public SessionCallbacks activityCallbacks = new SessionCallbacks() {

        @Override
        public void onBackground() {
            // The queue gets an event and is flushed before pausing. Then a new Timer is started
            // that stops the session unless onForeground cancels it first.
            eventQueue.addEventOfType(4);
            eventQueue.flush();
            pauseSession();
            logInternal("backgroundTimer started " + backgroundTimeoutMillis + " (ms)");
            // With the default 180,000 ms, staying in the background for three minutes runs
            // stopSession. Returning after two minutes cancels the task through
            // cancelBackgroundTimer.
            backgroundTimer = new Timer("lanviza-background-timer");
            backgroundTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The closing event is added only while the session is still active, meaning a
                    // token is set and the length cap has not passed.
                    if (sessionCallbacks.isSessionActive()) {
                        eventQueue.addEventOfType(17);
                    }
                    stopSession();
                    if (backgroundTimer != null) {
                        backgroundTimer.cancel();
                    }
                }
            };
            backgroundTimer.schedule(backgroundTimerTask, backgroundTimeoutMillis);
        }

        @Override
        public void onResumed(Activity activity) {
            // The feedback dialog is retried, and the update prompt rebuilt, on the newly resumed
            // activity. onPaused dismisses or resets them, so both stay tied to the activity on
            // screen.
            lifecycleModules.notifyActivityResumed(activity);
            if (feedbackForm != null) {
                feedbackForm.retryDialog();
            }

            if (autoUpdateManager.isUpdateAvailable()) {
                logInternal("Recreating NewVersionDialog onActivityResumed");
                autoUpdateManager.promptUpdate(activity);
            }
        }

        @Override
        public void onForeground(Context context) {
            // The timer is cancelled before resuming so a pending stop cannot fire after the
            // return. resumeSession may then restart a session that already stopped.
            cancelBackgroundTimer();
            resumeSession();
            if (eventQueue!=null)
                eventQueue.addEventOfType(5);
        }

        @Override
        public void onTextChanged(String activityName) {
            // An event is emitted only when the name differs from the current one.
            setCurrentActivityName(activityName);
        }

        @Override
        public void onPaused(Activity activity) {
            lifecycleModules.notifyActivityPaused(activity);
            if (feedbackForm != null) {
                feedbackForm.dismissDialog();
            }

            if (autoUpdateManager.isUpdateAvailable()) {
                autoUpdateManager.reset();
            }
        }
    };

    public Timer backgroundTimer;

    public TimerTask backgroundTimerTask;

    /**
     * AppConfig handed to every module. Its getters read controller fields at call time, so
     * modules see replaced objects such as the new queue or session state.
     */
    public final AppConfig sessionCallbacks = new AppConfig() {

        @Override
        public JSONObject getDeviceData() {
            return sessionStore.collectDeviceInfo(appContext);
        }

        @Override
        public String getBundleVersion() {
            return String.valueOf(PackageInfoUtils.getVersionCode(appContext));
        }

        @Override
        public String getFilesPath() {
            // getFilesDir may return null. The path is then null for the crash reporter, the
            // feedback sender and queue storage.
            File baseDir = appContext.getFilesDir();
            return baseDir == null ? null : baseDir.getAbsolutePath();
        }

        @Override
        public String getAppToken() {
            return appToken;
        }

        @Override
        public String getBundleShortVersion() {
            return PackageInfoUtils.getVersionName(appContext);
        }

        @Override
        public String getBundleDisplayName() {
            String packageName = PackageInfoUtils.getPackageName2(appContext);
            return PackageInfoUtils.getAppLabel(deviceInfo.packageManager, packageName);
        }

        @Override
        public String getBundleIdentifier() {
            return PackageInfoUtils.getPackageName2(appContext);
        }

        @Override
        public ViewIdFilter getSecureViews() {
            return secureViewTracker;
        }

        @Override
        public String getServerUrl() {
            return serverUrl;
        }

        @Override
        public String getPlatform() {
            return "0";
        }

        @Override
        public String getTesterId() {
            // Values of 0 or below mean no tester, and null is returned. Before sessionInfo
            // exists, the id comes from shared preferences, which default to 0.
            int testerId = readTesterId(appContext);
            return testerId > 0 ? String.valueOf(testerId) : null;
        }

        @Override
        public String getCurrentActivityName() {
            return currentActivityName;
        }

        @Override
        public long getSessionStartTime() {
            return sessionStartTime;
        }

        @Override
        public boolean isHandlingCrash() {
            return CrashHandler.isHandlingCrash();
        }

        @Override
        public boolean isSessionActive() {
            // Active requires a token and, unless the cap is -1, a current time within the cap.
            // For example, with a cap of 600000 the session counts as active up to and including
            // sessionStartTime + 600000 ms. sessionOptions is set before any start request whose
            // reply can set the token.
            RecorderState sessionState = getSessionState();
            String sessionToken = sessionState.getAppToken();
            if (sessionToken == null){
                return false;
            }
            // -1 means the session length is not limited
            return sessionOptions.getSessionLengthCap() == -1L ||
                    System.currentTimeMillis() <= (sessionStartTime + sessionOptions.getSessionLengthCap());
        }

        @Override
        public String getSessionUrl() {
            return getSessionState().getSessionUrl();
        }

        @Override
        public String getUserId() {
            return eventModule.getUserId();
        }

        @Override
        public RecorderState getSessionState() {
            return sessionState;
        }

        @Override
        public EventQueue getEventQueue() {
            return eventQueue;
        }

        @Override
        public JSONObject getSessionAttributes() {
            return eventModule.getAttributes();
        }

        @Override
        public SessionStore getSessionInfo() {
            return sessionInfo;
        }

        @Override
        public SessionOptions getSessionOptions() {
            return sessionOptions;
        }

        @Override
        public ClientFactory getClientFactory() {
            return httpClientFactory;
        }

        @Override
        public SessionApi getHttpClient() {
            return httpClient;
        }

    };

    public NetworkModule networkModule = null;

    /**
     * Callback for start and restart requests. A successful body goes to handleServerResponse, and
     * onComplete reopens the start gate.
     */
    public ApiCallback serverCallback = new ApiCallback() {
        @Override
        public void onSuccess(String json) {
            handleServerResponse(json);
        }

        @Override
        public void onComplete() {
            sessionReady = true;
        }

        @Override
        public void onFailure(Throwable error, String response) {
            // On failure the queue gets an event and is flushed, and modules are asked to flush.
            // No retry is scheduled here.
            logInternal("Could not connect to server endpoint " + serverUrl + ", setting event queue to offline mode");
            eventQueue.addEventOfType(1);
            eventQueue.flush();
            lifecycleModules.notifyFlush();
        }
    };

    /**
     * Supplies detected SDK names that buildRequestParams joins with commas.
     */
    public final SdkDetector sdkDetector = new SdkDetector();

    /**
     * Filled by registerSecureView, addSecureViewId and tagged log lines. It is passed to
     * ViewTree.build and exposed to modules through getSecureViews.
     */
    public ViewIdFilter secureViewTracker = new ViewIdFilter();

    public final IdentityModule eventModule;

    public final CrashTracker attributeCollector;

    /**
     * Seven modules are registered with lifecycleModules. All get sessionCallbacks except
     * CrashTracker, which is built without arguments and also kept for crash-history queries.
     */
    public SessionController() {

        networkModule = new NetworkModule(sessionCallbacks);
        lifecycleModules.addListener(networkModule);

        eventModule = new IdentityModule(sessionCallbacks);

        attributeCollector = new CrashTracker();

        lifecycleModules.addListener(eventModule);
        lifecycleModules.addListener(attributeCollector);
        lifecycleModules.addListener(new SessionModule(sessionCallbacks));
        lifecycleModules.addListener(new ScreenshotSaver(sessionCallbacks));
        lifecycleModules.addListener(new BatteryMonitor(sessionCallbacks));
        lifecycleModules.addListener(new AppModule(sessionCallbacks));
    }

    /**
     * Looks up an optional analytics agent class by reflection and sets the session URL as a
     * string attribute on it. Any failure, including the class being absent, is swallowed so
     * session start continues.
     */
    private void reportToNewRelic() {
        try {
            Class nrClazz = Class.forName("com.newrelic.agent.android.NewRelic");
            Method method = nrClazz.getMethod("setAttribute", String.class, String.class);
            method.invoke(null, "LanviZa URL", getSessionUrl());
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Runs after the server accepted the session, because every task is scheduled on the session's
     * Timer. Collectors are added to moduleTimerTask, which the Timer then runs every second.
     */
    private void installHooks() {

        logInternal("Installing hooks");

        Timer timer = sessionState.getTimer();
        // A null Timer means the RecorderState has not been started, so nothing is installed.
        if (timer == null) {
            logInternal("Can't install hooks, there is no valid session");
            return;
        }

        if (sessionOptions.isLogcatEnabled()) {
            // When /dev/log/main exists a LogfileReader is used, otherwise a LogcatReader. If the
            // LogfileReader fails later, onLogReaderFailed switches to a LogcatReader.
            if (isLogcatAvailable()) {
                logReader = new LogfileReader(logEventListener);
            } else {
                logReader = new LogcatReader(logEventListener);
            }
            logReader.start();
        }

        if (sessionOptions.isCpuEnabled()) {
            CpuCollector cpuCollector = new CpuCollector(eventQueue);
            moduleTimerTask.addCollector(cpuCollector);
        }

        if (sessionOptions.isShakeForFeedback()) {
            sensorModule = new SensorCollector(eventQueue);
            moduleTimerTask.addCollector(sensorModule);
        }

        if (sessionOptions.isMemoryEnabled()) {
            MemoryCollector memoryCollector = new MemoryCollector(eventQueue, deviceInfo.activityManager);
            moduleTimerTask.addCollector(memoryCollector);
        }

        if (sessionOptions.isPhoneSignalEnabled()) {
            // Without the permission, an event is recorded in place of the collector.
            if (hasPermission(appContext, "android.permission.READ_PHONE_STATE")) {
                TelephonyCollector telephonyCollector = new TelephonyCollector(eventQueue, deviceInfo.telephonyManager);
                moduleTimerTask.addCollector(telephonyCollector);
            } else {
                eventQueue.addEventOfType(10);
            }
        }

        // Rebuilds the feedback form now that the server's options are applied, replacing the one
        // built at session start.
        setupFeedbackForm();
        if (sessionOptions.isWifiEnabled()) {
            if (hasPermission(appContext, "android.permission.ACCESS_WIFI_STATE")) {
                WifiCollector wifiCollector = new WifiCollector(eventQueue, NetworkStatus.getWifiManager());
                moduleTimerTask.addCollector(wifiCollector);
            } else {
                eventQueue.addEventOfType(9);
            }
        }

        if (sessionOptions.isAnrEnabled()) {
            AnrWatchdog anrWatchdog = new AnrWatchdog(eventQueue, sessionCallbacks);
            moduleTimerTask.addCollector(anrWatchdog);
        }

        // The disk and network collectors are added regardless of options.
        DiskCollector diskCollector = new DiskCollector(eventQueue);
        moduleTimerTask.addCollector(diskCollector);

        NetworkCollector networkCollector = new NetworkCollector(eventQueue, deviceInfo.connectivityManager);
        moduleTimerTask.addCollector(networkCollector);

        // Collectors and view scans run every 1000 ms starting now, and the heartbeat every 60000
        // ms. All share the session Timer thread, so cancelling it in stopSession stops them
        // together.
        timer.schedule(moduleTimerTask, 0, 1000L);

        ViewScanTask viewScanTask = new ViewScanTask();
        timer.schedule(viewScanTask, 0, 1000L);

        HeartbeatTask heartbeatTask = new HeartbeatTask();
        timer.schedule(heartbeatTask, 0, 60000L);

        // delayed 5 second crash handler installation
        if (remoteConfig.getBoolean("enableCrashReporter", true)) {
            // CrashHandler.install also runs at session start, and this task calls it again 5000
            // ms after hooks are installed.
            timer.schedule(new CrashReportTask(), 5000L);
        }

        if (sessionOptions != null && sessionOptions.isVideoEnabled()) {
            // Under the session lock, any previous screenshot task is stopped first so two
            // never run. The new one runs every 250 ms, up to four captures a second.
            synchronized (sessionLock) {
                if (screenshotTask != null) {
                    screenshotTask.stop();
                }
                screenshotTask = new ScreenshotTask(eventQueue, sessionOptions, sessionCallbacks, activityTracker,
                        new ScreenshotTask.ScreenshotListener() {
                            @Override
                            public void onFailed() {
                                // A failed capture turns data recording off, and the next
                                // successful send turns it back on.
                                disableDataRecording();
                            }

                            @Override
                            public void onCaptureDuration(long ms) {
                                // A capture reported as too slow cancels the task for the rest of
                                // the session and records an event.
                                logInternal("Screenshot took " + ms + " Millis, ScreenshotTask is aborted!");
                                screenshotTask.cancel();
                                eventQueue.addEventOfType(11);
                            }

                            @Override
                            public void onSent(int screenshotCount) {
                                if (sensorModule != null) {
                                    sensorModule.update(0L, screenshotCount);
                                }
                                enableDataRecording();
                            }
                        });
                timer.schedule(screenshotTask, 0, 250L);
            }
        }

        // A cap of -1 means no limit. Otherwise SessionLengthTask fires once, cap milliseconds
        // after this point; for example, 600000 stops the session ten minutes after hooks go in.
        if (sessionOptions.getSessionLengthCap() != -1L) {
            timer.schedule(new SessionLengthTask(), sessionOptions.getSessionLengthCap());
        }

    }

    /**
     * Does nothing when the session is inactive or recording is already on, so repeated onSent
     * calls add one event per transition. The enable event is flushed at once, while
     * disableDataRecording only queues its event.
     */
    private void enableDataRecording() {

        if (!sessionCallbacks.isSessionActive()) {
            return;
        }

        if (!sessionState.isEnabled()) {
            sessionState.setEnabled(true);
            Map<String, String> fields = new HashMap<String, String>(2);
            fields.put("data", "true");
            Event event = new Event(15, fields);
            eventQueue.addEvent(event);
            eventQueue.flush();
        }
    }

    private void disableDataRecording() {

        if (!sessionCallbacks.isSessionActive()) {
            return;
        }

        if (sessionState.isEnabled()) {
            sessionState.setEnabled(false);
            Map<String, String> fields = new HashMap<String, String>(2);
            fields.put("data", "false");
            Event event = new Event(15, fields);
            eventQueue.addEvent(event);
        }
    }

    /**
     * Returns true if the main log device file exists.
     */
    public static boolean isLogcatAvailable() {
        File main = new File("/dev/log/main");
        if (main.exists()) {
            return true;
        }
        return false;
    }

    private void dismissFeedbackForm() {
        if (feedbackForm != null) {
            feedbackForm.onShake();
        }
    }

    /**
     * Matches by simple class name only, so an activity class with that name in any package
     * counts. A null activity never matches.
     */
    private boolean isAutoUpdateActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        Class clazz = activity.getClass();
        return (clazz.getSimpleName().contentEquals("AutoUpdateActivity"));
    }

    /**
     * checkCallingOrSelfPermission reports granted if either the calling process or this app holds
     * the permission. A null context logs and returns false, so the dependent collector is
     * skipped.
     */
    private boolean hasPermission(Context context, String perm) {
        if (context == null) {
            logInternal("Can't check if " + perm + " exist, context is null");
            return false;
        }
        int result = context.checkCallingOrSelfPermission(perm);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The private constructor leaves installHooks as the only place that schedules it.
     */
    public class CrashReportTask extends TimerTask {

        private CrashReportTask() {
        }

        @Override
        public void run() {
            CrashHandler.install(SessionController.this);
        }
    }

    /**
     * Scheduled every 60000 ms, it adds an event and flushes, so the queue is flushed at least
     * once a minute while the Timer runs.
     */
    public class HeartbeatTask extends TimerTask {

        private HeartbeatTask() {
        }

        @Override
        public void run() {
            if (eventQueue != null) {
                Event event = new Event(0);
                eventQueue.addEvent(event);
                eventQueue.flush();
            }
        }
    }

    /**
     * Every second, builds a ViewTree for each visible view. If the collectors are paused, the new
     * status is paused as well, keeping view capture in step with pauseModules.
     */
    public class ViewScanTask extends TimerTask {

        private ViewScanTask() {
        }

        @Override
        public void run() {
            View[] views = ViewScanner.getVisibleViews();
            if (views == null) {
                return;
            }
            for (View view : views) {
                autoUpdateStatus = ViewTree.build(view, eventQueue, sessionOptions, secureViewTracker);
                if (moduleTimerTask.isPaused()) {
                    autoUpdateStatus.pause();
                }
            }
        }
    }

    /**
     * Listeners receive the cap in seconds, for example 600000 becomes 600. The collectors then
     * run one final time and are finished before stopSession.
     */
    public class SessionLengthTask extends TimerTask {

        private SessionLengthTask() {
        }

        @Override
        public void run() {
            logInternal("Session is longer than limit of " + Math.floor(sessionOptions.getSessionLengthCap()) + " seconds");
            for(SessionStateListener listener : sessionStateListeners) {
                listener.onSessionLengthReached(sessionOptions.getSessionLengthCap()/1000);
            }
            eventQueue.addEvent(new SessionLengthEvent());
            moduleTimerTask.run();
            moduleTimerTask.finish();
            stopSession();
        }
    }

    /**
     * Each log line passes, in order, the secure-view tag check, the noise filter, the app filter
     * and the start-time check. Any exception drops the line silently so the reader keeps going.
     */
    public class LogcatListener implements LogEventListener {

        public long lastEventTime = 0;

        public int eventCounter = 0;

        public LogNoiseFilter eventFilter = new LogNoiseFilter();

        @Override
        public void onLogEvent(long time, String level, String tag, String message) {
            try {
                if (SECURE_VIEW_ID_KEY.equals(tag)) {
                    // A non-numeric message throws NumberFormatException, which the catch below
                    // swallows, and the line is dropped.
                    Integer hideViewId = Integer.valueOf(message);
                    secureViewTracker.add(hideViewId);
                    return;
                }
                if (!eventFilter.accept(level, tag, message)) {
                    return;
                }
                // applied registered log event filter
                LanviZa.LogEventFilter filter = logEventFilter;
                if (filter != null && !filter.accept(level, tag, message)) {
                    return;
                }
                // skip events from before the session started
                if (time < sessionCallbacks.getSessionStartTime()) {
                    return;
                }
                double convertedTime = computeEventTime(time, sessionCallbacks.getSessionStartTime());
                eventQueue.addEvent(new LogEvent(convertedTime, level, tag, message));
            } catch (Throwable ignored) {
            }
        }

        /**
         * Converts milliseconds since session start to seconds, shifting events with
         * identical timestamps by one microsecond each to keep them ordered.
         */
        public double computeEventTime(long time, long startTime) {
            // Example with start 1000: two lines at 1500 both give 500000 µs, the first returns
            // 0.5 and the second 0.500001, and a third returns 0.500002. Because lastEventTime
            // starts at 0, a line exactly at start time is shifted to 1 µs.
            long microTime = (time - startTime) * 1000;
            if (lastEventTime == microTime) {
                microTime += ++eventCounter;
            } else {
                eventCounter = 0;
                lastEventTime = microTime;
            }
            return microTime / 1000000.0 ;
        }

        /**
         * Runs under sessionLock. A failed LogfileReader is replaced by a LogcatReader using this
         * same listener. A failed LogcatReader has no further fallback, so only an event is
         * recorded and flushed.
         */
        @Override
        public void onLogReaderFailed() {
            synchronized (sessionLock) {
                if (logReader instanceof LogfileReader) {
                    if (sessionState == null) {
                        logInternal("Don't start LogcatReader, there is no session!");
                        return;
                    }
                    logInternal("LogFileReader fail, start LogcatReader");
                    logReader.requestStop();
                    logReader = new LogcatReader(this);
                    logReader.start();
                    logInternal("Started a new log reader " + logReader);
                } else {
                    eventQueue.addEventOfType(3);
                    eventQueue.flush();
                }
            }
        }
    }

    /**
     * Does nothing when no timer is pending. Nulling the field makes the next onBackground build a
     * fresh Timer.
     */
    private void cancelBackgroundTimer() {
        if (backgroundTimerTask != null) {
            backgroundTimerTask.cancel();
        }
        if (backgroundTimer != null) {
            backgroundTimer.cancel();
            backgroundTimer = null;
        }
    }

    /**
     * System services are fetched once, whenever the controller builds a new instance at session
     * start or in checkForUpdates.
     */
    public class DeviceManagers {

        public final PackageManager packageManager;

        public final ConnectivityManager connectivityManager;

        public final WifiManager wifiManager;

        public final LocationManager locationManager;

        public final SensorManager sensorManager;

        public final ActivityManager activityManager;

        public final TelephonyManager telephonyManager;

        public DeviceManagers(Context context) {
            packageManager = context.getPackageManager();
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    /**
     * Common fields for start, restart, crash and feedback requests. It needs appContext and
     * deviceInfo set, and a null app token or tester id is stored as a null value.
     */
    private Map buildRequestParams() {
        Map<String, String> params = new HashMap<String, String>();

        // appToken may be null; HashMap accepts null values.
        params.put(Constants.KEY_APP_TOKEN, appToken);
        params.put(Constants.KEY_SDK_VERSION, "20190212-0eaced5-1.9.4");
        params.put(Constants.KEY_PROTOCOL_VERSION, String.valueOf(2));

        params.put("platform", sessionCallbacks.getPlatform());
        params.put("bundleVersion", sessionCallbacks.getBundleVersion());
        params.put("bundleShortVersion", sessionCallbacks.getBundleShortVersion());
        params.put("bundleDisplayName", sessionCallbacks.getBundleDisplayName());
        params.put("bundleIdentifier", sessionCallbacks.getBundleIdentifier());
        params.put("testerId", sessionCallbacks.getTesterId());
        params.put("isService", ProcessUtils.isServiceProcess(appContext) ? "1" : "0");

        String packageName = PackageInfoUtils.getPackageName2(appContext);
        int targetSdkVersion = PackageInfoUtils.getTargetSdkVersion(deviceInfo.packageManager, packageName);
        params.put("targetSdkVersion", String.valueOf(targetSdkVersion));
        // Detected SDK names are joined with commas, for example "a" and "b" become "a,b". An
        // empty list gives an empty string.
        String detectedSdks = TextUtils.join(",", sdkDetector.getDetectedSdks());
        params.put(Constants.KEY_DETECTED_SDKS, detectedSdks);

        return params;
    }

    /**
     * Starts without a previous session URL. Automatic restarts go through
     * startSessionWithPreviousUrl with stoppedSessionUrl.
     */
    public void startSession(Context context) {
        startSessionWithPreviousUrl(context, null);
    }

    /**
     * Runs entirely under sessionLock. The URL is saved before sessionState is replaced because
     * getSessionUrl reads it. Cancelling the Timer stops every task installHooks scheduled, and
     * the new RecorderState makes isSessionActive false before listeners hear of the stop.
     */
    private void stopSession() {
        synchronized (sessionLock) {
            lifecycleModules.notifyStopped();
            RecorderState savedState = sessionState;
            // saved to start the next session with the previous url
            stoppedSessionUrl = getSessionUrl();
            logInternal("Stop session: " + stoppedSessionUrl);

            // stop timer
            Timer timer = savedState.getTimer();
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            if (eventQueue != null) {
                eventQueue.close();
            }
            if (screenshotTask != null) {
                screenshotTask.stop();
                screenshotTask = null;
            }
            if (logReader != null) {
                logReader.requestStop();
                logReader = null;
            }
            cancelBackgroundTimer();
            // forget previous session data
            sessionState = new RecorderState();
            for(SessionStateListener listener : sessionStateListeners) {
                listener.onSessionStopped();
            }
        }
    }

    @Override
    public void handleUncaughtException(Thread t, Throwable e) {
        new HashMap<String, String>();

        ScreenFrame frame;
        // The flush and the final screenshot happen only for an active session that records video.
        // Otherwise the frame passed to modules is null.
        if (sessionCallbacks.isSessionActive()) {
            eventQueue.flush();
            frame = sessionOptions != null && sessionOptions.isVideoEnabled() ? ScreenshotTask.captureScreenshot(sessionCallbacks) : null;
        } else {
            frame = null;
        }

        Map<String, String> params = buildRequestParams();
        params.put("deviceData", sessionCallbacks.getDeviceData().toString());
        params.put("userId", sessionCallbacks.getUserId());
        params.put("sessionAttributes", sessionCallbacks.getSessionAttributes().toString());
        // The crash time is sent in whole seconds, for example 12345678 ms becomes "12345".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("message", e.getMessage());
        params.put("stackTrace", StackTraces.format(e));

        // Sent with the current session token, which is null when no session was started.
        crashReporter.sendCrash(sessionState.getAppToken(), params);

        lifecycleModules.notifySessionStarted(appContext, frame);
    }

    public void logException(Throwable e) {
        lifecycleModules.notifyError(e);
    }

    /**
     * The old form stops shake listening before it is replaced. Default options are built when
     * none were set, and shake listening restarts only if showFeedbackIfRequested allows it.
     */
    private void setupFeedbackForm() {
        if (feedbackForm != null) {
            releaseFeedbackForm();
            feedbackForm = null;
        }
        feedbackForm = new FeedbackController(activityTracker, sessionCallbacks,
                appContext, deviceInfo.sensorManager);
        if (feedbackOptions == null) {
            feedbackOptions = new FeedbackOptions.Builder().build();
        }
        feedbackForm.setOptions(feedbackOptions);
        showFeedbackIfRequested();
    }

    /**
     * Modules keep running in the background when recordOnBackground is set, or when options are
     * not yet known. Shake listening and screenshots stop either way.
     */
    private void pauseSession() {
        backgrounded = true;
        if (sessionOptions != null && !sessionOptions.isRecordOnBackground()) {
            pauseModules();
        }
        releaseFeedbackForm();
        pauseScreenshotTask();
    }

    private void pauseScreenshotTask() {
        if (screenshotTask != null) {
            screenshotTask.setPaused(true);
        }
    }

    private void resumeScreenshotTask() {
        if (screenshotTask != null) {
            screenshotTask.setPaused(false);
        }
    }

    /**
     * These timing-span methods only delegate to remoteConfig.
     */
    public void startTimingSpan() {
        remoteConfig.startTimingSpan();
    }

    public void stopTimingSpan() {
        remoteConfig.stopTimingSpan();
    }

    public void resetTimingSpan() {
        remoteConfig.resetTimingSpan();
    }

    public void flushTimingSpan() {
        remoteConfig.flushTimingSpan();
    }

    /*
     * Sends the feedback text with the session token
     */

    public void sendFeedback(String feedback) {
        // Seconds since start as a float, for example 90500 ms gives "90.5".
        float timeFromStart = (float) (System.currentTimeMillis() - sessionStartTime) / 1000;
        RequestParams params = new RequestParams(buildRequestParams());
        params.put("sessionToken", sessionState.getAppToken());
        params.put("text", feedback);
        params.put("timestamp", String.valueOf(timeFromStart));
        httpClient.sendFeedback(params, new ApiCallback() {

            @Override
            public void onSuccess(String json) {
                logInternal("Nice! Feedback sent " + json);
            }

            @Override
            public void onFailure(Throwable error, String response) {
                logInternal("Failed to send user feedback: " + response);
            }
        });
    }

    /*
     * Adds a custom event with the given name to the session
     */

    public void logCustomEvent(String name) {
        HashMap<String, String> fields = new HashMap<String, String>(1);
        fields.put("name", name);
        Event event = new Event(25, fields);
        eventQueue.addEvent(event);
    }

    public void addBreadcrumb(String text) {
        eventModule.addBreadcrumb(text);
    }

    /**
     * stopSession always runs, and it saves the session URL. A later resume with appToken set
     * therefore starts a new session tagged with that URL.
     */
    public void endSession() {
        if (sessionCallbacks.isSessionActive()) {
            eventQueue.addEventOfType(19);
        }
        stopSession();
    }

    /**
     * Clearing the flag may restart a stopped session, but only if the app is also in the
     * foreground.
     */
    public void unsuspendSession() {
        suspended = false;
        maybeResumeServices();
    }

    /**
     * Unlike pauseSession, this pauses modules whether or not recordOnBackground is set.
     */
    public void suspendSession() {
        suspended = true;
        suspendServices();
    }

    public void logVariable(String tag, String message) {
        try {
            if (eventQueue != null) {
                // Time is measured in seconds since start at the moment of the call. Unlike logcat
                // lines, no ordering shift is applied, and any failure is swallowed.
                eventQueue.addEvent(new LogEvent((System.currentTimeMillis() - sessionStartTime) / 1000.0, "V", tag, message));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Stored for forms built later and applied to the current form at once.
     */
    public void setFeedbackOptions(FeedbackOptions options) {
        feedbackOptions = options;
        if (feedbackForm != null) {
            feedbackForm.setOptions(options);
        }
    }

    private void releaseFeedbackForm() {
        if (feedbackForm != null) {
            feedbackForm.stopShakeListening();
        }
    }

    private void resumeSession() {
        backgrounded = false;
        maybeResumeServices();
    }

    private void suspendServices() {
        releaseFeedbackForm();
        pauseModules();
        pauseScreenshotTask();
    }

    private void pauseModules() {
        // The reader is read into a local once because onLogReaderFailed may replace it from the
        // reader thread. moduleTimerTask exists only after the first session start.
        LogReader r = logReader;
        if (r != null) {
            r.pause();
        }
        moduleTimerTask.pause();
        autoUpdateStatus.pause();
    }

    private void resumeModules() {
        LogReader r = logReader;
        if (r != null) {
            r.resume();
        }
        moduleTimerTask.resume();
        autoUpdateStatus.resume();
    }

    public void attachFile(File file) {
        lifecycleModules.notifyFileReady(file);
    }

    /* AUDIO RECORDER */

    public void addAudioSample(AudioSample sample) {
        // Samples arriving before the first session start are dropped because the uploader is
        // created there.
        AudioUploader recorder = audioRecorder;
        if (recorder != null) {
            recorder.upload(sample);
        }
    }

    private void maybeResumeServices() {
        // check if still foreground
        if (suspended || backgrounded) {
            return;
        }
        // restart the session if it has stopped meanwhile
        Activity activity = activityTracker.getActivity();
        // A session that stopped meanwhile (background timeout, length limit, endSession) is
        // started again, but not while an update is pending or an AutoUpdateActivity is on screen.
        // appToken and appContext are set only by beginSession. The old URL is passed so the
        // new session is tagged with it.
        if (!sessionCallbacks.isSessionActive() && appToken != null && appContext != null) {
            if (!autoUpdateManager.isUpdateAvailable() && !isAutoUpdateActivity(activity)) {
                startSessionWithPreviousUrl(appContext, stoppedSessionUrl);
            }
        }
        // Feedback, modules and screenshots resume right away, even when a restart was just
        // requested. The new session's hooks arrive later with the server reply.
        showFeedbackIfRequested();
        resumeModules();
        resumeScreenshotTask();
    }

    public void setCurrentActivityName(String name) {
        // The first call always emits an event, even for a null name. Later calls emit one only
        // when the name changes.
        if (currentActivityName == null || !currentActivityName.equals(name)) {
            currentActivityName = name;
            // add event to current stream
            HashMap<String, String> fields = new HashMap<String, String>(2);
            fields.put("name", name);
            Event event = new Event(18, fields);
            eventQueue.addEvent(event);
        }
    }

    private void showFeedbackIfRequested() {
        if (feedbackForm == null) {
            return;
        }
        if (sessionOptions == null) {
            return;
        }
        // A remote enableFeedbackForm value overrides the session option. It is split on "|", so
        // "a|shake" enables shake listening, but "a| shake" does not because only the whole string
        // is trimmed.
        String enableFeedbackForm = remoteConfig.getString("enableFeedbackForm", (String) null);
        if (enableFeedbackForm == null) {
            // shake listening only if the session options enable shake feedback
            if (sessionOptions.isShakeForFeedback()) {
                feedbackForm.startShakeListening();
            }
        } else {
            // shake listening if the options set programmatically include it
            List<String> optionList = Arrays.asList(enableFeedbackForm.trim().split("\\|"));
            if (optionList.contains("shake")) {
                feedbackForm.startShakeListening();
            }
        }
    }

    public void setCustomAttribute(String attribute) {
        remoteConfig.setCustomAttribute(attribute);
    }

    public void registerSecureView(View view) {
        secureViewTracker.register(view);
    }

    public void addSecureViewId(Integer viewId) {
        secureViewTracker.add(viewId);
    }

    public void recordHttpRequest(URI uri, String method, int responseCode,
                                  long requestStart, long requestEnd, long bytesSent, long bytesReceived,
                                  String errorMessage) {

        // Nothing is recorded while no session is active. uri must be non-null.
        if (!sessionCallbacks.isSessionActive()) {
            return;
        }

        Map<String, String> fields = new HashMap<String, String>(2);
        fields.put("errorCode", "-1");
        fields.put("errorMessage", errorMessage);
        fields.put("host", uri.getHost());
        fields.put("method", method);
        fields.put("received", String.valueOf(bytesReceived));
        fields.put("responseCode", String.valueOf(responseCode));
        fields.put("responseTime", String.valueOf(requestEnd - requestStart));
        fields.put("sent", String.valueOf(bytesSent));
        fields.put("url", uri.toString());

        Event event = new Event(24, fields);
        // The offset is in whole seconds, using integer division. A request that started 2500 ms
        // after session start gets offset 2.
        event.setTimeOffset((requestStart - sessionStartTime) / 1000);
        eventQueue.addEvent(event);
    }

    // forces https and a trailing "services/" path
    private String normalizeServerUrl(String endpoint) {
        if (endpoint.contains("http://")) {
            endpoint = endpoint.replace("http", "https");
        } else if (!endpoint.contains("https")) {
            endpoint = "https://" + endpoint;
        }
        if (!endpoint.endsWith("/")) {
            endpoint = endpoint + "/";
        }
        if (!endpoint.contains("services")) {
            endpoint = endpoint + "services/";
        }
        return endpoint;
    }

    /**
     * Uses the same start gate as a normal start but keeps the current sessionStartTime and queue.
     * The RestartEvent added afterwards records the update status in that queue.
     */
    private void restartSessionNoUpgrade(int statusOfPreviousSession) {
        if (!sessionReady) {
            logInternal("Can't call more than 1 startSession in parallel");
            return;
        }
        sessionReady = false;
        logInternal("Restarting Session With No Upgrade");
        RequestParams params = new RequestParams(buildRequestParams());
        params.put(Constants.KEY_START_TIME, String.valueOf(sessionStartTime));
        params.put(Constants.KEY_DEVICE_DATA, sessionCallbacks.getDeviceData().toString());
        params.put(Constants.KEY_INSTALLER, PackageInfoUtils.getInstallerPackageName2(appContext));
        params.put("wifi", NetworkStatus.isWifiConnected() ? "on" : "off");
        params.put("identity", eventModule.getIdentity());
        try {
            // org.json accepts single-quoted keys. If parsing failed, the options field would just
            // be left out.
            JSONObject options = new JSONObject("{'ignore-auto-update':true}");
            params.put("options", options.toString());
        } catch (JSONException ignored) {
        }
        httpClient.sendWithTimeout(params, serverCallback);
        // log status of the previous update attempt
        if(eventQueue != null) {
            eventQueue.addEvent(new RestartEvent(statusOfPreviousSession));
        }
    }

    public void setUserCustomProperty(String name) {
        remoteConfig.setUserCustomProperty(name);
    }

    public void setCustomProperty(String property) {
        remoteConfig.setCustomProperty(property);
    }

    public void logSessionMessage(String message) {
        eventLogger.log(message);
    }

    public void updateLocation(Location location) {
        // The location is pushed and collected at once, only when GPS is enabled and a session
        // start has created locationModule.
        if (sessionOptions != null && locationModule != null && sessionOptions.isGpsEnabled()) {
            locationModule.updateLocation(location);
            locationModule.collect();
        }
    }

    public boolean recordMarker(String markerName, String message) {
        return eventModule.recordMarker(markerName, message);
    }

    public void recordMarkerWithData(String sessionName, Map dataList) {
        eventModule.recordMarkerWithData(sessionName, dataList);
    }

    public boolean didLastSessionCrash(Context context) {
        return attributeCollector.wasCrashed(context);
    }

    public void setMetric(String analyticEvent, String identifier, final float startedAt) {
        remoteConfig.setMetric(analyticEvent, identifier, startedAt);
    }

    public void setSampleRate(float sampleRate) {
        remoteConfig.setSampleRate(sampleRate);
    }

    /**
     * Besides the check, it sets appContext and deviceInfo. It uses the saved endpoint through a
     * separate client, leaving httpClient unchanged.
     */
    public void checkForUpdates(Context context, String appToken, DistributionStatusListener listener) {
        if (context == null) {
            return;
        }

        appContext = context.getApplicationContext();
        deviceInfo = new DeviceManagers(appContext);
        String upgradeUrl = getEndpointUrl(context, serverUrl);

        SessionApi client = httpClientFactory.createClient(upgradeUrl);

        DistributionChecker task = new DistributionChecker(sessionCallbacks, client);
        task.requestStatus(appToken, listener);
    }

    public void setLogEventFilter(LanviZa.LogEventFilter filter) {
        logEventFilter = filter;
    }

    /**
     * Only the factory changes here. httpClient keeps using the previous client until
     * setServerUrl, setClientFactory or beginSessionWithOptions recreates it.
     */
    public void updateClientFactory(ClientFactory factory) {
        httpClientFactory = factory;
    }

    public void setClientFactory(ClientFactory factory) {
        httpClientFactory = factory;
        httpClient = factory.createClient(serverUrl);
    }

    /**
     * While a start request is in flight, sessionReady is false, so this guard passes and
     * startSessionWithPreviousUrl then refuses. A missing internet permission returns without any
     * event.
     */
    public void beginSessionWithOptions(Context context, String appToken, Map remoteConfig) {

        // protect from possible session restart
        if (sessionCallbacks.isSessionActive() && sessionReady) {
            logInternal("Can't call begin, try calling LanviZa.stop() before");
            return;
        }

        // check for internet permission
        int checkResult = context.checkCallingOrSelfPermission("android.permission.INTERNET");

        if (checkResult != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        this.remoteConfig.applyOptions(remoteConfig);

        // check for a saved server endpoint
        serverUrl = getEndpointUrl(context, serverUrl);

        httpClient = httpClientFactory.createClient(serverUrl);

        this.appToken = appToken;

        // avoid double registering of callbacks
        if (activityTracker == null) {
            activityTracker = new ActivityTracker(context, activityCallbacks);
            // registerActivityLifecycleCallbacks requires API 14. On older devices the tracker is
            // created but not registered.
            if (Build.VERSION.SDK_INT >= 14) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityTracker);
            }
        }
        startSession(context);
    }

    public void beginSession(Context context, String appToken) {
        beginSessionWithOptions(context, appToken, null);
    }

    /**
     * Normalizes the URL and rebuilds the client. The new URL is not persisted, and a saved
     * endpoint can replace it at the next beginSessionWithOptions.
     */
    public void setServerUrl(String url) {
        serverUrl = normalizeServerUrl(url);
        httpClient = httpClientFactory.createClient(serverUrl);
    }

    public boolean isSessionReady() {
        return sessionReady;
    }

    public void startSessionWithPreviousUrl(Context context, String previousSessionUrl) {

        // do not allow parallel sessions
        if (!sessionReady) {
            logInternal("Can't call more than 1 startSession in parallel");
            return;
        }

        logInternal("TF Server: " + serverUrl);

        // The gate closes before any other work. serverCallback.onComplete or a "fail" reply opens
        // it again.
        sessionReady = false;
        logInternal("Starting new session, " + this + ", Previous Session Url = " + previousSessionUrl + ". 1.9.4");

        sessionStartTime = System.currentTimeMillis();
        // replace events so far
        synchronized (sessionLock) {
            // Events queued before this point stay with the old queue. Objects built later in this
            // method receive the new one.
            eventQueue = new EventQueue();
        }

        eventLogger.setEventQueue(eventQueue, sessionStartTime);

        appContext = context.getApplicationContext();
        lifecycleModules.notifyContextReady(appContext);

        // tag session with previous session url (if any)
        if (previousSessionUrl != null) {
            eventQueue.addEventWithField(18, "previousSessionUrl", previousSessionUrl);
        }

        // track activity
        setCurrentActivityName(context.getClass().getName());

        // Remote config can turn the crash handler off for this start, which restores the default
        // handler.
        if (remoteConfig.getBoolean("enableCrashReporter", true)) {
            CrashHandler.install(this);
        } else {
            CrashHandler.restoreDefaultHandler();
        }

        // Crash reports and feedback stored by earlier runs are sent with the current client
        // before the start request goes out.
        crashReporter = new CrashReporter(httpClient, sessionCallbacks.getFilesPath());
        crashReporter.sendStoredReports();

        FeedbackSender.sendStoredFeedback(sessionCallbacks.getFilesPath(), httpClient);

        audioRecorder = new AudioUploader(sessionCallbacks);

        deviceInfo = new DeviceManagers(appContext);
        NetworkStatus.init(deviceInfo.connectivityManager,
                deviceInfo.wifiManager);
        moduleTimerTask = new CollectorTask();
        locationModule = new LocationCollector(eventQueue, deviceInfo.locationManager);

        eventQueue.setStoragePath(sessionCallbacks.getFilesPath());

        // capture previous options if available
        String cachedOptions = getCachedOptions(appContext);
        if (cachedOptions != null) {
            logInternal("Cached options was found \'" + cachedOptions +"\'");
        }
        // Cached options, or none, are applied before the server replies, so sessionOptions is
        // non-null from here on. The reply replaces them.
        applyOptions(cachedOptions);

        setupFeedbackForm();

        // build params
        RequestParams params = new RequestParams(buildRequestParams());
        params.put(Constants.KEY_START_TIME, String.valueOf(sessionStartTime));
        params.put(Constants.KEY_DEVICE_DATA, sessionCallbacks.getDeviceData().toString());
        params.put(Constants.KEY_INSTALLER, PackageInfoUtils.getInstallerPackageName2(appContext));
        params.put("wifi", NetworkStatus.isWifiConnected() ? "on" : "off");
        params.put("identity", eventModule.getIdentity());
        params.put("didLastSessionCrash", attributeCollector.wasCrashed(appContext) ? "true" : "false");

        long lastCrashedTime = attributeCollector.getLastCrashTime(appContext);
        if (lastCrashedTime > 0) {
            long now = System.currentTimeMillis();
            // Sent in whole seconds, for example a crash 90000 ms ago gives "90".
            long timePassedSinceLastCrash = (now - lastCrashedTime) / 1000L;
            params.put("timeSinceLastCrash", String.valueOf(timePassedSinceLastCrash));
        }

        String externalMetrics = remoteConfig.get("metrics");
        if (externalMetrics != null) {
            params.put("metrics", externalMetrics);
        }

        // The reply arrives on serverCallback, where handleServerResponse does the rest of the
        // setup.
        httpClient.sendWithTimeout(params, serverCallback);
    }

    private void handleServerResponse(String json) {
        logInternal("Received: " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when "status" is missing. The outer catch then swallows it, and
            // sessionReady waits for onComplete.
            String status = jsonObject.getString("status");
            // A fail with code 107 changes nothing, and sessionReady is not reset here.
            if (status != null && status.equals("fail") && jsonObject.optInt("code", 0) == 107) {
                // code 107 is ignored
            } else if (status != null && status.equals("ok")) {
                String appToken = jsonObject.getString("sessionToken");
                String writeEndpoint = jsonObject.getString("endpointAddress");
                // From here the token makes isSessionActive true, provided the length cap has not
                // passed.
                sessionState.start(appToken, httpClientFactory, writeEndpoint);
                sessionInfo = new SessionStore(appContext, jsonObject, serverUrl);

                String options = sessionInfo.getOptions();
                applyOptions(options);

                int previousBuildId = sessionInfo.getSavedBuildId();
                // -1 counts as no saved build id. The event happens only when a different id was
                // saved before; the save happens whenever the id differs.
                if (previousBuildId != sessionInfo.getBuildId()) {
                    if (previousBuildId != -1) {
                        eventQueue.addEventWithField(15, "previousBuildId", Integer.valueOf(previousBuildId));
                    }
                    sessionInfo.saveBuildId(sessionInfo.getBuildId());
                }

                if (jsonObject.has("credentials")) {
                    JSONObject credentials = jsonObject.getJSONObject("credentials");
                    // credentials must contain testerId and secret, or the JSON exception aborts
                    // the rest of the setup.
                    int testerId = credentials.getInt("testerId");
                    String testerSecret = credentials.getString("secret");
                    sessionInfo.saveCredentials(testerId, testerSecret);
                }
                // The queue is started and bound to the session and its sender before flushing, so
                // events gathered since start go to the session endpoint.
                eventQueue.start();
                eventQueue.setSession(sessionState);
                eventQueue.setSender(sessionState.getSessionApi());
                eventQueue.flush();

                // report the session left open by this process, if any
                String processName = ProcessUtils.getProcessName(appContext);
                // A token saved by an earlier run of this process is consumed and reported as
                // ended. The current token is then saved in its place.
                String openSessionAppToken = sessionInfo.consumePreviousSessionToken(processName);
                if (openSessionAppToken != null) {
                    sessionInfo.reportSessionEnd(openSessionAppToken);
                }

                // persist for next time
                sessionInfo.savePreviousSessionToken(sessionState.getAppToken(), processName);

                if (jsonObject.has("sessionUrl")) {
                    String sessionUrl = jsonObject.getString("sessionUrl");
                    sessionState.setSessionUrl(sessionUrl);
                }

                if (jsonObject.has("backgroundTimeUntilStopSession")) {
                    // Read as an int number of milliseconds, it replaces the 180,000 ms default
                    // for later background timers.
                    backgroundTimeoutMillis = jsonObject.getInt("backgroundTimeUntilStopSession");
                }

                lifecycleModules.notifySessionInfo(appContext, jsonObject);

                // Hooks are installed after the options above are applied, because installHooks
                // reads them.
                installHooks();

                for(SessionStateListener listener : sessionStateListeners) {
                    listener.onSessionStarted(getSessionUrl());
                    listener.onNoAutoUpdateAvailable();
                }
                reportToNewRelic();

            } else if (status != null && status.equals("fail")) {
                // Every fail code reopens the start gate. For code 122, the startSession call
                // below relies on this.
                sessionReady = true;
                int code = jsonObject.getInt("code");

                for(SessionStateListener listener : sessionStateListeners) {
                    listener.onSessionFailed();
                }
                // Every code except 101 also gets onNoAutoUpdateAvailable.
                if (code != 101) {
                    for(SessionStateListener listener : sessionStateListeners) {
                        listener.onNoAutoUpdateAvailable();
                    }
                }

                if (code == 101) {
                    // a newer build is available
                    autoUpdateManager.parseUpdateInfo(jsonObject);
                    // The prompt uses the current activity. onResumed prompts again for later
                    // activities while an update stays available.
                    autoUpdateManager.promptUpdate(activityTracker.getActivity());
                    for(SessionStateListener listener : sessionStateListeners) {
                        listener.onAutoUpdateAvailable(autoUpdateManager.getUpgradeUrl());
                    }
                } else if (code == 122) {
                    // server asks to switch to another endpoint
                    String endpoint = jsonObject.getString(Constants.KEY_NEW_ENDPOINT);
                    // The expiration is optional. A null expiration removes any saved one, so the
                    // new endpoint never expires.
                    String expiration = jsonObject.optString(Constants.KEY_NEW_ENDPOINT_EXPIRATION, null);
                    saveEndpoint(appContext, endpoint, expiration);
                    // The endpoint is read back through getEndpointUrl, which falls back to
                    // serverUrl if the saved expiration has already passed.
                    setServerUrl(getEndpointUrl(appContext, serverUrl));
                    startSession(appContext);
                } else {
                    // For other codes no session starts, but the server's options are still
                    // applied and the feedback form is rebuilt with them.
                    sessionInfo = new SessionStore(appContext, jsonObject, serverUrl);
                    applyOptions(sessionInfo.getOptions());
                    setupFeedbackForm();
                    logInternal("Start session fail (code: " + code + ")");
                }
            } else {
                logInternal("Can't start session");
            }
        } catch (Throwable e) {
            logError("Throwable", e);
        }
    }

    /* cached options */

    private void applyOptions(String options) {
        String[] items;
        if (options != null) {
            items = options.split(",");
        } else {
            items = new String[0];
        }
        sessionOptions = new OptionsParser(appContext, remoteConfig).parseOptions(items);
        eventQueue.setSessionState(sessionOptions);
    }

    /**
     * Prefers options from the current SessionStore. Before one exists, it reads the "options" key
     * from shared preferences and gets null when absent.
     */
    private String getCachedOptions(Context context) {
        if (sessionInfo != null) {
            return sessionInfo.getOptions();
        }

        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("lanviza.preferences", Context.MODE_PRIVATE);

        return prefs.getString("options", null);
    }

    /**
     * Reads from shared preferences, default 0, until a SessionStore exists.
     */
    private int readTesterId(Context context) {

        if (sessionInfo == null) {
            SharedPreferences sharedPreferences = context.getApplicationContext()
                    .getSharedPreferences("lanviza.preferences", Context.MODE_PRIVATE);
            return sharedPreferences.getInt("testerId", 0);
        }

        return sessionInfo.getTesterId();
    }

    /* resolving the saved server endpoint if there is one that has not expired */

    public String getEndpointUrl(Context context, String defaultUrl) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("lanviza.endpoint", Context.MODE_PRIVATE);
        String endpoint = prefs.getString(Constants.KEY_ENDPOINT, defaultUrl);
        String endpointExpiration = prefs.getString(Constants.KEY_ENDPOINT_EXPIRATION, null);
        if (endpointExpiration != null) {
            // check if its expired
            try {
                Date expirationTimestamp = DATE_FORMAT.parse(endpointExpiration);
                Date currentTimestamp = new Date();
                if (currentTimestamp.after(expirationTimestamp)) {
                    endpoint = defaultUrl;
                }
            } catch (Exception e) {
                endpoint = defaultUrl;
            }
        }
        return endpoint;
    }

    public void saveEndpoint(Context context, String endpoint, String expiration) {
        // apply writes asynchronously. A null expiration passed to putString removes the stored
        // key.
        context.getApplicationContext()
                .getSharedPreferences("lanviza.endpoint", Context.MODE_PRIVATE)
                .edit()
                .putString(Constants.KEY_ENDPOINT, endpoint)
                .putString(Constants.KEY_ENDPOINT_EXPIRATION, expiration)
                .apply();
    }

    public String getSessionUrl() {
        return sessionCallbacks.getSessionUrl();
    }

    public void addSessionListener(SessionStateListener listener){
        // Duplicates are detected with equals, so the same listener is added only once.
        if(!sessionStateListeners.contains(listener)) {
            sessionStateListeners.add(listener);
        }
    }

    public void captureScreenshotNow() {
        if (screenshotTask != null) {
            // The capture runs on the caller's thread, not on the session Timer.
            screenshotTask.run();
        }
    }

    public void resetFeedbackForm() {
        if (feedbackForm != null) {
            feedbackForm.showPendingFeedback();
        }
    }

    public void unregisterActivityCallbacks() {
        // Does nothing before appContext has been set by a session start or checkForUpdates.
        Context context = appContext;
        if (context != null) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(activityTracker);
        }
    }

    // internal logging is disabled
    public static void logInternal(String message) {
    }

    // internal logging is disabled
    public static void logError(String message, Throwable e) {
    }

}
