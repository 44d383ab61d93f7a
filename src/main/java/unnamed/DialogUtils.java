/*
 * Static helpers that build and show the app's dialogs. The message, error and API-error helpers
 * get a FragmentManager from the context through AppHelper and do nothing when none is found. The
 * cash voucher, help and base URL dialogs instead build plain Dialog objects from layouts and wire
 * up button listeners. In the help flow, showHelpDialog asks shouldShowHelp and isHomeTabActive
 * whether to skip, and onHelpDismissed records the don't-show choice in Preferences,
 * SessionManager and analytics. The base URL dialog rewrites AppConfig.baseUrl, saves it and
 * resets RetrofitManager.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ContactUsActivity;
import com.peldeza.activities.DashboardActivity;
import com.peldeza.components.CheckBox;
import com.peldeza.entities.acl.CashVoucherEntity;

public final class DialogUtils {

    /**
     * Delegates to showError, so nothing appears when the context yields no FragmentManager.
     */
    public static void showEmptyTokenList(Context context) {
        String msg = context.getString(R.string.empty_token_list);
        showError(context, msg);
    }


    /**
     * Shows an untitled MessageDialog, or does nothing when there is no FragmentManager. The tag
     * is the manager's simple class name, so every dialog shown this way shares one tag.
     */
    public static void showMessage(Context context, String message) {
        FragmentManager fm = AppHelper.getFragmentManager(context);

        if (fm != null) {
            MessageDialog dialog = new MessageDialog();
            dialog.setMessage(message);
            dialog.show(fm, fm.getClass().getSimpleName());
        }
    }


    /**
     * Works like showMessage, but also sets the error string as the title.
     */
    public static void showError(Context context, String error) {

        FragmentManager fm = AppHelper.getFragmentManager(context);

        if (fm != null) {
            MessageDialog dialog = new MessageDialog();
            dialog.setMessage(error);
            dialog.setTitle(AppHelper.getString(R.string.error));
            dialog.show(fm, fm.getClass().getSimpleName());
        }
    }


    public static void showApiError(Context context) {
        String errorMessage = String.format("", context.getString(R.string.default_api_error_message),
                SessionManager.getInstance().getCustomerCareNumber());
        FragmentManager fm = AppHelper.getFragmentManager(context);
        if (fm != null) {
            ConfirmDialogBuilder dialog = new ConfirmDialogBuilder();
            dialog.setTitle(AppHelper.getString(R.string.error));
            dialog.setMessage(errorMessage);
            dialog.setNegativeText(AppHelper.getString(R.string.title_dismiss));
            dialog.setPositiveText(AppHelper.getString(R.string.title_get_help));
            // onSuccess starts ContactUsActivity from the captured context; onFailure does
            // nothing.
            dialog.setResultListener(new ResultListener() {
                @Override
                public void onSuccess(String result) {
                    Intent intent = new Intent(context, ContactUsActivity.class);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(String errorMessage) {
                }
            });
            dialog.show(fm, fm.getClass().getSimpleName());

        }

    }

    /**
     * Shows the voucher number and expiry date, plus a button that opens the receipt URL. Nothing
     * happens when the receipt or the activity is null, or when the activity is finishing or
     * destroyed.
     */
    public static void showCashVoucherDialog(final Activity activity, final CashVoucherEntity receipt) {
        if (receipt != null && activity != null &&
                !activity.isFinishing() && !activity.isDestroyed()) {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.layout_cash_voucher_dialog);
            fitDialogToWidth(dialog);
            com.talleno.android.components.TextView txtCashVoucherNumber = (com.talleno.android.components.TextView) dialog.findViewById(R.id.tvCashVoucherNumber);
            com.talleno.android.components.TextView txtCashVoucherNumberTitle = (com.talleno.android.components.TextView) dialog.findViewById(R.id.tvCashVoucherNumberTitle);
            com.talleno.android.components.TextView txtCashVoucherExpiry = (com.talleno.android.components.TextView) dialog.findViewById(R.id.tvVoucherExpiryDate);
            com.talleno.android.components.TextView txtCashVoucherExpiryTitle = (com.talleno.android.components.TextView) dialog.findViewById(R.id.tvVoucherExpiryDateTitle);
            // The view is cast to AppCompatButton, so the layout must hold that type or a
            // subclass; anything else throws a ClassCastException.
            Button btnVoucherUrl = (AppCompatButton) dialog.findViewById(R.id.btnViewPrintVoucher);
            txtCashVoucherNumber.setText(receipt.getFormattedPaymentNumber());
            txtCashVoucherNumberTitle.setText(activity.getString(R.string.voucher_number));
            txtCashVoucherExpiry.setText(receipt.getCashReceiptExpirationDate());
            txtCashVoucherExpiryTitle.setText(activity.getString(R.string.expires_on));
            btnVoucherUrl.setOnClickListener(view -> {
                // The URL is parsed at click time, not when the dialog is built. When parsing
                // yields null, only a BaseActivity3 shows an error and exits; any other activity
                // does nothing.
                Uri url = AppHelper.parseUri(receipt.getCashReceiptURL());
                if (url == null) {
                    if (activity instanceof BaseActivity3) {
                        ((BaseActivity3) activity).showErrorDialogAndExit(AppHelper.getString(R.string.msg_unexpected_error));
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    activity.startActivity(intent);
                }
            });
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    /**
     * Copies the window's current attributes and overrides only the width (match parent) and
     * height (wrap content). A dialog without a window is left unchanged.
     */
    public static void fitDialogToWidth(Dialog dialog) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            // Copying first keeps every other attribute instead of replacing them all with the
            // defaults of a fresh LayoutParams.
            params.copyFrom(window.getAttributes());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }


    /**
     * Returns true only when the dialog is shown. It returns false without showing anything when
     * activity is null or when shouldShowHelp returns true.
     */
    public static boolean showHelpDialog(final FragmentActivity activity,
                                         int dialogLayoutID,
                                         String showHelpPrefKey,
                                         boolean isDataPromptEnabled,
                                         Dismissible linkSpanListener) {
        if (activity == null || shouldShowHelp(activity, showHelpPrefKey, isDataPromptEnabled)) {
            return false;
        }
        // The dialog is full-screen, untitled and transparent. The caller supplies the layout,
        // which must contain btnHelpDismiss and cbDontShowHelp.
        final Dialog dialog = new Dialog(activity, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayoutID);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources()
                .getColor(R.color.color_transparent)));
        Button btnDismiss = (com.talleno.android.components.Button) dialog.findViewById(R.id.btnHelpDismiss);
        CheckBox cbDontShowHelp = (CheckBox) dialog.findViewById(R.id.cbDontShowHelp);
        // The order matters: the don't-show choice is saved first, then the dialog closes, and the
        // caller's listener runs last.
        btnDismiss.setOnClickListener(v -> {
            onHelpDismissed(SessionManager.getInstance(), cbDontShowHelp.isChecked(), activity, showHelpPrefKey);
            dialog.dismiss();
            if (linkSpanListener != null) {
                linkSpanListener.onDismiss();
            }
        });
        // Not cancelable, so the back key cannot close it; only the dismiss button does.
        dialog.setCancelable(false);
        dialog.show();
        return true;
    }

    /**
     * True only for the key isShowHelpMain on a DashboardActivity whose home tab is not active.
     * Example: isShowHelpMain on a DashboardActivity with source screen Profile makes
     * isHomeTabActive false, so this returns true. Any other key or activity type returns false.
     * showHelpPrefKey must not be null.
     */
    public static boolean shouldShowHelp(FragmentActivity activity, String showHelpPrefKey, boolean isDataPromptEnabled) {
        return showHelpPrefKey.equals("isShowHelpMain") &&
                activity instanceof DashboardActivity &&
                !isHomeTabActive(activity, isDataPromptEnabled);
    }

    /**
     * Casts without a check, so callers must pass a DashboardActivity; shouldShowHelp ensures this
     * because && short-circuits after the instanceof test. Example: source screen Home with the
     * prompt disabled and no pending updates returns false.
     */
    public static boolean isHomeTabActive(FragmentActivity activity, boolean isDataPromptEnabled) {
        DashboardActivity dashboardActivity = (DashboardActivity) activity;
        return dashboardActivity.getSourceScreen().equals("Home") && (isDataPromptEnabled || dashboardActivity.hasPendingUpdates());
    }

    /**
     * Only the two listed keys have any effect, and matching is exact and case-sensitive; any
     * other key falls through the switch and nothing happens. A null key throws a
     * NullPointerException in the switch.
     */
    public static void onHelpDismissed(SessionManager sessionManager,
                                       boolean isDontShowChecked,
                                       Context context,
                                       String showHelpPrefKey) {
        String action = "Home tutorial OK button";
        switch (showHelpPrefKey) {
            case "isShowHelpMain": {
                // Checking don't-show writes false under the same key and turns off the session's
                // data prompt. Analytics logs whether the help will show again.
                if (isDontShowChecked) {
                    Preferences.putBoolean(context, showHelpPrefKey, false);
                    sessionManager.setDataPromptEnabled(false);
                    AnalyticsLogger.getInstance().logShowAgain(context, action, false);
                } else {
                    AnalyticsLogger.getInstance().logShowAgain(context, action, true);
                }
                break;
            }
            case "IsShowHelpUsage": {
                if (isDontShowChecked) {
                    // The usage label is assigned in both branches, so both analytics calls log it
                    // instead of the home label.
                    action = "Usage tutorial OK button";
                    Preferences.putBoolean(context, showHelpPrefKey, false);
                    sessionManager.setDataReachedPromptEnabled(false);
                    AnalyticsLogger.getInstance().logShowAgain(context, action, false);
                } else {
                    action = "Usage tutorial OK button";
                    AnalyticsLogger.getInstance().logShowAgain(context, action, true);
                }
                break;
            }
        }
    }

    /**
     * Dialog for switching the API base URL. The field starts with the saved MockServerUrl
     * preference, or AppConfig.defaultBaseUrl when none is saved.
     */
    public static void showChangeBaseUrlDialog(final Context context, final BaseUrlCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.AppTheme);
        dialog.setContentView(R.layout.layout_change_base_url_dialog);
        dialog.setTitle("Change Base URL");
        final AppCompatEditText etUrl = (AppCompatEditText) dialog.findViewById(R.id.etUrl);
        final AppCompatCheckBox cbDefaultURL = (AppCompatCheckBox) dialog.findViewById(R.id.cbDefaultURL);
        Button btnSave = (AppCompatButton) dialog.findViewById(R.id.btnSave);
        etUrl.setText(Preferences.getString(context, "MockServerUrl", AppConfig.defaultBaseUrl));
        fitDialogToWidth(dialog);
        // Checking the box copies the default URL into the field; unchecking it leaves the text as
        // it is.
        cbDefaultURL.setOnCheckedChangeListener((btn, isChecked) -> {
            if (isChecked) {
                etUrl.setText(AppConfig.defaultBaseUrl);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the URL is locked, Save only closes the dialog and changes nothing.
                // Otherwise the default checkbox takes priority over the typed text, and an empty
                // field does nothing and leaves the dialog open.
                if (AppConfig.baseUrlLocked) {
                    dialog.dismiss();
                } else if (cbDefaultURL.isChecked()) {
                    applyUrl(AppConfig.defaultBaseUrl);
                } else {
                    if (etUrl.getText() != null && !etUrl.getText().toString().isEmpty()) {
                        applyUrl(etUrl.getText().toString());
                    }
                }
            }

            // Sets AppConfig.baseUrl before resetting RetrofitManager, so the reset sees the new
            // value, then notifies the callback.
            private void applyUrl(String temporaryUrl) {
                if (TextUtils.isEmpty(temporaryUrl)) {
                    AppConfig.baseUrl = AppConfig.defaultBaseUrl;
                }
                if (!temporaryUrl.startsWith("http://") && !temporaryUrl.startsWith("https://")) {
                    temporaryUrl = String.format("", "http://", temporaryUrl);
                }
                if (!temporaryUrl.endsWith("/")) {
                    temporaryUrl = String.format("", temporaryUrl, "/");
                }
                AppConfig.baseUrl = temporaryUrl;
                // Saved under the same key the dialog reads when it opens, so the next opening
                // shows this value.
                Preferences.putString(context, "MockServerUrl", temporaryUrl);
                dialog.dismiss();
                RetrofitManager.getInstance().reset();
                if (callback != null) {
                    // The callback receives an empty string, not the URL.
                    callback.onConfirm("");
                }
            }
        });
        // Cancelable, so the back key closes the dialog without saving.
        dialog.setCancelable(true);
        dialog.show();
    }


}
