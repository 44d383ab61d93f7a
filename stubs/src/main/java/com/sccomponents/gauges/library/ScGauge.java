/*
 * Stand-in for com.sccomponents.gauges.library.ScGauge of the ScGauges library, which no registry
 * serves. Written from the app's calls, not from the library's source: a gauge view holding its
 * features (base track, notches, progress) and its high value as a percentage of the range.
 */
package com.sccomponents.gauges.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class ScGauge extends View {

    public static final String BASE_IDENTIFIER = "ScGauge_Base";
    public static final String NOTCHES_IDENTIFIER = "ScGauge_Notches";
    public static final String PROGRESS_IDENTIFIER = "ScGauge_Progress";

    final List<ScFeature> features = new ArrayList<>();
    private float highValue;
    private boolean snapToNotches;

    public ScGauge(Context context) {
        super(context);
        init();
    }

    public ScGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScGauge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float width = dipToPixel(3f);
        ScCopier base = (ScCopier) addFeature(ScCopier.class);
        base.setName(BASE_IDENTIFIER);
        base.setWidths(width);
        base.setColors(Color.LTGRAY);
        ScNotches notches = (ScNotches) addFeature(ScNotches.class);
        notches.setName(NOTCHES_IDENTIFIER);
        ScCopier progress = (ScCopier) addFeature(ScCopier.class);
        progress.setName(PROGRESS_IDENTIFIER);
        progress.followsValue = true;
        progress.setWidths(width);
        progress.setColors(Color.DKGRAY);
    }

    public ScCopier getBase() {
        return (ScCopier) findFeature(BASE_IDENTIFIER);
    }

    public ScCopier getProgress() {
        return (ScCopier) findFeature(PROGRESS_IDENTIFIER);
    }

    public ScNotches getNotches() {
        return (ScNotches) findFeature(NOTCHES_IDENTIFIER);
    }

    public ScFeature findFeature(String name) {
        for (ScFeature feature : features) {
            if (name == null ? feature.getName() == null : name.equals(feature.getName())) return feature;
        }
        return null;
    }

    /** Creates a feature of the given class, adds it on top of the others and returns it. */
    public ScFeature addFeature(Class<?> classRef) {
        ScFeature feature;
        try {
            feature = (ScFeature) classRef.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create the feature " + classRef.getName(), e);
        }
        feature.owner = this;
        features.add(feature);
        invalidate();
        return feature;
    }

    public void removeAllFeatures() {
        for (ScFeature feature : features) feature.owner = null;
        features.clear();
        invalidate();
    }

    /** The high value as a percentage (0..100) of the range. */
    public float getHighValue() {
        return highValue;
    }

    public void setHighValue(float percentage) {
        float value = Math.max(0f, Math.min(100f, percentage));
        if (snapToNotches) {
            ScFeature notches = findFeature(NOTCHES_IDENTIFIER);
            if (notches instanceof ScNotches && ((ScNotches) notches).getCount() > 0) {
                float step = 100f / ((ScNotches) notches).getCount();
                value = Math.round(value / step) * step;
            }
        }
        highValue = value;
        invalidate();
    }

    /** Sets the high value given in the range startRange..endRange. */
    public void setHighValue(float value, float startRange, float endRange) {
        setHighValue(endRange == startRange ? 0f : (value - startRange) * 100f / (endRange - startRange));
    }

    public void setSnapToNotches(boolean snapToNotches) {
        this.snapToNotches = snapToNotches;
    }

    public float dipToPixel(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /** The room the widest feature needs on each side of the path. */
    float featuresThickness() {
        float max = 0f;
        for (ScFeature feature : features) max = Math.max(max, feature.thickness());
        return max;
    }
}
