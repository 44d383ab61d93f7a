package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.WifiHistoryEntity;

import java.util.List;

/**
 * Rows of a history list: "HEADER" section titles, "ITEM" test results (Wi-Fi gauge readings or
 * diagnostic results, as isWifiGauge says) and a "FOOTER" link that tells the listener.
 */
public class HistoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    public final List<HistoryItem> items;
    public final Context context;
    public final ClickableLinkListener listener;
    public final boolean isWifiGauge;

    public HistoryAdapter(List<HistoryItem> items, Context context, ClickableLinkListener listener, boolean isWifiGauge) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.isWifiGauge = isWifiGauge;
    }

    @Override
    public int getItemViewType(int position) {
        switch (items.get(position).getSection()) {
            case "HEADER":
                return TYPE_HEADER;
            case "FOOTER":
                return TYPE_FOOTER;
            default:
                return TYPE_ITEM;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ITEM) {
            return new HistoryViewHolder(inflater.inflate(R.layout.item_history, parent, false), context);
        }
        return new SectionHeaderViewHolder(inflater.inflate(R.layout.item_history_header, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        HistoryItem item = items.get(position);
        if (holder instanceof SectionHeaderViewHolder) {
            ((SectionHeaderViewHolder) holder).bindItem(item);
            boolean footer = getItemViewType(position) == TYPE_FOOTER;
            holder.itemView.setOnClickListener(footer ? v -> listener.onLinkClicked() : null);
        } else if (isWifiGauge) {
            WifiHistoryEntity reading = (WifiHistoryEntity) item;
            HistoryViewHolder row = (HistoryViewHolder) holder;
            row.dateView.setText(reading.getHistoryDate());
            row.timeView.setText(reading.getHistoryTime());
            row.statusButton.setText(reading.getHistoryStrengthText());
        } else {
            ((HistoryViewHolder) holder).bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
