package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.SignInOptionsActivity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * The fingerprint sign-in switch. Turning it on goes through the screen's terms dialog and is
 * kept only once the terms are accepted; turning it off takes effect at once.
 */
public class SignInOptionsPresenter extends BaseFragment {

    public SwitchCompat touchIdSwitch;
    /**
     * Set while the switch is moved by code, so the change is not taken as the user's.
     */
    public boolean updating;

    public SignInOptionsPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sign_in_options;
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
        setupBackToolbar(toolbar, getString(R.string.title_sign_in_options), view -> ((Activity) viewContext).finish());
        toolbar.findViewById(R.id.txtViewMenuItem).setVisibility(View.GONE);
    }

    @Override
    public void onInit() {
        touchIdSwitch = findView(R.id.switchTouchId);
    }

    @Override
    public void setListeners() {
        touchIdSwitch.setOnCheckedChangeListener((view, checked) -> {
            if (updating) return;
            if (checked) {
                // Stays off until the terms are accepted.
                setTouchIdEnabled(false);
                ((SignInOptionsActivity) viewContext).checkTouchIdAndShowDialog();
            } else {
                SessionManager.getInstance().setFaSetup(false);
                AnalyticsLogger.getInstance().logTouchIdEnabled(getActivity(), false);
            }
        });
    }

    public void showTouchIdEnabled() {
        setTouchIdEnabled(true);
    }

    public void setTouchIdEnabled(boolean enabled) {
        updating = true;
        touchIdSwitch.setChecked(enabled);
        updating = false;
    }

    public void showLearnMore() {
        ((BaseActivity3) viewContext).openUrl(getString(R.string.url_touch_id_learn_more));
    }
}
