package com.lanviza.session.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.lanviza.FeedbackOptions;
import com.lanviza.activities.feedback.FeedbackCallback;
import com.lanviza.activities.feedback.FeedbackLayout;
import com.lanviza.lifecycle.ActivityTracker;
import com.lanviza.lifecycle.AppConfig;
import com.lanviza.modules.capture.ScreenFrame;
import com.lanviza.modules.capture.ScreenshotTask;
import com.lanviza.modules.feedback.FeedbackSender;
import com.lanviza.util.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The shake-to-send feedback form: while listening, a shake of the device shows the form over the
 * current screen with a screenshot of it; sending stores the feedback and hands it to the upload.
 */
public class FeedbackController implements SensorEventListener, FeedbackCallback {

    public static final float SHAKE_THRESHOLD = 2.5f;
    /** Readings over the threshold within this time (ns) of a shake belong to that shake. */
    public static final long SHAKE_INTERVAL_NS = 1000000000L;

    public final ActivityTracker activityTracker;
    public final AppConfig config;
    public final Context context;
    public final SensorManager sensorManager;
    public FeedbackOptions options = new FeedbackOptions.Builder().build();
    public boolean listening;
    public Dialog dialog;
    public FeedbackLayout layout;
    public boolean pending;
    public String lastEmail;
    public long lastShakeTimestamp;

    public FeedbackController(ActivityTracker activityTracker, AppConfig config, Context context, SensorManager sensorManager) {
        this.activityTracker = activityTracker;
        this.config = config;
        this.context = context;
        this.sensorManager = sensorManager;
    }

    public void setOptions(FeedbackOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public void startShakeListening() {
        if (listening || sensorManager == null) {
            return;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            listening = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopShakeListening() {
        if (listening && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        listening = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gx = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gy = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gz = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(gx * gx + gy * gy + gz * gz) > SHAKE_THRESHOLD && event.timestamp - lastShakeTimestamp > SHAKE_INTERVAL_NS) {
            lastShakeTimestamp = event.timestamp;
            onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** A shake shows the form, or closes it when it is already open. */
    public void onShake() {
        if (dialog != null && dialog.isShowing()) {
            dismiss();
            return;
        }
        show(activityTracker == null ? null : activityTracker.getActivity());
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            pending = true;
            return;
        }
        ScreenFrame frame = ScreenshotTask.captureScreenshot(config);
        Bitmap screenshot = frame == null ? null : frame.getBitmap();
        layout = new FeedbackLayout(activity, options, lastEmail, screenshot, this, 0, Boolean.FALSE);
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.show();
        pending = false;
    }

    /** The screen went away: the form closes and comes back on the next screen. */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            pending = true;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void retryDialog() {
        if (pending) {
            show(activityTracker == null ? null : activityTracker.getActivity());
        }
    }

    public void showPendingFeedback() {
        retryDialog();
    }

    public void dismiss() {
        pending = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onEditScreenshot(View view) {
        if (layout != null) layout.showEditor();
    }

    @Override
    public void onSave() {
        if (layout != null) layout.captureScreenshot();
    }

    @Override
    public void onCancel() {
        if (layout != null) {
            layout.resetScreenshot();
            layout.showForm();
        }
    }

    @Override
    public void onSend() {
        if (layout == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        lastEmail = layout.getEmailField().getText().toString();
        data.put("email", lastEmail);
        data.put("message", layout.getFeedbackField().getText().toString());
        data.put("screen", String.valueOf(config.getCurrentActivityName()));
        Bitmap screenshot = layout.isScreenshotHidden() ? null : layout.getScreenshot();
        byte[] bytes = screenshot == null ? null : BitmapUtils.toJpegBytes(screenshot, BitmapUtils.JPEG_QUALITY);
        FeedbackSender.saveFeedback(data, bytes, config.getFilesPath());
        FeedbackSender.sendStoredFeedback(config.getFilesPath(), config.getHttpClient());
        dismiss();
    }

    @Override
    public void onClose() {
        dismiss();
    }
}
