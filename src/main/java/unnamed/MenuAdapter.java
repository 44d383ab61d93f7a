package unnamed;

import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.MenuItem;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.List;

/**
 * The drawer's menu rows (icon and title); a tap goes to the ItemClickListener with the MenuItem.
 */
public class MenuAdapter extends BaseRecyclerAdapter<MenuAdapter.MenuViewHolder> {

    public final List<MenuItem> menuItems;
    public final ItemClickListener listener;

    public MenuAdapter(List<MenuItem> menuItems, ItemClickListener listener) {
        super(menuItems);
        this.menuItems = menuItems;
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_menu;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(View view, int viewType) {
        return new MenuViewHolder(view);
    }

    public class MenuViewHolder extends BaseViewHolder {

        public final ImageView icon;
        public final TextView title;

        public MenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgMenuIcon);
            title = itemView.findViewById(R.id.tvMenuTitle);
        }

        @Override
        public void bind(ListItem item) {
            MenuItem menuItem = (MenuItem) item;
            icon.setImageResource(menuItem.getIcon());
            title.setText(menuItem.getTitleResID());
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != -1) {
                listener.onItemClick(menuItems.get(position), position);
            }
        }
    }
}
