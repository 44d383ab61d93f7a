package unnamed;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.WifiMeter;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * Shows one Wi-Fi test result: the gauge at the measured speed, the speed and its message.
 */
public class WiFiTestResultFragment extends BaseFragment {

    public WifiMeter wifiMeter;
    public TextView resultText;
    public TextView messageText;

    public WiFiTestResultFragment(ViewContext context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_wifi_test_result_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.includedToolbar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getString(R.string.wifi), view -> getActivity().finish());
    }

    @Override
    public void onInit() {
        wifiMeter = findView(R.id.wifiMeter);
        resultText = findView(R.id.txtWifiTestResult);
        messageText = findView(R.id.txtWifiTestResultMessage);
    }

    public void showResult(int result, String message) {
        resultText.setText(getString(R.string.wifi_test_result_value, result));
        messageText.setText(message);
        wifiMeter.setValueWithText(result, message);
    }
}
