package unnamed;

import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.AnnouncementEntity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.List;

/**
 * The dashboard's announcements list: a row shows the title, the first text line and the image
 * (loaded by Glide); a tap goes to the ItemClickListener with the announcement.
 */
public class AnnouncementAdapter extends BaseRecyclerAdapter<AnnouncementAdapter.AnnouncementViewHolder> {

    public final List<AnnouncementEntity> announcements;
    public final ItemClickListener listener;

    public AnnouncementAdapter(List<AnnouncementEntity> announcements, ItemClickListener listener) {
        super(announcements);
        this.announcements = announcements;
        this.listener = listener;
    }

    /**
     * Replaces the rows with a copy of the given list.
     */
    public void setItems(List<AnnouncementEntity> items) {
        announcements.clear();
        announcements.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_announcement;
    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(View view, int viewType) {
        return new AnnouncementViewHolder(view);
    }

    public class AnnouncementViewHolder extends BaseViewHolder {

        public final TextView titleText;
        public final TextView bodyText;
        public final ImageView image;

        public AnnouncementViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvAnnouncementItemTitle);
            bodyText = itemView.findViewById(R.id.tvAnnouncementItemText);
            image = itemView.findViewById(R.id.imgAnnouncementItem);
        }

        @Override
        public void bind(ListItem item) {
            AnnouncementEntity announcement = (AnnouncementEntity) item;
            titleText.setText(announcement.getTitle());
            List<String> lines = announcement.getTextList();
            bodyText.setText(lines == null || lines.isEmpty() ? "" : lines.get(0));
            image.setVisibility(android.text.TextUtils.isEmpty(announcement.getImageLink()) ? View.GONE : View.VISIBLE);
            image.loadImage(announcement.getImageLink(), R.drawable.logo_small);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != -1) {
                listener.onItemClick(announcements.get(position), position);
            }
        }
    }
}
