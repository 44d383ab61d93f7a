/*
 * Shows a value from 0 to 35 by rotating a needle image inside this RelativeLayout.
 * createRotateAnimation builds each animation in the class: it clamps both ends, turns them into
 * degrees at 7.71 per unit, and records the start value, per-millisecond rate and duration.
 * getCurrentRotation combines those records with startTime to estimate where a moving needle is,
 * so setMeterToValue and setMeterToZero can start from that point. startSequence stores an array
 * of values, and the end callback of each animation calls advanceToNextValue to move on to the
 * next one. needleView must already be inflated by initView before any animation method runs.
 */
package com.peldeza.components;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldeza.PeldeZaMobile.R;

public class WifiMeter extends RelativeLayout {
    /**
     * Set only by initView, so it stays null in edit mode and when an attribute constructor gets a
     * null AttributeSet.
     */
    public ImageView needleView;
    public RotateAnimation needleAnimation;
    /**
     * Index into targetValues of the step now animating; it is reset to 0 when a sequence starts
     * and again after its last step.
     */
    public int stepIndex;
    /**
     * Null means no sequence is running, and advanceToNextValue then does nothing.
     */
    public int[] targetValues;
    /**
     * Set when an animation actually starts, by the posted runnable and by onAnimationStart, and
     * read by getCurrentRotation.
     */
    public long startTime;
    /**
     * Measured in meter units per millisecond, not degrees; the three fields below it describe the
     * most recently built animation.
     */
    public float rotationRate;
    private float rotationStart;
    private int rotationDuration;

    /**
     * Stored here and only ever cleared to an empty string by this class, when an animation
     * starts.
     */
    public String textAtStart;
    public String textAfterAnimation;

    /**
     * The attribute constructors inflate the needle through initLayout; WifiMeter(Context)
     * inflates it directly.
     */
    public WifiMeter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(attrs);
    }

    public WifiMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(attrs);
    }

    public WifiMeter(Context context) {
        super(context);
        initLayout(null);
        if(!isInEditMode()) initView();
    }

    public final void initLayout(AttributeSet attrs) {
        if(isInEditMode()) return;

        // A null AttributeSet skips inflation here; the one-argument constructor depends on this
        // and calls initView itself, so the needle is added only once.
        if(attrs == null) {
            return;
        }

        initView();
    }

    public void setMeterToValue(int value) {
        // Clearing the sequence means that when this animation ends, advanceToNextValue returns at
        // once instead of moving on to another step.
        targetValues = null;
        needleAnimation = createRotateAnimation(getCurrentRotation(), value, 1000);
        needleView.startAnimation(needleAnimation);
    }

    private float getCurrentRotation() {
        // Extrapolates the needle's value from the last start value, rate and start time. For
        // example, a 0→35 move over 1000 ms gives 0.035 per ms.
        float rotation = rotationStart + rotationRate * Math.min(System.currentTimeMillis() - startTime, rotationDuration);
        // A negative result is treated as 0.
        if(rotation < 0)
            rotation = 0;
        return rotation;
    }

    public void setMeterToZero() {
        targetValues = null;
        needleAnimation = createRotateAnimation(getCurrentRotation(), 0, 1000);
        needleView.startAnimation(needleAnimation);
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.component_wifi_meter, null);

        needleView = rootView.findViewById(R.id.needle);

        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setValueWithText(int value, String text) {
        // A one-element sequence whose start equals its end, with zero duration and zero delay, so
        // the needle jumps to the value. The text is assigned before the posted runnable runs, so
        // onAnimationStart clears it when the animation begins.
        startSequence(value, new int[] {value}, 0, 0);
        this.textAtStart = text;
    }

    public void setTextAfterAnimation(String text) {
        this.textAfterAnimation = text;
    }

    /**
     * animationMs is the animation length; startDelayMs is how long to wait before it starts.
     * The sequence always begins at the first value.
     */
    public void startSequence(int startValue, int[] values, int animationMs, int startDelayMs) {
        // A null or empty array changes nothing; the previous sequence and animation stay as they
        // were.
        if(values == null || values.length == 0) return;

        targetValues = values;
        stepIndex = 0;

        needleAnimation = createRotateAnimation(startValue, clampValue(values[stepIndex]), animationMs);

        // new Handler() binds to the calling thread's Looper, so this has to be called on a thread
        // that has one, usually the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                needleView.startAnimation(needleAnimation);
                startTime = System.currentTimeMillis();
            }
        }, startDelayMs);
    }

    @Override
    public Animation.AnimationListener getLayoutAnimationListener() {
        // Returns a new listener on each call; createRotateAnimation attaches one to every
        // animation it builds.
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                startTime = System.currentTimeMillis();
                clearStartText();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                advanceToNextValue();
            }
        };
    }

    public final void advanceToNextValue() {
        if(targetValues == null) return;
        stepIndex++;
        if(stepIndex < targetValues.length) {
            // The return value is ignored because createRotateAnimation also stores the new
            // animation in needleAnimation, which the next line starts. Steps after the first
            // always run for 1000 ms. For values {10, 20, 30}, the steps are start→10, then 10→20,
            // then 20→30.
            createRotateAnimation(targetValues[stepIndex - 1] , targetValues[stepIndex], 1000);
            needleView.startAnimation(needleAnimation);
        } else {
            // After the last step only textAfterAnimation and stepIndex are reset; targetValues
            // keeps the array.
            if(!TextUtils.isEmpty(textAfterAnimation) && stepIndex == targetValues.length)
                textAfterAnimation = "";
            stepIndex = 0;
        }
    }

    public final void clearStartText() {
        if(!TextUtils.isEmpty(textAtStart))
            textAtStart = "";
    }

    public RotateAnimation createRotateAnimation(float valueStart, float valueEnd, int durationMs) {
        valueEnd = clampValue(valueEnd);
        valueStart = clampValue(valueStart);

        // Both pivots are fractions of the needle's own size: 75% across and 25% down. Example: 35
        // → 269.85 degrees, 0 → 0 degrees.
        needleAnimation = new RotateAnimation(valueStart*7.71f, valueEnd*7.71f, Animation.RELATIVE_TO_SELF, .75f, Animation.RELATIVE_TO_SELF, .25f);

        // A zero duration gives a rate of 0, which avoids division by zero. Example: 20→10 over
        // 500 ms gives -0.02 per ms.
        rotationRate = durationMs > 0 ? (valueEnd - valueStart) / durationMs : 0;
        rotationStart = valueStart;
        rotationDuration = durationMs;
        needleAnimation.setInterpolator(new LinearInterpolator());
        needleAnimation.setDuration(durationMs);
        // With fill enabled and fill-after set, the needle stays at its end angle when the
        // animation finishes instead of snapping back.
        needleAnimation.setFillEnabled(true);
        needleAnimation.setAnimationListener(getLayoutAnimationListener());
        needleAnimation.setFillAfter(true);

        return needleAnimation;
    }

    /**
     * Limits a value to 0..35 inclusive: -5 becomes 0 and 40 becomes 35. NaN passes through
     * unchanged, because both comparisons are false for it.
     */
    public final float clampValue(float valueEnd) {
        if(valueEnd < 0)
            valueEnd = 0;

        if(valueEnd > 35)
            valueEnd = 35;
        return valueEnd;
    }
}
