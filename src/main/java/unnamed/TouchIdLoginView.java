/*
 * Screen that offers to turn on fingerprint login, with buttons to enable it, keep using the
 * password, dismiss an info panel or open the system security settings. onInit looks up the
 * buttons and the info panel, which setListeners and the show and enable methods then use, so it
 * has to run first. The enable and keep-password actions are handed to the hosting activity.
 * disableEnableButton and enableEnableButton switch the enable button between greyed out at half
 * alpha and normal.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.TouchIDLoginActivity;
import com.talleno.android.components.Button;

public class TouchIdLoginView extends BaseFragment {
    public Button enableButton;
    public Button keepPasswordButton;
    public Button notNowButton;
    public Button settingsButton;
    public View touchInfoView;

    public TouchIdLoginView(ViewContext ui) {
        super(ui);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_touch_id_login_activity;
    }

    @Override
    public void onInit() {
        this.enableButton = (Button) findView(R.id.btnEnableTouchId);
        this.keepPasswordButton = (Button) findView(R.id.btnKeepUsingPassword);
        this.notNowButton = (Button) findView(R.id.btnNotNow);
        this.settingsButton = (Button) findView(R.id.btnGoToSettings);
        this.touchInfoView = findView(R.id.viewTouchInfo);
    }

    @Override
    public void setListeners() {
        // These handlers cast viewContext to TouchIDLoginActivity; hosting this view anywhere else
        // makes a click throw ClassCastException.
        enableButton.setOnClickListener(view -> ((TouchIDLoginActivity) viewContext).enableTouchId());

        keepPasswordButton.setOnClickListener(view -> ((TouchIDLoginActivity) viewContext).openDashboard("Login"));

        notNowButton.setOnClickListener(view -> touchInfoView.setVisibility(View.GONE));

        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the security settings with request code 0, then hides the info panel after
                // 500 ms. The new Handler is bound to the Looper of the clicking thread, which is
                // the UI thread.
                getActivity().startActivityForResult(new Intent("android.settings.SECURITY_SETTINGS"), 0);
                new Handler().postDelayed(() -> touchInfoView.setVisibility(View.GONE), 500L);
            }
        });
    }

    public void showTouchInfo() {
        touchInfoView.setVisibility(View.VISIBLE);
    }

    public void disableEnableButton() {
        enableButton.setEnabled(false);
        enableButton.setAlpha(0.5f);
    }

    public void enableEnableButton() {
        enableButton.setEnabled(true);
        enableButton.setAlpha(1f);
    }

}
