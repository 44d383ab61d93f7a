/*
 * Confirm dialog with OK and cancel labels taken from string resources and a layout supplied by
 * getLayoutResId.
 */
package unnamed;

import com.peldeza.PeldeZaMobile.R;

public class WifiGaugeHelpDialog extends ConfirmDialogBuilder {

    public WifiGaugeHelpDialog(){
        positiveText = AppHelper.getString(R.string.title_ok);
        negativeText = AppHelper.getString(R.string.title_cancel);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_dialog_wifi_gauge_help;
    }
}
