/*
 * A circular percentage gauge built on ScArcGauge. Construction inflates
 * component_circular_progress into this layout and configures a grey-style base track and a
 * two-stop gradient progress arc that starts at 270 degrees. setProgress rounds the value, passes
 * it to the gauge with bounds 0 and 100, writes the percent label, and recolours both arcs by
 * range. The anytimeData flag switches the palette between greens and blues, and -1 marks a
 * missing value.
 */
package com.peldeza.components;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.peldeza.PeldeZaMobile.R;
import com.sccomponents.gauges.library.ScArcGauge;
import com.talleno.android.components.TextView;

import java.util.Locale;

import unnamed.AppHelper;
import androidx.core.content.ContextCompat;
import com.sccomponents.gauges.library.ScCopier;
import com.sccomponents.gauges.library.ScGauge;

public class CircularProgress extends ConstraintLayout {

    public ScArcGauge gauge;
    public TextView dataTypeText;
    public TextView percentText;
    public ScCopier baseArc;
    public ScCopier progressArc;
    public boolean anytimeData;
    /**
     * Kept for colour and string lookups in the arc helpers.
     */
    public final Context context;
    public CircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before initViews, because setupArc resolves colours through this field.
        this.context = context;
        initViews();
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CircularProgress(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        ViewGroup.inflate(getContext(), R.layout.component_circular_progress, this);
        gauge = findViewById(R.id.arcGauge);
        dataTypeText = findViewById(R.id.data_type);
        percentText = findViewById(R.id.progressPercent);
        dataTypeText.setText(R.string.title_not_available);
        setupArc();
    }

    public final void setupArc() {
        gauge.setAngleStart(270f);
        int arcWidth = (int) getResources().getDimension(R.dimen.progressBarThickness);
        baseArc = gauge.getBase();
        baseArc.setWidths(new float[]{arcWidth});
        // anytimeData is still false during construction, so the track starts in pale_lilac.
        baseArc.setColors(new int[]{ContextCompat.getColor(context, anytimeData ? R.color.light_sage : R.color.pale_lilac)});
        progressArc = gauge.getProgress();
        progressArc.setWidths(new float[]{arcWidth});
        progressArc
                .setColors(new int[]{getArcColor(true), getArcColor(false)});
        progressArc.getPainter().setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Only the progress gradient changes here; the base track colour follows the new palette on
     * the next setProgress.
     */
    public final void updateArcColors() {
        progressArc.setColors(new int[]{getArcColor(true), getArcColor(false)});
    }

    public final int getArcColor(boolean isStart) {
        int colorId;
        if (anytimeData) {
            colorId = isStart ? R.color.lightish_green : R.color.emerald_green;
        } else {
            colorId = isStart ? R.color.cornflower : R.color.cobalt_two;
        }
        return ContextCompat.getColor(context, colorId);
    }

    public void setAnytimeData(boolean anytimeData) {
        this.anytimeData = anytimeData;
        updateArcColors();
    }

    public void setDataType(String type) {
        dataTypeText.setText(type);
    }

    public void setProgress(float number) {
        // For -1, the label shows not-available, the gauge value is left unchanged, and
        // setArcGuageColor makes the progress arc transparent. Because -1 lies outside 0 to 10,
        // the track takes the normal palette colour.
        if (number == -1) {
            percentText.setText(R.string.title_not_available);
            setArcGuageColor(number);
            return;
        }
        // Rounds before display, for example 42.6 becomes 43 and the label reads 43 followed by
        // percent_symbol.
        int wholeNumber = Math.round(number);
        ((ScGauge) gauge).setHighValue(wholeNumber, 0, 100);
        // Locale.ENGLISH keeps the digits Western Arabic whatever the device locale is.
        percentText.setText(String.format(Locale.ENGLISH, "%s%s",
                wholeNumber, context.getString(R.string.percent_symbol)));
        setArcGuageColor(wholeNumber);
    }

    private void setArcGuageColor( float number) {
        boolean isStart = true;
        // Illustrated for a value of 5: resolveColor yields light_mustard and dial_color_orange,
        // and the track is pale with round caps.
        int startColorId = anytimeData ? R.color.lightish_green : R.color.cornflower;
        int endColorId = anytimeData ? R.color.emerald_green : R.color.cobalt_two;
        int startColor = resolveColor(number, startColorId, isStart);
        int endColor = resolveColor(number, endColorId, !isStart);
        baseArc.setColors(new int[]{ContextCompat.getColor(context, getTrackColor(number))});
        progressArc.setColors(new int[]{startColor, endColor});
        progressArc.getPainter().setStrokeCap(Paint.Cap.ROUND);

        // At 0 or at 100 and above, the ring is drawn full, with a start-end-start gradient and
        // square caps. At 0 this gives a full watermelon and carmine ring instead of an empty one.
        if (number == 0 || number >= 100) {
            gauge.setHighValue(100f);
            progressArc.setColors(new int[]{startColor, endColor, startColor});
            progressArc.getPainter().setStrokeCap(Paint.Cap.SQUARE);
        }
    }

    /**
     * Returns a colour resource id, not a colour; the caller resolves it. Values from 0 to 10 get
     * the pale track.
     */
    public final int getTrackColor(float number) {
        if (number >= 0 && number <= 10) {
            return R.color.pale;
        } else {
            return anytimeData ? R.color.light_sage : R.color.pale_lilac;
        }
    }

    public int resolveColor(float number, int startColorId, boolean isStart) {
        // The checks run in order: above 10 uses the given palette id, exactly 0 uses the low
        // colours, below 0 is transparent, and anything else (1 to 10 after rounding) uses the mid
        // colours.
        return ContextCompat.getColor(context, number > 10 ? startColorId : number == 0 ? getLowValueColor(isStart) : number < 0 ? R.color.color_transparent : getMidValueColor(isStart));
    }

    public final int getLowValueColor(boolean isStart) {
        return isStart ? R.color.watermelon : R.color.carmine;
    }

    public final int getMidValueColor(boolean isStart) {
        return isStart ? R.color.light_mustard : R.color.dial_color_orange;
    }
}
