package unnamed;

/**
 * One bar: its x position and either a single y value or stacked values, whose y is their sum.
 */
public class BarEntry {
    public final float x;
    public final float y;
    public final float[] yVals;
    public final float negativeSum;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
        this.yVals = null;
        this.negativeSum = 0f;
    }

    public BarEntry(float x, float[] vals) {
        float sum = 0f;
        float negative = 0f;
        for (float f : vals) {
            sum += f;
            if (f <= 0f) {
                negative += Math.abs(f);
            }
        }
        this.x = x;
        this.y = sum;
        this.yVals = vals;
        this.negativeSum = negative;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** The stacked values, or null for a single-value bar. */
    public float[] getYVals() {
        return yVals;
    }

    /** The sum of the negative stacked values, as a positive number. */
    public float getNegativeSum() {
        return negativeSum;
    }
}
