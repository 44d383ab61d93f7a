package unnamed;

/**
 * Float buffer that a chart fills with the screen values of one data set before drawing.
 * phaseX and phaseY scale the values while an animation runs.
 *
 * @param <T> The data set type the buffer is filled from.
 */
public abstract class BarBufferBase<T> {
    public final float[] buffer;
    public int bufferIndex = 0;
    public float phaseX = 1f;
    public float phaseY = 1f;

    public BarBufferBase(int size) {
        buffer = new float[size];
    }

    /** Starts the next fill from the beginning of the buffer. */
    public void reset() {
        bufferIndex = 0;
    }
}
