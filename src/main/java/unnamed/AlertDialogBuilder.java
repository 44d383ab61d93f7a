package unnamed;

import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.Button;

/**
 * A dialog with one button, or agree/disagree buttons when showBothButtons is set. The positive
 * button also calls the callback, when one is set.
 */
public class AlertDialogBuilder extends DialogBuilder<AlertDialogBuilder> {

    public boolean showBothButtons;

    public BaseUrlCallback callback;

    public AlertDialogBuilder() {
        positiveText = AppHelper.getString(R.string.title_ok);
        negativeText = AppHelper.getString(R.string.title_cancel);
    }

    public AlertDialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public AlertDialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Shows the mobile number the dialog is about on its own line under the message.
     */
    public AlertDialogBuilder setMobileNumber(String mobileNumber) {
        if (!android.text.TextUtils.isEmpty(mobileNumber)) {
            message = android.text.TextUtils.isEmpty(message) ? mobileNumber : message + "\n" + mobileNumber;
        }
        return this;
    }

    public AlertDialogBuilder setCallback(BaseUrlCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void configureButtons(Button positive, Button negative) {
        positive.setText(positiveText);
        positive.setOnClickListener(view -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm(positiveText);
            }
            onPositive(positiveText);
        });
        negative.setVisibility(showBothButtons ? View.VISIBLE : View.GONE);
        negative.setText(negativeText);
        negative.setOnClickListener(view -> {
            dismiss();
            notifyNegative(negativeText);
        });
    }
}
