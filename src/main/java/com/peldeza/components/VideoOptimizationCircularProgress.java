/*
 * Shows a snooze countdown as a ring of 60 notches plus a text timer, and clears the snooze when
 * the time runs out. updateRemainingTime takes the snooze start and expiry, sets the text and
 * ring, then startCountdown runs a one-second CountDownTimer whose ticks refresh both. The ring
 * position comes from interpolate, which maps a timestamp taken from the session subscriber
 * attributes onto 0..100 between start and expiry. updateDonut then turns that percentage into the
 * gauge value that the notch styler compares against. On finish the view returns to its reset
 * state, turns the session snooze flag off, broadcasts the change and calls the FinishListener.
 */
package com.peldeza.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldeza.PeldeZaMobile.R;
import com.sccomponents.gauges.library.ScArcGauge;
import com.talleno.android.components.TextView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;
import unnamed.DateUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.sccomponents.gauges.library.ScFeature;
import com.sccomponents.gauges.library.ScNotches;
import unnamed.SessionManager;

public class VideoOptimizationCircularProgress extends RelativeLayout {

    public final Context context;

    public ImageView gradientView;

    public ScArcGauge gauge;

    /**
     * Only one timer runs at a time, because startCountdown cancels the previous timer before
     * replacing it.
     */
    public CountDownTimer timer;

    /**
     * Created in configureGauge; updateDonut refreshes it, so it must exist before the first
     * updateDonut call.
     */
    public ScNotches notches;

    public TextView percentText;

    public FinishListener listener;

    /**
     * Read by the notch styler on each refresh, not only when setGradientEnabled runs.
     */
    public boolean enabled;

    public VideoOptimizationCircularProgress(Context context) {
        super(context);
        this.context = context;
        inflateView();
    }

    public VideoOptimizationCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();
    }

    public VideoOptimizationCircularProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateView();
    }

    public final void inflateView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.component_video_circular_progress, null);
        gauge = v.findViewById(R.id.arcGauge);
        percentText = v.findViewById(R.id.progressPercent);
        gradientView = v.findViewById(R.id.imgVideoOptGradient);
        // configureGauge runs before addView, and its final updateDonut(0) leaves the gauge at
        // value 60.
        configureGauge();
        addView(v);
    }

    public final void configureGauge() {
        gauge.setSnapToNotches(true);
        gauge.setAngleStart(270.0f);
        gauge.getBase().setColors(Color.WHITE);
        gauge.getProgress().setColors(Color.WHITE);
        gauge.getNotches().setKind(ScFeature.Kind.SOLID);
        gauge.removeAllFeatures();

        notches = (ScNotches) gauge.addFeature(ScNotches.class);
        notches.setName("ScGauge_Notches");
        // Sixty notches with a three-color gradient going from cobalt through the medium progress
        // color to tomato_two.
        notches.setCount(60);
        notches.setShape(ScNotches.Shape.LINE);
        notches.setKind(ScFeature.Kind.SOLID);
        notches.setColors(getStartColor(), getCenterColor(), getEndColor());
        notches.setWidths(gauge.dipToPixel(1));
        notches.setLengths(gauge.dipToPixel(12));
        // Runs for each notch on every refresh. When disabled, every notch takes the default notch
        // color. When enabled, notches whose value is at or above the gauge's high value get zero
        // width and white, and notches below it keep their gradient color.
        notches.setStyler(notch -> {
            if (notch != null) {
                if (!enabled || !(notch.value < gauge.getHighValue())) {
                    if (!enabled) {
                        notch.color = getDefaultNotchesColor();
                    } else {
                        notch.width = 0;
                        notch.color = Color.WHITE;
                    }
                }
            }
        });
        // Needs notches to be assigned above, because updateDonut refreshes it.
        updateDonut(0);
    }

    private int getCenterColor() {
        return ContextCompat.getColor(context, R.color.progress_color_medium);
    }

    private int getDefaultNotchesColor() {
        return ContextCompat.getColor(context, R.color.white_three);
    }

    private int getEndColor() {
        return ContextCompat.getColor(context, R.color.tomato_two);
    }

    private int getStartColor() {
        return ContextCompat.getColor(context, R.color.cobalt);
    }

    /**
     * Fills the donut when the given percentage is zero.
     **/
    private void setDonutColorForBonusBytes(float value) {
        // When updateRemainingTime has just set value 60 for 0 percent, this replaces it with
        // updateDonut(100), which is value 0.
        if (value == 0) {
            updateDonut(100);
        }
    }

    public void setGradientEnabled(boolean enabled) {
        this.enabled = enabled;
        // The notch colors follow the new flag only at the next notches refresh, which happens in
        // updateDonut.
        gradientView.setBackgroundResource(enabled ? R.drawable.gradient_video_opt : R.drawable.bg_video_opt_disabled);
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the timer and shows the reset state
     **/
    public final void showResetState() {
        cancelTimer();
        resetDonut();
        percentText.setText(R.string.reset_timer);
    }

    /**
     * Same as showResetState except for the zero-timer text.
     */
    public void showZeroState() {
        cancelTimer();
        resetDonut();
        percentText.setText(R.string.zero_timer);
    }

    public final void resetDonut() {
        updateDonut(100);
    }

    /**
     * Sets the gauge value for the given percentage; the gauge runs backwards
     * from 60, so the percentage is subtracted from that maximum.
     *
     * @param percentang elapsed percentage
     */
    public final void updateDonut(long percentang) {
        // Maps an elapsed percentage p to 60 − 60·p/100 within the gauge range 0..100: p=0 gives
        // 60, p=25 gives 45 and p=100 gives 0, and percentages above 100 give negative values. The
        // refresh then reruns the styler against the new high value.
        gauge.setHighValue(60.0f - ((60L * percentang) / 100.0f), 0, 100);
        notches.refresh();
    }

    public void updateRemainingTime(Date timerStartAt, Date timerExpiryAt, Long remainingInSeconds) {

        // A missing date on either side means there is no snooze to show.
        if (timerExpiryAt == null || timerStartAt == null) {
            showResetState();
            return;
        }

        final long absoluteExpiry = timerExpiryAt.getTime();
        final long absoluteStart = timerStartAt.getTime();
        // A null remainingInSeconds throws NullPointerException here on unboxing.
        long initialCountdownMs = remainingInSeconds * 1_000;

        // Places the timestamp from getCalculatedRemainingTime between start and expiry; for
        // example, start 1,000,000, expiry 2,000,000 and timestamp 1,250,000 give 25.
        long donutPercentNow = interpolate(
                absoluteStart,
                absoluteExpiry,
                0,
                100,
                getCalculatedRemainingTime()
        );

        // Caps the countdown at 14,400,000 ms, which is four hours.
        if (initialCountdownMs > 14400000L) {
            initialCountdownMs = 14400000L;
        }

        long initialCountdownSeconds = TimeUnit.MILLISECONDS.toSeconds(initialCountdownMs);

        // The text is written before the zero check, so showResetState below replaces it.
        percentText.setText(DateUtils.formatDuration(initialCountdownSeconds));

        // Zero or negative remaining time stops here, without changing the ring or starting a
        // timer.
        if (initialCountdownMs <= 0) {
            showResetState();
            return;
        }

        updateDonut(donutPercentNow);
        setDonutColorForBonusBytes(donutPercentNow);

        startCountdown(absoluteExpiry, absoluteStart, initialCountdownMs);
    }

    public final void startCountdown(
            long absoluteExpiry,
            long absoluteStart,
            long initialCountdownMs
    ) {
        cancelTimer();
        // Ticks every 1,000 ms until initialCountdownMs has passed.
        timer = new CountDownTimer(initialCountdownMs, 1_000) {

            @Override
            public void onFinish() {
                showResetState();
                // Because of this return, the session update, the broadcast and the listener call
                // all happen only when the session has subscriber attributes.
                if (SessionManager.getInstance().getSubscriberAttributes() == null) return;
                SessionManager.getInstance().getSubscriberAttributes().setVideoShapingSnoozeEnabled(0);
                Intent intent = new Intent("updateVideoOptimizationView");
                intent.putExtra("subscriberAttributes", SessionManager.getInstance().getSubscriberAttributes());
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The text follows millisUntilFinished, while the ring is recomputed from the
                // session attributes rather than from the timer.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                percentText.setText(DateUtils.formatDuration(seconds));

                int percent = interpolate(
                        absoluteStart,
                        absoluteExpiry,
                        0,
                        100,
                        getCalculatedRemainingTime()
                );

                updateDonut(percent);

            }
        }.start();
    }

    /**
     * Linearly maps value from [startTime, endTime] to [outputMin, outputMax].
     */
    public final int interpolate(
            long startTime,
            long endTime,
            long outputMin,
            long outputMax,
            long value
    ) {
        // The slope is in output units per millisecond; for example, 0..100 over 1,000,000 ms
        // gives 0.0001. Equal start and end make the slope infinite, and the int cast then gives 0
        // when value equals start, otherwise Integer.MAX_VALUE or MIN_VALUE.
        double slope = 1d * (outputMax - outputMin) / (endTime - startTime);
        // The cast truncates toward zero, so 24.9 becomes 24.
        return (int) (outputMin + slope * (value - startTime));
    }


    private long getCalculatedRemainingTime() {
        // Returns the expiry time minus the remaining seconds in milliseconds; for example, expiry
        // 9,000,000 and 600 s give 8,400,000. It returns 0 when the attributes or the expiry are
        // missing.
        if (SessionManager.getInstance().getSubscriberAttributes() != null && SessionManager.getInstance().getSubscriberAttributes().getVideoSnoozeExpiryTime() != null) {
            return SessionManager.getInstance().getSubscriberAttributes().getVideoSnoozeExpiryTime().getTime() - (SessionManager.getInstance().getSubscriberAttributes().getVideoSnoozeRemainingTime() * 1000L);
        }
        return 0;
    }

    /**
     * Does nothing before the first timer exists; a cancelled timer stays referenced until
     * startCountdown replaces it.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @FunctionalInterface
    public interface FinishListener {
        void onFinished();
    }
}
