/*
 * Runs a timed Wi-Fi throughput test against the modem, then shows, saves and logs the result.
 * startSpeedTest resets state and starts a SpeedTestTask. onTestStarted posts a 15-second deadline
 * and calls setCurrentStep(1), which chains rounds: runDownloadTest times a dummy request,
 * runUploadTest times a second request and measures its response, and recordSpeedSample adds one
 * Mbps sample. The step then advances until it passes 5 or the deadline sets testCancelled. When
 * the deadline fires, the highest sample becomes signalStrength and is copied into the static
 * pendingStrength, which onResume replays.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.DashboardActivity;
import com.peldeza.activities.WifiFAQActivity;
import com.peldeza.entities.WifiHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WifiSpeedTestFragment extends BaseDialogActivity implements SpeedTestListener, BaseUrlCallback, ActivityCallbacks {

    /**
     * Whole-Mbps result of the last test and 0 after a failure; startSpeedTest also uses it as the
     * meter's animation target.
     */
    public int signalStrength;
    public ArrayList<Double> speedSamples;
    public boolean testRunning;
    /**
     * All hold millisecond values from System.currentTimeMillis except totalBytes: startTime ends
     * up as the dummy request's duration, endTime as the second request's duration, and totalBytes
     * is the byte count of the last second-request response.
     */
    public double startTime, endTime, downloadStartTime, downloadElapsedMs, uploadStartTime, uploadStartMs, totalBytes;
    /**
     * Round counter: a round starts only while it is at most 5, and both success and failure paths
     * increment it.
     */
    public int currentStep = 1;
    /**
     * Set by the deadline runnable; it stops new rounds and drops samples that arrive late.
     */
    public boolean testCancelled;
    public Handler uiHandler;
    /**
     * Each request is added before it is enqueued and removed in its callback, so the deadline can
     * cancel whatever is still in flight.
     */
    public List<ErrorInfo<String>> pendingRequests;
    public SpeedTestTask speedTestTask;

    // last measured strength, -1 when there is none
    public static int pendingStrength = -1;
    public boolean wasRunningBeforePause;

    public WifiSpeedTestFragment() {
    }

    @Override
    public void onPause() { super.onPause(); wasRunningBeforePause = testRunning;}

    @Override
    public void onResume() {
        super.onResume();
        // Replays the last result unless a test was running at pause time; pendingStrength is
        // static, so it outlives this instance and is shared by every instance in the process.
        if (pendingStrength != -1 && !wasRunningBeforePause) {
            ((WifiTestFragment) presenter).showResult(pendingStrength);
        }
    }

    public void startSpeedTest() {
        // speedSamples and pendingRequests must already exist from onCreate, or the clear below
        // throws.
        testRunning = true;
        AnalyticsLogger.getInstance().logBeginTest(getActivity());
        ((WifiTestFragment) presenter).setTestButton(getString(R.string.testing_text), false);
        ((WifiTestFragment) presenter).animateMeter(0, signalStrength);
        speedTestTask = new SpeedTestTask(this, serviceLocator, this);
        speedTestTask.start();
        currentStep = 1;
        testCancelled = false;
        speedSamples.clear();
        ((DashboardActivity) getActivity()).showMessage(getString(R.string.wifi_msg_inprogress));
        ((DashboardActivity) getActivity()).setSpinnerVisible(true);
        ((DashboardActivity) getActivity()).setContentVisible(true);
        ((DashboardActivity) getActivity()).pauseUpdates();
    }

    public void recordSpeedSample() {

        // Samples that arrive after the deadline are dropped.
        if (testCancelled) return;

        // download time minus the round trip of the dummy request
        double durationSec = (endTime - startTime) / 1000;
        double bitsLoaded = totalBytes * 8;
        // E.g. endTime 900 and startTime 100 give 0.8 s; 1,000,000 bytes are 8,000,000 bits, so
        // 10,000,000 bps and a 10.0 Mbps sample.
        double speedBps = bitsLoaded / durationSec;
        double speedMbps = speedBps / (1000 * 1000);
        speedSamples.add(speedMbps);
    }


    public final void runDownloadTest() {

        // First request of a round; only its timing is used, to subtract round-trip overhead from
        // the second request.
        ErrorInfo<String> request = ((ServiceLocator) serviceLocator).getSpeedTestService().checkDummyTest1ForSpeed(AppConfig.getModemUrl() + "cgi-bin/command.cgi?CommandStr=_COM_LAN_SPEED_DOWNLOAD_TEST_DUMMY_123?=");
        pendingRequests.add(request);
        ApiCallback apiCallback = new ApiCallback(this, this) {
            @Override
            public void onSuccess(Object data, int messageRes) {
                pendingRequests.remove(request);
                downloadStartTime = System.currentTimeMillis();
                // uploadStartMs was stamped by setCurrentStep just before this request, so
                // startTime becomes the dummy round trip in ms.
                startTime = downloadStartTime - uploadStartMs;
                uploadStartTime = System.currentTimeMillis();
                runUploadTest();
            }

            @Override
            public void onFailure(String errorMessage, int requestCode) {
                // A failed request still advances the counter, so one failing round does not stall
                // the loop.
                setCurrentStep(++currentStep);
                pendingRequests.remove(request);
            }
        };
        request.enqueue(apiCallback);
    }


    public final void runUploadTest() {
        ErrorInfo<String> request = ((ServiceLocator) serviceLocator).getSpeedTestService().checkDummyTest2ForSpeed(AppConfig.getModemUrl() + "cgi-bin/command.cgi?CommandStr=_COM_LAN_SPEED_DOWNLOAD_TEST_HDLR?=");
        pendingRequests.add(request);
        ApiCallback apiCallback = new ApiCallback(this, this) {
            @Override
            public void onSuccess(Object data, int messageRes) {
                pendingRequests.remove(request);
                byte buffer[];
                try {
                    // The response is measured in the charset named by R.string.utf_8; if that
                    // fails, totalBytes keeps its previous value.
                    buffer = ((String) data).getBytes(WifiSpeedTestFragment.this.getString(R.string.utf_8));
                    totalBytes = buffer.length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downloadElapsedMs = System.currentTimeMillis();
                // uploadStartTime was set by the first request's success handler just before this
                // request, so endTime is this request's duration in ms.
                endTime = downloadElapsedMs - uploadStartTime;
                recordSpeedSample();
                // The next round starts here, after the sample is recorded.
                setCurrentStep(++currentStep);

            }

            @Override
            public void onFailure(String errorMessage, int requestCode) {
                setCurrentStep(++currentStep);
                pendingRequests.remove(request);
            }
        };
        request.enqueue(apiCallback);
    }


    public void openWifiFaq() {
        startActivity(new Intent(getActivity(), WifiFAQActivity.class));
    }

    public void showHelpDialog() {
        ConfirmDialogBuilder dialog = new WifiGaugeHelpDialog();
        dialog.setNegativeText(getString(R.string.title_ok));
        dialog.setPositiveText(getString(R.string.btn_title_help_faq));
        dialog.setMessage(getString(R.string.text_message_wifi_help));
        dialog.setCallback(this);
        dialog.show(getParentFragmentManager(), WifiSpeedTestFragment.class.getSimpleName());
    }

    public final void saveHistoryEntry() {
        Date now = new Date();
        WifiHistoryEntity entity = new WifiHistoryEntity();
        entity.setHistoryDate(DateUtils.formatDateDefault(now, "MMM dd"));
        entity.setHistoryTime(DateUtils.formatDate(now, ""));
        entity.setStrength(signalStrength);
        entity.setHistoryStrengthText(((WifiTestFragment) presenter).getStrengthTitle(signalStrength));
        AppHelper.saveWifiHistory(entity);
    }

    @Override
    public void onTestFailed() {

        // The isAdded guard keeps getActivity and getString from running on a detached fragment.
        if (isAdded()) {
            ((DashboardActivity) getActivity()).reload();
            testRunning = false;
            ((DashboardActivity) getActivity()).setContentVisible(false);
            ((DashboardActivity) getActivity()).setSpinnerVisible(false);
            ((DashboardActivity) getActivity()).refreshData();
            signalStrength = 0;
            AnalyticsLogger.getInstance().logWifiTestResult(getActivity(), "Failure", getString(R.string.text_not_available));
            ((WifiTestFragment) presenter).setTestButton(getString(R.string.test_again), true);
            ConfirmDialogBuilder dialog = new ConfirmDialogBuilder();
            dialog.setNegativeText(getString(R.string.title_ok));
            dialog.setPositiveText(getString(R.string.btn_title_help_faq));
            dialog.setTitle(getString(R.string.error_title_wifi_peldeza));
            dialog.setMessage(getString(R.string.error_message_wifi_peldeza));
            // The dialog's positive button reaches onConfirm, which opens the FAQ.
            dialog.setCallback(this);
            dialog.show(getParentFragmentManager(), WifiSpeedTestFragment.class.getSimpleName());
        }
    }

    @Override
    public void onTestStarted() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;

                testRunning = false;
                // The test is marked cancelled first, so setCurrentStep and recordSpeedSample
                // ignore any responses that arrive after the deadline.
                testCancelled = true;
                ((WifiTestFragment) presenter).setTestButton(getString(R.string.test_again), true);
                ((DashboardActivity) getActivity()).refreshData();
                // Ascending sort puts the fastest sample last; e.g. [12.3, 48.1, 30.0] gives 48.1,
                // which ceils to 49.
                Collections.sort(speedSamples);
                // A preference can replace all samples with one configured value, 20 when unset.
                if (Preferences.getBoolean(getContext(), "isWifiSpeedMocked", false)) {
                    speedSamples.clear();
                    speedSamples.add((double) Preferences.getInt(getContext(), "MockWifiSpeed", 20));
                }
                if (!speedSamples.isEmpty()) {
                    signalStrength = (int) Math.ceil(speedSamples.get(speedSamples.size() - 1));
                    saveHistoryEntry();
                    ((WifiTestFragment) presenter).updateResult(signalStrength);
                    final String status = ((WifiTestFragment) presenter).getStrengthTitle(signalStrength);
                    AnalyticsLogger.getInstance().logWifiTestResult(getActivity(), "Success", status);
                    pendingStrength = signalStrength;
                } else {
                    AnalyticsLogger.getInstance().logWifiTestResult(getActivity(), "Failure", getString(R.string.text_not_available));
                    ((WifiTestFragment) presenter).resetMeter();
                    showErrorOrSuccess(getString(R.string.error_msg_wifi), true);
                    signalStrength = 0;
                    // -1 marks no result, so onResume shows nothing.
                    pendingStrength = -1;
                }
                // Requests still in flight at the deadline are handed to speedTestTask for
                // cancelling.
                if (pendingRequests != null) speedTestTask.cancelRequests(pendingRequests);
                ((DashboardActivity) getActivity()).reload();
                ((DashboardActivity) getActivity()).setContentVisible(false);
                ((DashboardActivity) getActivity()).setSpinnerVisible(false);
            }
        };
        // The 15000 ms window bounds the whole test; rounds that have not finished by then
        // contribute nothing.
        uiHandler.postDelayed(runnable, 15000);
        // Round 1 starts at once; the deadline fires independently of how many rounds complete.
        setCurrentStep(1);
        ((WifiTestFragment) presenter).startMeter();
    }

    @Override
    public ServiceLocator createServiceLocator() {
        return new ServiceLocator();
    }

    public static void setPendingStrength(int strength) {
        pendingStrength = strength;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        speedSamples = new ArrayList<>();
        pendingRequests = new ArrayList<>();
        // Handler() binds to the looper of the thread running onCreate, so the deadline runnable
        // runs on that same thread.
        uiHandler = new Handler();
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        // Stamps uploadStartMs just before the round's first request; since steps start at 1, at
        // most five rounds run, fewer if the deadline cancels first.
        if (!testCancelled && currentStep <= 5) {
            uploadStartMs = System.currentTimeMillis();
            runDownloadTest();
        }
    }

    @Override
    public WifiTestFragment createPresenter(ViewContext mvpView) {
        return new WifiTestFragment(mvpView);
    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onConfirm(String title) {
        // The positive button of both the help and the failure dialog lands here and opens the FAQ
        // screen.
        openWifiFaq();
    }

    @Override
    public void onRequestFinished(boolean fetchingFAQ) {
    }
}
