package unnamed;

import android.view.View;
import android.widget.TextView;

import com.peldeza.entities.Preference;
import com.peldeza.entities.PreferenceCategory;

/**
 * A row of the expandable preference list. As a group row it shows the category name; the rows
 * of a group's children get the preference through bindChild.
 */
public class GroupViewHolder extends BaseViewHolder {

    /**
     * The group (category) this row belongs to.
     */
    public int position;

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ListItem item) {
        if (item instanceof PreferenceCategory && itemView instanceof TextView) {
            ((TextView) itemView).setText(((PreferenceCategory) item).getDisplayName());
        }
    }

    public void bindChild(Preference preference) {
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
