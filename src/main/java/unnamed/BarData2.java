package unnamed;

/**
 * The entries of one bar data set, by index.
 */
public interface BarData2 {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);
}
