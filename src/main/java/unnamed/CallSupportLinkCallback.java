package unnamed;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Makes the last occurrence of a number in a dialog's message a link that dials customer care.
 */
public class CallSupportLinkCallback implements LinkSpanCallback {

    public final Activity activity;
    public final String highlighted;
    public final String message;
    public final DialogBuilder<?> dialog;

    public CallSupportLinkCallback(Activity activity, String highlighted, String message, DialogBuilder<?> dialog) {
        this.activity = activity;
        this.highlighted = highlighted;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public int getLinkStart() {
        if (TextUtils.isEmpty(message)) {
            return 0;
        }
        return TextUtils.isEmpty(highlighted) ? message.length() : message.lastIndexOf(highlighted);
    }

    @Override
    public int getLinkEnd() {
        if (TextUtils.isEmpty(message)) {
            return 0;
        }
        return TextUtils.isEmpty(highlighted) ? message.length() : message.lastIndexOf(highlighted) + highlighted.length();
    }

    @Override
    public void onLinkTapped() {
        AnalyticsLogger.getInstance().logCallSupport(activity);
        AppHelper.dialPhone(activity, SessionManager.getInstance().getCustomerCareNumber());
        dialog.dismiss();
    }
}
