/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: components.ComponentBase,
 * what every chart part (axes, legend, description) has: enabled flag, offsets, text size and font.
 * Written from the app's calls (AppHelper, DashboardFragment, UsageStatusFragment,
 * BonusZoneUsageFragment) and layouts, not from the library's source.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {

    protected boolean enabled = true;
    protected float xOffset = 5f;
    protected float yOffset = 5f;
    protected Typeface typeface;
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Offsets are in dp. */
    public float getXOffset() {
        return Utils.convertDpToPixel(xOffset);
    }

    public float getYOffset() {
        return Utils.convertDpToPixel(yOffset);
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Size in dp, kept between 6 and 24. */
    public void setTextSize(float size) {
        this.textSize = Math.max(6f, Math.min(24f, size));
    }

    /** Size in pixels. */
    public float getTextSize() {
        return Utils.convertDpToPixel(textSize);
    }

    public int getTextColor() {
        return textColor;
    }
}
