/*
 * Binds one test-history row: shows the performed date and time and styles a status button as
 * either attention-needed or OK from a single flag on the entity.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.SDTHistoryEntity;
import com.talleno.android.components.Button;

public class HistoryViewHolder extends BaseViewHolder {

    public final TextView dateView;
    public final TextView timeView;
    public final Button statusButton;
    public final Context context;

    public HistoryViewHolder(View frameLayout, Context context) {
        super(frameLayout);
        this.context = context;
        dateView = frameLayout.findViewById(R.id.history_date);
        timeView = frameLayout.findViewById(R.id.history_time);
        statusButton = frameLayout.findViewById(R.id.btnStatus);
    }

    public void bind(HistoryItem item) {

        // The cast is unconditional, so any other HistoryItem type throws ClassCastException.
        SDTHistoryEntity historyItem = (SDTHistoryEntity) item;
        boolean attentionNeeded = historyItem.isAttentionNeeded();
        dateView.setText(historyItem.getTestPerformedDate());
        timeView.setText(historyItem.getTestPerformedTime());

        // Text, background drawable and text color all follow attentionNeeded; they must change
        // together to keep the orange and green states consistent.
        statusButton.setText(attentionNeeded ? R.string.attention_needed : R.string.system_ok);
        statusButton.setBackground(ContextCompat.getDrawable(context, attentionNeeded ?
                R.drawable.btn_orange_unfilled : R.drawable.btn_green_unfilled));
        statusButton.setTextColor(ContextCompat.getColor(context, attentionNeeded ?
                R.color.tomato_two : R.color.hughes_green));
    }

    /**
     * This overload is empty; only the HistoryItem overload updates the views.
     */
    @Override
    public void bind(ListItem object) {

    }
}
