/*
 * A GroupViewHolder whose bind ignores the item and leaves the view unchanged.
 */
package unnamed;

import android.view.View;

public class EmptyViewHolder extends GroupViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ListItem item) {
    }
}
