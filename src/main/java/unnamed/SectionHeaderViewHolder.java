/*
 * View holder for a list section header: it looks up the titleHeader text view once and fills it
 * with a section item's title.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.SectionItem;

public class SectionHeaderViewHolder extends BaseViewHolder {
    public final TextView titleView;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.titleHeader);
    }

    /**
     * The cast is unchecked, so a non-SectionItem throws ClassCastException.
     */
    public void bindItem(HistoryItem item) {
        SectionItem sectionItem = (SectionItem) item;
        titleView.setText(sectionItem.getTitle());
    }

    @Override
    public void bind(ListItem listItem) {

    }
}
