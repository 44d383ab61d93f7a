package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * X-axis labels of the dashboard's usage bars: the bars sit at spaced x values, so each axis value
 * is matched to its nearest bar and shows that bar's label.
 */
public class BarLabelFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

    public final BarDataSet dataSet;
    public final String[] labels;

    public BarLabelFormatter(BarDataSet dataSet, String[] labels) {
        this.dataSet = dataSet;
        this.labels = labels;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        BarEntry entry = dataSet == null ? null : dataSet.getEntryForXValue(value);
        int index = entry == null ? -1 : dataSet.getEntryIndex(entry);
        return index >= 0 && index < labels.length ? labels[index] : "";
    }
}
