/*
 * Builds a two-button confirm dialog whose labels default to the OK and Cancel strings, with
 * chainable setters. Each button dismisses the dialog and then reports the click, passing its own
 * label.
 */
package unnamed;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.Button;

public class ConfirmDialogBuilder extends DialogBuilder<ConfirmDialogBuilder> {

    public ConfirmDialogBuilder() {
        positiveText = AppHelper.getString(R.string.title_ok);
        negativeText = AppHelper.getString(R.string.title_cancel);
    }

    public BaseUrlCallback callback;

    public ConfirmDialogBuilder setCallback(BaseUrlCallback callback) {
        this.callback = callback;
        return this;
    }

    public ConfirmDialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ConfirmDialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Without a callback the click only dismisses the dialog.
     */
    public void notifyPositive() {
        if (callback == null) {
            return;
        }
        callback.onConfirm(positiveText);
    }

    @Override
    public void configureButtons(Button positiveButton, Button negativeButton) {
        negativeButton.setOnClickListener(view -> {
            dismiss();
            notifyNegative(negativeText);
        });

        positiveButton.setOnClickListener(view -> {
            dismiss();
            notifyPositive();
        });
    }
}
