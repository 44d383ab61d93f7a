/*
 * Wraps a library arc gauge in a ConstraintLayout and colors it to show a usage percentage. The
 * constructors inflate the layout, find the gauge and style its base and progress layers once,
 * while both flags are still false. After that, setProgress sets the gauge value and recolors both
 * layers through setArcGuageColor and the resolve helpers. The anytimeEnabled and ht2100lRouter
 * flags are shared state that every color choice reads, so a flag change shows on the next
 * setProgress, or at once through refreshColors for anytimeEnabled. In a tablet session the
 * progress gradient is replaced by one solid color.
 */
package com.peldeza.components;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.peldeza.PeldeZaMobile.R;
import com.sccomponents.gauges.library.ScArcGauge;

import unnamed.AppHelper;
import androidx.core.content.ContextCompat;
import com.sccomponents.gauges.library.ScCopier;
import unnamed.SessionManager;

public class UsageStatusCircularProgress extends ConstraintLayout {

    public final Context context;

    public ScCopier progressLayer;

    public ScCopier baseLayer;

    public ScArcGauge gauge;

    /**
     * When true, progress uses the green palette instead of the blue one, and the base uses
     * light_sage instead of pale_lilac.
     */
    public boolean anytimeEnabled;

    /**
     * When true, setProgress shows only an empty or a full gauge, and the colors switch to
     * light_orange and tomato_two.
     */
    public boolean ht2100lRouter;

    public UsageStatusCircularProgress(Context context) {
        super(context);
        this.context = context;
        inflateView();
    }

    public UsageStatusCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();
    }

    public UsageStatusCircularProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateView();
    }

    /**
     * Sets the base and progress colors of the gauge for the given usage value.
     *
     * @param value usage percentage
     */

    private void setArcGuageColor(float value) {

        // Both gradient stops come from resolveColor, so the usage value chooses the normal,
        // caution, warning or transparent color; for example, value 5 gives light_mustard and
        // dial_color_orange.
        int centerColor = resolveColor(value, anytimeEnabled ? R.color.lightish_green : R.color.cornflower, true);

        int endColor = resolveColor(value, anytimeEnabled ? R.color.emerald_green : R.color.cobalt_two, false);

        // Used only on tablets: light_orange at or below zero, tomato_two above.
        int advertisedProfileColor = ContextCompat.getColor(context, value <= 0 ? R.color.light_orange : R.color.tomato_two);

        if (ht2100lRouter) {
            baseLayer.setColors(alertColorForValue(value));
        } else {
            baseLayer.setColors(resolveGaugeColor(value));
        }

        if (SessionManager.getInstance().isTablet())
            progressLayer.setColors(advertisedProfileColor);
        else
            progressLayer.setColors(centerColor, endColor);
        progressLayer.getPainter().setStrokeCap(Paint.Cap.ROUND);

        // At exactly 0, or at 100 and above, the gauge is drawn as a full ring: high value 100, a
        // three-stop gradient that starts and ends on the center color, and a square cap in place
        // of the round one. For example, value 0 gives a full ring going from watermelon to
        // carmine and back.
        if ((value == 0) || ((int) (value) >= 100)) {
            gauge.setHighValue(100);
            if (SessionManager.getInstance().isTablet())
                progressLayer.setColors(advertisedProfileColor);
            else
                progressLayer.setColors(centerColor, endColor, centerColor);
            progressLayer.getPainter().setStrokeCap(Paint.Cap.SQUARE);
        }

    }

    /**
     * Returns the progress gradient stop for the current flags: true gives the first stop and
     * false the second, and the router flag takes precedence over anytimeEnabled.
     */
    public final int resolveStrokeColor(boolean status) {
        return ContextCompat.getColor(context, ht2100lRouter ? ((status) ? (R.color.light_orange) : (R.color.tomato_two))
                : anytimeEnabled ? ((status) ? (R.color.lightish_green) : (R.color.emerald_green))
                : ((status) ? (R.color.cornflower) : (R.color.cobalt_two)));
    }

    public final int resolveAlertColor(boolean status) {
        return ContextCompat.getColor(context, (status) ? (R.color.light_orange) : (R.color.tomato_two));
    }

    /**
     * Returns a color resource id rather than a resolved color; resolveColor resolves it.
     */
    public final int warningColor(boolean status) {
        return (status) ? (R.color.watermelon) : (R.color.carmine);
    }

    public final int cautionColor(boolean status) {
        return (status) ? (R.color.light_mustard) : (R.color.dial_color_orange);
    }

    /**
     * Chooses by value: above 10 the given normal color, exactly 0 the warning color, below 0
     * transparent, and above 0 up to 10 the caution color. For example, 10 is caution, 10.5 is
     * normal and -1 is transparent.
     */
    public int resolveColor(float value, int statusFive, boolean status) {
        return ContextCompat.getColor(context, (value > 10) ? statusFive : (value == 0) ? warningColor(status) : (value < 0) ? (R.color.color_transparent) : cautionColor(status));
    }

    /**
     * For the router the base is light_orange at or below 0 and tomato_two above. Otherwise it is
     * pale for 0 to 10 inclusive and the palette's light color outside that range, including -1.
     */
    public final int resolveGaugeColor(float value) {
        return ContextCompat.getColor(context, (ht2100lRouter) ? (value <= 0) ? R.color.light_orange : R.color.tomato_two : (value >= 0 && value <= 10) ? R.color.pale : anytimeEnabled ? R.color.light_sage : R.color.pale_lilac);
    }

    public final int alertColorForValue(float value) {
        return ContextCompat.getColor(context, (value <= 0) ? R.color.light_orange : R.color.tomato_two);
    }

    /**
     * The inflated view is added to fill this layout, and gauge must be assigned before
     * configureGauge reads it.
     */
    public final void inflateView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.component_usage_status_circular_progress, null);
        gauge = v.findViewById(R.id.arcGauge);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        addView(v, layoutParams);
        configureGauge();
    }

    /**
     * Runs from the constructors, so both flags are false here and the non-router, non-anytime
     * colors apply. The arc starts at 270 degrees, and both layers use the progressBarThickness
     * stroke width.
     */
    public final void configureGauge() {
        gauge.setAngleStart(270.0f);
        int strokeWidth = (int) getResources().getDimension(R.dimen.progressBarThickness);
        baseLayer = gauge.getBase();
        baseLayer.setWidths(strokeWidth);
        baseLayer.setColors(ContextCompat.getColor(context, ht2100lRouter ? R.color.light_orange : anytimeEnabled ? R.color.light_sage : R.color.pale_lilac));

        progressLayer = gauge.getProgress();
        progressLayer.setWidths(strokeWidth);
        if (ht2100lRouter)
            progressLayer.setColors(resolveAlertColor(true));
        else
            progressLayer.setColors(resolveStrokeColor(true), resolveStrokeColor(false));
        progressLayer.getPainter().setStrokeCap(Paint.Cap.ROUND);

    }

    /**
     * Resets only the progress gradient from the current flags; the base color stays as it is
     * until the next setProgress.
     */
    public final void refreshColors() {
        gauge.getProgress().setColors(resolveStrokeColor(true), resolveStrokeColor(false));
    }

    public void setAnytimeData(boolean anytimeEnabled) {
        this.anytimeEnabled = anytimeEnabled;
        refreshColors();
    }

    /**
     * Only stores the flag; the gauge keeps its current colors until the next setProgress.
     */
    public void setHT2100LRouter(boolean ht2100lRouter) {
        this.ht2100lRouter = ht2100lRouter;
        gauge.getProgress();
    }

    /**
     * Updates gauge value and colors.
     *
     * @param percentang usage percentage, -1 only updates the colors
     */

    public void setProgress(float percentang) {

        // For example, 37 becomes 100, -5 becomes 0, and 0 stays 0. As a result, -1 never reaches
        // the color-only branch for a router.
        if (ht2100lRouter) {
            // HT2100L routers only show an empty or a full gauge
            if (percentang < 0)
                percentang = 0;
            else if (percentang > 0) percentang = 100f;
        }

        // -1 leaves the gauge value unchanged and only recolors, which gives transparent progress
        // stops.
        if (percentang == -1) {
            setArcGuageColor(percentang);
        } else {

            // Rounding makes 99.6 into 100, so that value takes the full-ring branch in
            // setArcGuageColor.
            int gaugePer = Math.round(percentang);
            gauge.setHighValue(gaugePer, 0, 100);

            setArcGuageColor(gaugePer);

        }
    }
}
