/*
 * Shows history items in a full-screen dialog as a list, with a title chosen by the Wi-Fi flag.
 * setHistory must be called before the view is created. onCreateView inflates the layout, binds
 * the views and builds the adapter straight away from the stored list and flag. onCreateDialog
 * applies the dialog theme, and onStart stretches the window.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.TextView;

import java.util.List;

/**
 * History dialog fragment.
 */
public class HistoryDialogFragment extends DialogFragment implements ClickableLinkListener {

    public List<HistoryItem> historyItems;
    public RecyclerView historyList;
    public TextView titleText;
    public boolean wifiGauge;

    /**
     * Only stores the values. Calling it after onCreateView does not refresh the list, because
     * setupList has already read the fields.
     */
    public void setHistory(final List<HistoryItem> speedTestHistoryItems, final boolean isWifiGauge) {
        this.historyItems = speedTestHistoryItems;
        this.wifiGauge = isWifiGauge;
    }

    public final void bindViews(final View view) {
        titleText = view.findViewById(R.id.textTitle);
        historyList = view.findViewById(R.id.recyclerView);
        // The layout manager is set before setupList attaches the adapter, so the RecyclerView can
        // lay out rows as soon as it has data.
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));

        setupList();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The window exists only once the dialog is created, so the size is set here.
            // MATCH_PARENT in both directions makes the dialog fill the screen.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int styleResId = R.style.wifi_History_dialog;
        // setStyle must come before super.onCreateDialog, because the dialog is built with the
        // theme set at that moment. Style 0 is DialogFragment.STYLE_NORMAL.
        setStyle(0, styleResId);
        return super.onCreateDialog(savedInstanceState);
    }

    public final void setupList() {
        // The fragment passes itself as the link listener, so link clicks from the list arrive at
        // onLinkClicked.
        HistoryAdapter sdtHistoryAdapter = new HistoryAdapter(historyItems, getContext(), this, wifiGauge);
        historyList.setAdapter(sdtHistoryAdapter);
        titleText.setText(wifiGauge ? R.string.wi_fi_gauge_history : R.string.sdt_history);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_history_dialog, container);

        bindViews(view);

        return view;
    }

    @Override
    public void onLinkClicked() {
        // No action needed here.
    }
}
