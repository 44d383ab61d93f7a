/*
 * Turns bar entries into a flat float array, four floats per rect (left, top, right, bottom) in
 * chart values, not pixels. feed reads a phaseX-limited number of entries, makes one rect per
 * entry or per stack segment, scales heights by phaseY and appends each rect through addBar.
 */
package unnamed;

/**
 * Buffer holding the rect data (left, top, right, bottom) of bars,
 * stacked or single.
 */
public class BarBuffer extends BarBufferBase<BarData2> {

    public boolean stacked = false;
    
    /** if set to true, top and bottom of each bar are swapped */
    public boolean inverted = false;
    
    /** the width of the bars on the x-axis, in values (not pixels) */
    public float barWidth = 1f;
    
    public BarBuffer(int size, int dataSetCount, boolean stacked) {
        super(size);
        this.stacked = stacked;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }
    
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
    
    /**
     * Writes at bufferIndex and advances it by four; the array needs room for all four, or Java
     * throws ArrayIndexOutOfBoundsException.
     */
    public void addBar(float left, float top, float right, float bottom) {
        
        buffer[bufferIndex++] = left;
        buffer[bufferIndex++] = top;
        buffer[bufferIndex++] = right;
        buffer[bufferIndex++] = bottom;
    }

	public void feed(BarData2 data) {
		
		// With 10 entries and phaseX 0.45 the bound is 4.5, so indices 0 to 4 are read.
		float size = data.getEntryCount() * phaseX;

        float bottom = 0f, top = 0f, left = 0f, right = 0f;

        for (int i = 0; i < size; i++) {

            BarEntry e = data.getEntryForIndex(i);
            if (e == null)
                continue;

            float x = e.getX();
            float y = e.getY();
            float[] vals = e.getYVals();

            if (!stacked || vals == null) {
               
            	
            	left = x - barWidth / 2f;
                right = x + barWidth / 2f;

                // The zero line is always one edge: y -2, not inverted, gives top 0 and bottom -2;
                // inverted, it gives top -2 and bottom 0.
                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                addBar(left, top, right, bottom);

            } else {

                // negY starts at the negated getNegativeSum() and rises as negatives are added: if
                // that sum is 3, values -1 then -2 give segments -3 to -2 and -2 to 0.
                float posY = 0f;
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];
                    float segmentY;

                    // A zero while either running end is still 0 becomes an empty rect at 0 and
                    // leaves both ends unchanged.
                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                        // size is 0
                        segmentY = value;
                        yStart = segmentY;
                    } else if (value >= 0.0f) {
                        segmentY = posY;
                        posY += value;
                        yStart = posY;
                    } else {
                        segmentY = negY;
                        negY -= value;
                        yStart = negY;
                    }

                    left = x - barWidth / 2f;
                    right = x + barWidth / 2f;

                    if (inverted) {
                        bottom = segmentY >= yStart ? segmentY : yStart;
                        top = segmentY <= yStart ? segmentY : yStart;
                    } else {
                        top = segmentY >= yStart ? segmentY : yStart;
                        bottom = segmentY <= yStart ? segmentY : yStart;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    // Both edges are scaled here, unlike the single-bar case, so with phaseY 0.5
                    // the segment 2 to 5 becomes 1 to 2.5.
                    bottom *= phaseY;

                    addBar(left, top, right, bottom);
                }
            }

        }

        reset();
	}
	
	public void setPhase(int phase){};
}
