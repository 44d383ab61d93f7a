/*
 * Binds a KbArticleCategory list item to a row showing its title and icon, and forwards clicks,
 * with the bound category and adapter position, to the listener given at construction.
 */
package unnamed;

import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.KbArticleCategory;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

public class KbArticleCategoryViewHolder extends BaseViewHolder {
    public final TextView titleView;
    public final ImageView iconView;
    public KbArticleCategory category;
    public final ItemClickListener clickListener;

    public KbArticleCategoryViewHolder(View view, ItemClickListener itemClickListener) {
        super(view);
        this.clickListener = itemClickListener;
        this.titleView = (TextView) view.findViewById(R.id.txtTitle);
        this.iconView = (ImageView) view.findViewById(R.id.imgCategory);
    }

    @Override
    public void bind(ListItem listItem) {
        // A list item of another type fails this cast with ClassCastException. The bound category
        // is kept for onClick.
        KbArticleCategory kbArticleCategory = (KbArticleCategory) listItem;
        this.category = kbArticleCategory;
        this.titleView.setText(kbArticleCategory.getTitle());
        this.iconView.setImageResource(this.category.getIcon());
    }

    @Override
    public void onClick(View view) {
        ItemClickListener itemClickListener = this.clickListener;
        if (itemClickListener == null) {
            return;
        }
        // getAdapterPosition can be NO_POSITION (-1) while the row is being removed or the adapter
        // is updating.
        itemClickListener.onItemClick(this.category, getAdapterPosition());
    }
}
