package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.AnnouncementDetailActivity;
import com.peldeza.entities.AnnouncementEntity;
import com.peldeza.entities.ButtonEntity;
import com.talleno.android.components.Button;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * One announcement (from the dashboard list or a push): title, text lines, image (Glide) and a
 * button for each link, which opens the link.
 */
public class AnnouncementDetailPresenter extends BaseFragment {

    public TextView titleText;
    public TextView bodyText;
    public ImageView image;
    public ViewGroup buttonsLayout;

    public AnnouncementDetailPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_announcement_detail;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getString(R.string.announcements), v -> getActivity().finish());
    }

    @Override
    public void onInit() {
        titleText = findView(R.id.tvAnnouncementTitle);
        bodyText = findView(R.id.tvAnnouncementText);
        image = findView(R.id.imgAnnouncement);
        buttonsLayout = findView(R.id.layoutAnnouncementButtons);
        showAnnouncement(((AnnouncementDetailActivity) viewContext).getAnnouncement());
    }

    /**
     * A missing announcement leaves the screen empty.
     */
    public void showAnnouncement(AnnouncementEntity announcement) {
        if (announcement == null) {
            return;
        }
        titleText.setText(announcement.getTitle());
        bodyText.setText(TextUtils.join("\n\n", announcement.getTextList()));
        image.setVisibility(TextUtils.isEmpty(announcement.getImageLink()) ? View.GONE : View.VISIBLE);
        image.loadImage(announcement.getImageLink(), R.drawable.logo_small);
        for (ButtonEntity buttonEntity : announcement.getButtonEntityList()) {
            Button button = new Button(getActivity());
            button.setText(buttonEntity.getText());
            button.setOnClickListener(v -> {
                AnalyticsLogger.getInstance().logLinkClicked(getActivity(), "Announcement Link", buttonEntity.getLink());
                ((BaseActivity3) getActivity()).openUrl(buttonEntity.getLink());
            });
            buttonsLayout.addView(button);
        }
    }
}
