package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.NotificationSettingsActivity;
import com.peldeza.activities.SignInOptionsActivity;
import com.peldeza.components.VideoOptimizationView;
import com.peldeza.entities.SubscriberAttributesEntity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * Settings list: notification settings, sign-in options and, for accounts that support it, the
 * video optimization state with its snooze countdown.
 */
public class SettingsPresenter extends BaseFragment {

    public TextView notificationSettingsText;
    public TextView signInOptionsText;
    public VideoOptimizationView videoOptimizationView;

    public SettingsPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_settings;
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
        setupBackToolbar(toolbar, getString(R.string.settings), view -> ((Activity) viewContext).finish());
        toolbar.findViewById(R.id.txtViewMenuItem).setVisibility(View.GONE);
    }

    @Override
    public void onInit() {
        notificationSettingsText = findView(R.id.txtNotificationSettings);
        signInOptionsText = findView(R.id.txtSignInOptions);
        videoOptimizationView = findView(R.id.videoOptimizationView);
    }

    @Override
    public void setListeners() {
        notificationSettingsText.setOnClickListener(view -> getActivity().startActivity(new Intent(getActivity(), NotificationSettingsActivity.class)));
        signInOptionsText.setOnClickListener(view -> getActivity().startActivity(new Intent(getActivity(), SignInOptionsActivity.class)));
    }

    public void showSettings() {
        updateVideoOptimizationView();
    }

    /**
     * Shown only when the session's attributes say the account supports it. The view gets the
     * snooze expiry only while a snooze is on, whether saving mode comes back after it, and
     * whether the snooze is on.
     */
    public void updateVideoOptimizationView() {
        SubscriberAttributesEntity attributes = SessionManager.getInstance().getSubscriberAttributes();
        if (attributes == null || !attributes.isVideoOptimizationSupported()) {
            videoOptimizationView.cancelTimer();
            videoOptimizationView.setVisibility(View.GONE);
            return;
        }
        videoOptimizationView.setVisibility(View.VISIBLE);
        videoOptimizationView.updateSnooze(attributes.isVideoShapingSnoozeEnabled() ? attributes.getVideoSnoozeExpiryTime() : null,
                attributes.isVideoShapingEnabled(), attributes.isVideoShapingSnoozeEnabled());
    }
}
