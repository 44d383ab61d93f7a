package unnamed;

import android.content.Context;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Text drawn above each dashboard usage bar: the bar's amount as a data size.
 */
public class ChartMarkerView extends ValueFormatter {

    public final Context context;

    public ChartMarkerView(Context context) {
        this.context = context;
    }

    @Override
    public String getBarLabel(BarEntry barEntry) {
        return StringUtils2.formatDataSize(barEntry.getY());
    }

    @Override
    public String getFormattedValue(float value) {
        return StringUtils2.formatDataSize(value);
    }
}
