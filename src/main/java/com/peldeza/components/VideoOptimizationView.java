/*
 * Shows the video saving mode banner with its snooze state and a live countdown, and opens the
 * video optimization screen when tapped. updateSnooze sets the on/off labels, reads the remaining
 * snooze seconds from the session subscriber attributes, and starts a one-second CountDownTimer
 * that rewrites the timer text. When the timer finishes, the session snooze flag is turned off and
 * an "updateVideoOptimizationView" local broadcast carries the attributes. The timer is cancelled
 * on every update and when the view leaves the window.
 */
package com.peldeza.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.VideoOptimizationActivity;
import com.talleno.android.components.TextView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.DateUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.SessionManager;

public class VideoOptimizationView extends RelativeLayout {

    public CountDownTimer timer;

    public TextView snoozeLabel, snoozeOnLabel, timerText, savingModeLabel;

    public VideoOptimizationView(Context context) {
        super(context);
        initialize();
    }

    public VideoOptimizationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VideoOptimizationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the ticks, so the timer no longer writes to a view that has left the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public final void initialize() {
        // In the layout editor nothing is inflated, so the label fields stay null.
        if (isInEditMode()) {
            return;
        }
        inflateView();
    }

    public final void inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.component_video_optimization, null);

        snoozeLabel = v.findViewById(R.id.textViewSnooze);
        snoozeOnLabel = v.findViewById(R.id.textViewSnoozeOn);
        timerText = v.findViewById(R.id.textViewSnoozeTimer);
        savingModeLabel = v.findViewById(R.id.textViewVideoSavingMode);
        // The context must be an Activity, or the cast throws ClassCastException; the result comes
        // back under request code 111.
        setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), VideoOptimizationActivity.class);
            if (SessionManager.getInstance().getSubscriberAttributes() != null) {
                intent.putExtra("subscriberAttributes", SessionManager.getInstance().getSubscriberAttributes());
            }
            ((Activity) getContext()).startActivityForResult(intent, 111);
        });
        addView(v);
    }

    public void setLabelColor(int color) {
        savingModeLabel.setTextColor(color);
        invalidate();
    }

    /**
     * Shows the snooze state and starts the countdown for the remaining snooze time.
     */
    public void updateSnooze(Date snoozeExpiryTime, boolean isEnabledAfterSnooze, boolean isVideoOptOn) {
        // Cancels first, so repeated updates never leave two timers writing to timerText.
        cancelTimer();

        snoozeOnLabel.setText(isEnabledAfterSnooze ? R.string.on : R.string.off);
        timerText.setVisibility(isEnabledAfterSnooze ? View.VISIBLE : View.GONE);

        // Without an expiry, showSnoozeOff hides the timer text, overriding the visibility set
        // above.
        if (snoozeExpiryTime == null) {
            showSnoozeOff();
            return;
        }

        // The countdown length comes from the session's remaining seconds, not from
        // snoozeExpiryTime, which is only null-checked; the session must have subscriber
        // attributes at this point.
        long initialCountdownMs = SessionManager.getInstance().getSubscriberAttributes().getVideoSnoozeRemainingTime() * 1_000L;

        // Caps the countdown at 14,400,000 ms, which is four hours.
        if (initialCountdownMs > 14400000L) {
            initialCountdownMs = 14400000L;
        }

        long initialCountdownSeconds = TimeUnit.MILLISECONDS.toSeconds(initialCountdownMs);

        // This makes the timer text visible, whatever isEnabledAfterSnooze chose above.
        setSnoozeText(initialCountdownSeconds, isVideoOptOn);

        // Zero or less hides the timer again and starts nothing.
        if (initialCountdownMs <= 0) {
            showSnoozeOff();
            return;
        }

        startCountdown(initialCountdownMs);

        invalidate();
    }

    public void setSnoozeText(long initialCountdownSeconds, boolean isVideoOptOn) {
        snoozeLabel.setText(isVideoOptOn ? R.string.snooze_on : R.string.snooze_off);
        timerText.setText(DateUtils.formatDuration(initialCountdownSeconds));
        timerText.setVisibility(View.VISIBLE);
    }


    /**
     * Does not cancel an existing timer itself; updateSnooze cancels one before calling this.
     */
    public final void startCountdown(long initialCountdownMs) {
        timer = new CountDownTimer(initialCountdownMs, 1_000) {

            @Override
            public void onFinish() {
                showSnoozeOff();
                // Because of this return, the session update and the broadcast happen only when
                // the session has subscriber attributes.
                if (SessionManager.getInstance().getSubscriberAttributes() == null) return;
                SessionManager.getInstance().getSubscriberAttributes().setVideoShapingSnoozeEnabled(0);
                Intent intent = new Intent("updateVideoOptimizationView");
                intent.putExtra("subscriberAttributes", SessionManager.getInstance().getSubscriberAttributes());
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                // Every second the text is rewritten from millisUntilFinished, so it counts down
                // from the capped length.
                timerText.setText(DateUtils.formatDuration(seconds));
            }
        }.start();
    }

    /**
     * Stops the timer and hides the countdown
     **/
    public final void showSnoozeOff() {
        cancelTimer();
        timerText.setVisibility(GONE);
        snoozeLabel.setText(R.string.snooze_off);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
