/*
 * Service configuration that judges API responses by the HNSEntity body they carry and turns
 * failures into codes, messages and dialogs. isResponseValid first applies the ServiceConfig
 * check, then the body's own success flag. getErrorCode and getErrorMessage read the body and
 * defer to the base class when there is none. handleError shows a dialog whose listener calls
 * resetScreen to restart the screen through the splash flow. Connect, read and write timeouts are
 * all fixed at 60.
 */
package unnamed;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.LoginActivity;
import com.peldeza.entities.HNSEntity;

import java.util.HashMap;

import retrofit2.Response;

public class ApiErrorHandler extends ServiceConfig {

    @Override
    public String getTag() {
        return AppConfig.API_TAG;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    @Override
    public boolean isResponseValid(Response response) {
        if (!super.isResponseValid(response)) {
            return false;
        }
        // A body that is null or not an HNSEntity throws here and counts as valid, so only an
        // entity that reports failure makes the response invalid.
        try {
            final HNSEntity entity = (HNSEntity) response.body();
            return entity.isSuccessful();
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public int getConnectTimeout() {
        return 60;
    }

    @Override
    public int getReadTimeout() {
        return 60;
    }

    @Override
    public int getWriteTimeout() {
        return 60;
    }

    @Override
    public int getErrorCode(Response response) {
        if (response != null && response.body() != null) {
            try {
                HNSEntity entity = (HNSEntity) response.body();
                // Negative codes in the body are ignored and the base class derives the code
                // instead; a body of another type yields -1.
                if (entity.getCode() >= 0) {
                    return entity.getCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return super.getErrorCode(response);
    }

    @Override
    public String getErrorMessage(Response response, int code) {
        if (response != null && response.body() != null) {
            final HNSEntity entity = (HNSEntity) response.body();
            return entity != null && entity.getMessage() != null ? entity.getMessage() : "";
        } else {
            return super.getErrorMessage(response, code);
        }
    }

    @Override
    public boolean handleErrorCode(int code) {
        // Code 6 marks the chat state as changed in the session and returns false instead of using
        // the base handling.
        if (code == 6) {
            SessionManager.getInstance().onChatStateChanged(true);
            return false;
        }
        return super.handleErrorCode(code);
    }

    @Override
    public boolean handleError(ViewContext screen) {
        if (screen == null) {
            return false;
        }
        final String number = SessionManager.getInstance().getCustomerCareNumber();
        final String message = String.format("", AppHelper.getString(R.string.default_api_error_message), number);
        // The listener runs when the dialog returns a result and restarts the screen only while
        // the user is logged in.
        final ResultListener2 listener = result -> {
            // reset only for logged-in users
            if (SessionManager.getInstance().getUser().isUserLoggedIn()) {
                resetScreen(screen);
            }
        };
        // LoginActivity screens get no dialog, but the method still reports the error as handled.
        if (screen instanceof BaseDialogActivity) {
            ((BaseDialogActivity) screen).showDialog(message, number, listener, "", false);
        } else if (!(screen instanceof LoginActivity)) {
            ((BaseActivity3) screen.getActivity())
                    .showMessageDialogWithTitle(message, number, listener, "");
        }
        return true;
    }

    public void resetScreen(ViewContext screen) {
        if (screen != null && screen.getActivity() != null) {
            if (screen instanceof BaseDialogActivity) {
                ((BaseActivity3) screen.getActivity()).restartWithSplash(false);
            } else if (screen instanceof BaseActivity3 && !(screen instanceof LoginActivity)) {
                ((BaseActivity3) screen).restartWithSplash(false);
            }
        }
    }

}
