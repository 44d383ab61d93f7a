package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over groups and their children, every group shown expanded. The rows
 * are laid out group by group: the group's own row (when setHasGroupHeader is on), then its
 * children. Subclasses give the group count, each group's child count and the view types.
 */
public abstract class ExpandableRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public boolean hasGroupHeader;
    public boolean footerShown;

    public void setHasGroupHeader(boolean hasGroupHeader) {
        this.hasGroupHeader = hasGroupHeader;
        notifyDataSetChanged();
    }

    public void setShowFooter(boolean showFooter) {
        this.footerShown = showFooter;
        notifyDataSetChanged();
    }

    /**
     * The number of groups.
     */
    public abstract int getItemCount2();

    public abstract int getChildCount(int groupPosition);

    /**
     * The view type of a group's own row.
     */
    public abstract int getGroupItemViewType(int groupPosition);

    public abstract int getChildType(int groupPosition, int position, int viewType);

    public abstract void onBindGroupViewHolder(VH holder, int groupPosition, boolean expanded);

    public abstract void onBindChildViewHolder(VH holder, int groupPosition, int childPosition, int viewType);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getItemCount2(); group++) {
            count += (hasGroupHeader ? 1 : 0) + getChildCount(group);
        }
        return count;
    }

    /**
     * {group, child} for a row; child is -1 for the group's own row.
     */
    public final int[] locate(int position) {
        int row = position;
        for (int group = 0; group < getItemCount2(); group++) {
            if (hasGroupHeader) {
                if (row == 0) return new int[]{group, -1};
                row--;
            }
            int children = getChildCount(group);
            if (row < children) return new int[]{group, row};
            row -= children;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int groupType = getGroupItemViewType(at[0]);
        return at[1] < 0 ? groupType : getChildType(at[0], at[1], groupType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindGroupViewHolder(holder, at[0], true);
        } else {
            onBindChildViewHolder(holder, at[0], at[1], holder.getItemViewType());
        }
        onBindViewHolder(holder, position);
    }
}
