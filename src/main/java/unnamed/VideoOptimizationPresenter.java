package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.VideoOptimizationActivity;
import com.peldeza.entities.SubscriberAttributesEntity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * Video saving mode on/off, a snooze switch, and the time left on a running snooze. Save sends
 * both switches.
 */
public class VideoOptimizationPresenter extends BaseFragment {

    public SwitchCompat videoOptimizationSwitch;
    public SwitchCompat snoozeSwitch;
    public TextView snoozeTimerText;
    public TextView saveButton;

    public VideoOptimizationPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_optimization;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getString(R.string.title_video_optimization), view -> ((Activity) viewContext).finish());
        saveButton = toolbar.findViewById(R.id.txtViewMenuItem);
        saveButton.setText(R.string.title_save);
        saveButton.setOnClickListener(view -> ((VideoOptimizationActivity) viewContext)
                .saveSettings(videoOptimizationSwitch.isChecked(), snoozeSwitch.isChecked()));
    }

    @Override
    public void onInit() {
        videoOptimizationSwitch = findView(R.id.switchVideoOptimization);
        snoozeSwitch = findView(R.id.switchSnooze);
        snoozeTimerText = findView(R.id.txtSnoozeTimer);
    }

    public void showSettings(SubscriberAttributesEntity attributes) {
        if (attributes == null) return;
        videoOptimizationSwitch.setChecked(attributes.isVideoShapingEnabled());
        snoozeSwitch.setChecked(attributes.isVideoShapingSnoozeEnabled());
        boolean snoozing = attributes.isVideoShapingSnoozeEnabled() && attributes.getVideoSnoozeRemainingTime() > 0;
        snoozeTimerText.setVisibility(snoozing ? View.VISIBLE : View.GONE);
        snoozeTimerText.setText(DateUtils.formatDuration(attributes.getVideoSnoozeRemainingTime()));
    }

    public void setSaving(boolean saving) {
        if (saving) showProgress();
        else hideProgress();
        saveButton.setClickable(!saving);
    }
}
