package unnamed;

import android.content.res.Resources;

import androidx.core.content.res.ComplexColorCompat;

/**
 * A color attribute value: a plain color, or a color state list or gradient inflated from a
 * resource.
 */
public final class ComplexColor {
    public final ComplexColorCompat inflated;
    public final int color;

    public ComplexColor(ComplexColorCompat inflated, int color) {
        this.inflated = inflated;
        this.color = color;
    }

    public static ComplexColor ofColor(int color) {
        return new ComplexColor(null, color);
    }

    /**
     * Returns null when the resource holds neither a color state list nor a gradient.
     */
    public static ComplexColor inflate(Resources resources, int resId, Resources.Theme theme) {
        ComplexColorCompat inflated = ComplexColorCompat.inflate(resources, resId, theme);
        return inflated == null ? null : new ComplexColor(inflated, inflated.getColor());
    }
}
