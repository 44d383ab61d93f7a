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

public class WifiSpeedTestFragment extends BaseDialogActivity<ServiceLocator> implements SpeedTestListener, BaseUrlCallback<ServiceLocator>, ActivityCallbacks {

    public int signalStrength;
    public ArrayList<Double> speedSamples;
    public boolean testRunning;
    public double startTime, endTime, downloadStartTime, downloadElapsedMs, uploadStartTime, uploadStartMs, totalBytes;
    public int currentStep = 1;
    public boolean testCancelled;
    public Handler uiHandler;
    public List<ErrorInfo<String>> pendingRequests;
    public SpeedTestTask speedTestTask;

    // last measured strength, -1 when there is none
    public static int pendingStrength = -1;
    public boolean wasRunningBeforePause;

    public WifiSpeedTestFragment() {
    }

    @Override
    public void Z() { super.Z(); wasRunningBeforePause = testRunning;}

    @Override
    public void a0() {
        super.a0();
        if (pendingStrength != -1 && !wasRunningBeforePause) {
            ((WifiTestFragment) testView).showResult(pendingStrength);
        }
    }

    public void startSpeedTest() {
        testRunning = true;
        AnalyticsLogger.getInstance().logBeginTest(e());
        ((WifiTestFragment) testView).setTestButton(a(R.string.testing_text), false);
        ((WifiTestFragment) testView).animateMeter(0, signalStrength);
        speedTestTask = new SpeedTestTask(this, serviceLocator, this);
        speedTestTask.start();
        currentStep = 1;
        testCancelled = false;
        speedSamples.clear();
        ((DashboardActivity) e()).showMessage(a(R.string.wifi_msg_inprogress));
        ((DashboardActivity) e()).setSpinnerVisible(true);
        ((DashboardActivity) e()).setContentVisible(true);
        ((DashboardActivity) e()).pauseUpdates();
    }

    public void recordSpeedSample() {

        if (testCancelled) return;

        // download time minus the round trip of the dummy request
        double durationSec = (endTime - startTime) / 1000;
        double bitsLoaded = totalBytes * 8;
        double speedBps = bitsLoaded / durationSec;
        double speedMbps = speedBps / (1000 * 1000);
        speedSamples.add(speedMbps);
    }


    public final void runDownloadTest() {

        ErrorInfo<String> request = serviceLocator.getSpeedTestService().checkDummyTest1ForSpeed("http://192.168.0.1/cgi-bin/command.cgi?CommandStr=_COM_LAN_SPEED_DOWNLOAD_TEST_DUMMY_123?=");
        pendingRequests.add(request);
        ApiCallback apiCallback = new ApiCallback(this, this) {
            @Override
            public void onSuccess(Object data, int messageRes) {
                pendingRequests.remove(request);
                downloadStartTime = System.currentTimeMillis();
                startTime = downloadStartTime - uploadStartMs;
                uploadStartTime = System.currentTimeMillis();
                runUploadTest();
            }

            @Override
            public void onFailure(String errorMessage, int requestCode) {
                setCurrentStep(++currentStep);
                pendingRequests.remove(request);
            }
        };
        request.enqueue(apiCallback);
    }


    public final void runUploadTest() {
        ErrorInfo<String> request = serviceLocator.getSpeedTestService().checkDummyTest2ForSpeed("http://192.168.0.1/cgi-bin/command.cgi?CommandStr=_COM_LAN_SPEED_DOWNLOAD_TEST_HDLR?=");
        pendingRequests.add(request);
        ApiCallback apiCallback = new ApiCallback(this, this) {
            @Override
            public void onSuccess(Object data, int messageRes) {
                pendingRequests.remove(request);
                byte buffer[];
                try {
                    buffer = ((String) data).getBytes(WifiSpeedTestFragment.this.a(R.string.utf_8));
                    totalBytes = buffer.length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downloadElapsedMs = System.currentTimeMillis();
                endTime = downloadElapsedMs - uploadStartTime;
                recordSpeedSample();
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
        a(new Intent(e(), WifiFAQActivity.class));
    }

    public void showHelpDialog() {
        ConfirmDialogBuilder<ServiceLocator> dialog = new WifiGaugeHelpDialog();
        dialog.setNegativeText(a(R.string.title_ok));
        dialog.setPositiveText(a(R.string.btn_title_help_faq));
        dialog.setMessage(a(R.string.text_message_wifi_help));
        dialog.setCallback(this);
        dialog.a(y(), WifiSpeedTestFragment.class.getSimpleName());
    }

    public final void saveHistoryEntry() {
        Date now = new Date();
        WifiHistoryEntity entity = new WifiHistoryEntity();
        entity.setHistoryDate(DateUtils.formatDateDefault(now, "MMM dd"));
        entity.setHistoryTime(DateUtils.formatDate(now, ""));
        entity.setStrength(signalStrength);
        entity.setHistoryStrengthText(((WifiTestFragment) testView).getStrengthTitle(signalStrength));
        AppHelper.saveWifiHistory(entity);
    }

    @Override
    public void onTestFailed() {

        if (L()) {
            ((DashboardActivity) e()).reload();
            testRunning = false;
            ((DashboardActivity) e()).setContentVisible(false);
            ((DashboardActivity) e()).setSpinnerVisible(false);
            ((DashboardActivity) e()).refreshData();
            signalStrength = 0;
            AnalyticsLogger.getInstance().logWifiTestResult(e(), "Failure", a(R.string.text_not_available));
            ((WifiTestFragment) testView).setTestButton(a(R.string.test_again), true);
            ConfirmDialogBuilder<ServiceLocator> dialog = new ConfirmDialogBuilder<>();
            dialog.setNegativeText(a(R.string.title_ok));
            dialog.setPositiveText(a(R.string.btn_title_help_faq));
            dialog.setTitle(a(R.string.error_title_wifi_peldeza));
            dialog.setMessage(a(R.string.error_message_wifi_peldeza));
            dialog.setCallback(this);
            dialog.a(y(), WifiSpeedTestFragment.class.getSimpleName());
        }
    }

    @Override
    public void onTestStarted() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!L()) return;

                testRunning = false;
                testCancelled = true;
                ((WifiTestFragment) testView).setTestButton(a(R.string.test_again), true);
                ((DashboardActivity) e()).refreshData();
                Collections.sort(speedSamples);
                if (Preferences.getBoolean(t(), "isWifiSpeedMocked", false)) {
                    speedSamples.clear();
                    speedSamples.add((double) Preferences.getInt(t(), "MockWifiSpeed", 20));
                }
                if (!speedSamples.isEmpty()) {
                    signalStrength = (int) Math.ceil(speedSamples.get(speedSamples.size() - 1));
                    saveHistoryEntry();
                    ((WifiTestFragment) testView).updateResult(signalStrength);
                    final String status = ((WifiTestFragment) testView).getStrengthTitle(signalStrength);
                    AnalyticsLogger.getInstance().logWifiTestResult(e(), "Success", status);
                    pendingStrength = signalStrength;
                } else {
                    AnalyticsLogger.getInstance().logWifiTestResult(e(), "Failure", a(R.string.text_not_available));
                    ((WifiTestFragment) testView).resetMeter();
                    showErrorOrSuccess(a(R.string.error_msg_wifi), true);
                    signalStrength = 0;
                    pendingStrength = -1;
                }
                if (pendingRequests != null) speedTestTask.cancelRequests(pendingRequests);
                ((DashboardActivity) e()).reload();
                ((DashboardActivity) e()).setContentVisible(false);
                ((DashboardActivity) e()).setSpinnerVisible(false);
            }
        };
        uiHandler.postDelayed(runnable, 15000);
        setCurrentStep(1);
        ((WifiTestFragment) testView).startMeter();
    }

    @Override
    public ServiceLocator createTestStatus() {
        return new ServiceLocator();
    }

    public static void setPendingStrength(int strength) {
        pendingStrength = strength;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        speedSamples = new ArrayList<>();
        pendingRequests = new ArrayList<>();
        uiHandler = new Handler();
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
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
    public void onDialogDismissed() {

    }

    @Override
    public void onHelpClicked(String title) {
        openWifiFaq();
    }

    @Override
    public void onFaqAction(boolean fetchingFAQ) {
    }
}
