/*
 * Static helpers used across the app's screens: web view, keyboard, dialer and clipboard setup,
 * resource and asset reads, MPAndroidChart line styling, and small numeric conversions. Shared
 * state lives in the SessionManager singleton. The Wi-Fi and SDT histories are kept there as JSON
 * strings, so the get methods parse them with Gson and the save methods read, append and write the
 * whole string back. The data allowance path runs from checkDataAllowance to
 * showAnytimeAllowanceNotification, which updates thresholds, consults isPreferenceSet and may
 * open showBuyTokenDialog. Chart code builds data sets, hands them to setupLineChart, and places a
 * marker view with updateHighlightMarker.
 */
package unnamed;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.peldeza.HNSApplication;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.PurchaseTokenActivity;
import com.peldeza.activities.SDTAutoDiagnosticActivity;
import com.peldeza.components.HughesTextInputEditText;
import com.peldeza.entities.PackagesEntity;
import com.peldeza.entities.SDTActionEntity;
import com.peldeza.entities.SDTHistoryEntities;
import com.peldeza.entities.SDTHistoryEntity;
import com.peldeza.entities.UserNotificationsEntity;
import com.peldeza.entities.WifiHistoryEntities;
import com.peldeza.entities.WifiHistoryEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppHelper {
    /**
     * A null view is ignored. Zoom is enabled with on-screen controls, UTF-8 becomes the default
     * text encoding and the horizontal scrollbar is hidden. Only on a tablet (R.bool.isTablet
     * true) is the text zoom then raised to 110 percent.
     */
    public static void configureWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setHorizontalScrollBarEnabled(false);
        // Without a context, or on a phone layout, the method stops here and the text zoom keeps
        // its default.
        if (webView.getContext() == null || !webView.getContext().getResources().getBoolean(R.bool.isTablet)) {
            return;
        }
        settings.setTextZoom(110);
    }

    /**
     * True only for a non-null activity that is neither destroyed nor finishing.
     */
    public static boolean isActivityAlive(Activity activity) {
        return (activity == null || activity.isDestroyed() || activity.isFinishing()) ? false : true;
    }

    /**
     * Copies text to the clipboard, using it as both the clip label and the content. Empty text,
     * or text equal to the not-available title ignoring case, is not copied; a not-available
     * message is shown instead. A null activity does nothing.
     */
    public static void copyToClipboard(BaseActivity3 activity, String text, boolean showConfirmation) {
        ClipboardManager clipboardManager;
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(text) && !text.equalsIgnoreCase(activity.getString(R.string.title_not_available))) {
            clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
            ClipData newPlainText = ClipData.newPlainText(text, text);
            // Without a clipboard service nothing is copied and no message appears, even when a
            // confirmation was asked for.
            if (clipboardManager == null) {
                return;
            }
            clipboardManager.setPrimaryClip(newPlainText);
            if (!showConfirmation) {
                return;
            }
            activity.showMessage(activity.getString(R.string.copied_to_clipboard), "");
            return;
        }
        activity.showMessage(activity.getString(R.string.text_not_available), "");
    }

    /**
     * Runs the allowance notification unless the stored contact phone equals
     * "fapExceededPurchaseToken". It also needs a packages record with a non-empty refill day;
     * otherwise it returns quietly.
     */
    public static void checkDataAllowance(BaseActivity3 baseActivity) {
        String contactPhone = SessionManager.getInstance().getContactPhone();
        if (contactPhone == null || TextUtils.isEmpty(contactPhone) || !contactPhone.equals("fapExceededPurchaseToken")) {
            PackagesEntity packages = SessionManager.getInstance().getPackages();
            if (packages == null || TextUtils.isEmpty(packages.getRefillDayOfTheMonth())) {
                return;
            }
            // The packages and the user are read again from SessionManager, so both must still be
            // present at this point.
            showAnytimeAllowanceNotification(baseActivity, SessionManager.getInstance().getPackages().getAnyTimeProgress(), SessionManager.getInstance().getUser().getUserID(), packages.getRefillDayOfTheMonth());
        }
    }

    /**
     * Multiplies by the display density without rounding: 8 at density 2.5 gives 20.0.
     */
    public static float scaleByDensity(Context context, float value) {
        return value * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Any Throwable raised while parsing is swallowed and null is returned, so callers must check
     * for null.
     */
    public static Uri parseUri(String uriString) {
        try {
            return Uri.parse(uriString);
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * The added 0.5 makes a later int cast round to nearest: 7 dp at density 1.5 is 10.5, plus 0.5
     * gives 11.0, which casts to 11.
     */
    public static float dpToPx(Resources resources, float dp) {
        return (resources.getDisplayMetrics().density * dp) + 0.5f;
    }

    /**
     * Returns the application context of the HNSApplication singleton, which is not tied to any
     * activity's lifecycle.
     */
    public static Context getAppContext() {
        return HNSApplication.getInstance().getApplicationContext();
    }

    /**
     * Parses the Wi-Fi history JSON stored in SessionManager. An empty string or a Gson failure
     * yields a new empty WifiHistoryEntities instead of an exception.
     */
    public static WifiHistoryEntities getWifiHistory() {
        String historyWifi = SessionManager.getInstance().getHistoryWifi();
        if (!TextUtils.isEmpty(historyWifi)) {
            try {
                return new Gson().fromJson(historyWifi, WifiHistoryEntities.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new WifiHistoryEntities();
    }

    /**
     * The context must be an Activity. Any other type fails the cast, and that exception, like any
     * other here, is only printed, so nothing happens.
     */
    public static void showKeyboard(Context context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            if (inputMethodManager != null) {
                View currentFocus = ((Activity) context).getCurrentFocus();
                if (currentFocus != null) {
                    // Flag 1 is SHOW_IMPLICIT. When no view has focus, the toggle below opens the
                    // keyboard instead.
                    inputMethodManager.showSoftInput(currentFocus, 1);
                } else {
                    inputMethodManager.toggleSoftInput(1, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dialNumber(Context context, String number) {
        if (context != null && !TextUtils.isEmpty(number)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // Only devices with a phone radio can open the dialer
            if (telephonyManager != null && telephonyManager.getPhoneType() != 0) {
                // ACTION_DIAL only opens the dialer; it places no call and needs no call
                // permission.
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("" + number));
                context.startActivity(intent);
            }
        }
    }

    /**
     * IDs below 1 give an empty string without a lookup. The context held by SessionManager is
     * preferred, and the application context is used when none is set.
     */
    public static String getString(int resId) {
        if (resId < 1) {
            return "";
        }
        return SessionManager.getInstance().getContext() == null ? getAppContext().getString(resId) : SessionManager.getInstance().getContext().getString(resId);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dialPhone(Context context, String phoneNumber) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hides the keyboard through the focused view's window token; with no focused view nothing is
     * hidden. The Activity cast and exception handling are the same as in showKeyboard.
     */
    public static void hideKeyboard(Context context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            if (inputMethodManager != null) {
                View currentFocus = ((Activity) context).getCurrentFocus();
                if (currentFocus != null) {
                    // Flag 2 is HIDE_NOT_ALWAYS, so a keyboard that was shown with SHOW_FORCED
                    // stays open.
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects degrees, not Surface.ROTATION_* indices (0 to 3). Only 90 and 270 count as
     * landscape, so ROTATION_90, which is 1, returns false.
     */
    public static boolean isLandscapeRotation(int rotation) {
        return rotation == 90 || rotation == 270;
    }

    /**
     * Decides whether to show the buy-token dialog for the rounded allowance: the low band or
     * exactly 0 can trigger it, unless isPreferenceSet already reports that threshold. It does
     * nothing offline. Outside production the threshold is still saved, but nothing is shown.
     */
    public static void showAnytimeAllowanceNotification(BaseActivity3 baseActivity, float progress, String userId, String refillDay) {
        if (!NetworkUtils.isNetworkAvailable(baseActivity)) {
            return;
        }
        // Math.round rounds half up: 24.5 gives 25, still inside the low band, while 25.5 gives 26
        // and falls outside it.
        int round = Math.round(progress);
        String format = String.format(baseActivity.getString(R.string.message_dialog_anytime_allowance_remaining), round + "%");
        SessionManager sessionManager = SessionManager.getInstance();
        // Runs before any branch, so the last stored allowance changes even when no dialog
        // follows.
        updateDataThresholds(sessionManager, round);
        UserNotificationsEntity userNotifications = sessionManager.getUserNotifications(userId);
        boolean shouldNotify = true;
        // Stays "dataCycleZero" unless the low band is taken, and is the value logged to
        // analytics.
        String threshold = "dataCycleZero";
        // This is the negation of the low band (1 to 25 percent with the data-low setting on). So
        // 0, anything above 25, negative values, or a disabled setting all come here.
        if (round > 25 || round <= 0 || !userNotifications.isShowAtDataLow()) {
            // Only exactly 0 percent goes on to save and notify, and only with the data-reached
            // setting on and the zero pair not yet reported by isPreferenceSet. Round 30 or -3,
            // for example, ends with shouldNotify false.
            if (round != 0 || !userNotifications.isShowAtDataReached() || isPreferenceSet(sessionManager, "dataCycleZero", "dataReached")) {
                shouldNotify = false;
            } else {
                UserNotificationsEntity reachedNotifications = sessionManager.getUserNotifications(userId);
                // The cycle end date and threshold fields hold the same pair that the check above
                // tests, so a later call with 0 percent finds it.
                reachedNotifications.setCycleEndDate("dataCycleZero");
                reachedNotifications.setNotificationThreshold("dataReached");
                sessionManager.saveUserNotifications(reachedNotifications);
            }
        } else {
            threshold = round <= 10 ? "" : "";
            // When isPreferenceSet does not report the low-band key, the key is saved on the
            // user's record and the dialog may follow; otherwise the dialog is suppressed.
            if (!isPreferenceSet(sessionManager, threshold, "")) {
                UserNotificationsEntity lowNotifications = sessionManager.getUserNotifications(userId);
                lowNotifications.setCycleEndDate(threshold);
                lowNotifications.setNotificationThreshold("");
                sessionManager.saveUserNotifications(lowNotifications);
            } else {
                shouldNotify = false;
            }
        }
        // The dialog and the analytics event need both a production session and a threshold chosen
        // above. The saves above have already happened either way.
        if (!SessionManager.getInstance().isProduction() || !shouldNotify) {
            return;
        }
        showBuyTokenDialog(baseActivity, format);
        AnalyticsLogger.getInstance().logInAppNotifications(baseActivity, threshold);
    }

    /**
     * Toggles the keyboard with SHOW_IMPLICIT only when some view has focus; unlike showKeyboard
     * it never calls showSoftInput. The Activity cast and exception handling match showKeyboard.
     */
    public static void showKeyboardToggle(Context context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            if (((Activity) context).getCurrentFocus() != null && inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, after printing the stack trace, when the context is not a BaseActivity3. A
     * null context passes the cast and then throws NullPointerException, which is not caught.
     */
    public static FragmentManager getFragmentManager(Context context) {
        try {
            return ((BaseActivity3) context).getSupportFragmentManager();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as getWifiHistory, but for the SDT history string, falling back to a new empty
     * SDTHistoryEntities.
     */
    public static SDTHistoryEntities getSdtHistory() {
        String historySdt = SessionManager.getInstance().getHistorySdt();
        if (!TextUtils.isEmpty(historySdt)) {
            try {
                return new Gson().fromJson(historySdt, SDTHistoryEntities.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new SDTHistoryEntities();
    }

    /**
     * Shows a confirm dialog with the allowance message. Its callback opens PurchaseTokenActivity
     * with the extra isToPurchaseTokenViaPopup set to true.
     */
    public static void showBuyTokenDialog(BaseActivity3 baseActivity, String message) {
        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder();
        confirmDialogBuilder.setNegativeText(getString(R.string.title_continue));
        confirmDialogBuilder.setPositiveText(baseActivity.getString(R.string.buy_token));
        confirmDialogBuilder.setTitle(baseActivity.getString(R.string.title_in_app_notification_dialog));
        confirmDialogBuilder.setMessage(StringUtils2.replaceDataPlanText(message));
        confirmDialogBuilder.setCallback((BaseUrlCallback) result -> {
            Intent intent = new Intent(baseActivity, PurchaseTokenActivity.class);
            intent.putExtra("isToPurchaseTokenViaPopup", true);
            baseActivity.startActivity(intent);
        });
        // The dialog is added as a fragment tagged with the activity's simple class name. commit
        // throws IllegalStateException once the activity has saved its state, so this must run
        // while the activity is active.
        FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(confirmDialogBuilder, baseActivity.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * False for a null, removing or detached fragment. A fragment not yet added passes both checks
     * and counts as active.
     */
    public static boolean isFragmentActive(Fragment fragment) {
        return (fragment == null || fragment.isRemoving() || fragment.isDetached()) ? false : true;
    }

    /**
     * Reads a text asset under offlineFiles/ line by line and joins the lines with no separator,
     * so lines "a" and "b" give "ab". After an IOException the text read so far is returned, which
     * is empty if the file could not be opened.
     */
    public static String readOfflineFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("offlineFiles/" + fileName)));
            String readLine = bufferedReader.readLine();
            while (readLine != null) {
                sb.append(readLine);
                readLine = bufferedReader.readLine();
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * True only above density 3.0, so an exactly 3.0 (xxhdpi) screen returns false. A null
     * activity counts as density 0 and also returns false.
     */
    public static boolean isHighDensity(Activity activity) {
        float density;
        if (activity != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            density = displayMetrics.density;
        } else {
            density = 0.0f;
        }
        return density > 3.0f;
    }

    /**
     * Builds a series in the given colour with line width 3, a 2-wide grey vertical highlight
     * line, and a fill drawable from fillRes at alpha 250 of 255. Circles, value labels and the
     * horizontal highlight line are off.
     */
    public static LineDataSet createFilledLineDataSet(ArrayList<Entry> entries, int color, int fillRes) {
        LineDataSet lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setLineWidth(3.0f);
        lineDataSet.setCircleRadius(4.0f);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setColor(color);
        lineDataSet.setFillColor(color);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setHighlightLineWidth(2.0f);
        lineDataSet.setHighLightColor(ContextCompat.getColor(HNSApplication.getInstance(), R.color.grey));
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setFillAlpha(250);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(getAppContext(), fillRes));
        return lineDataSet;
    }

    /**
     * Sizes the buffer from available(), reads once and decodes the bytes as UTF-8. An IOException
     * yields an empty string.
     */
    public static String readAssetFile(Context context, String fileName) {
        try {
            InputStream open = context.getAssets().open(fileName);
            byte[] bytes = new byte[open.available()];
            open.read(bytes);
            open.close();
            return new String(bytes, Xml.Encoding.UTF_8.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unix time in whole seconds, truncated: 1999 ms gives 1.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Parses the stored SDT history, appends the entry and writes the whole list back as JSON. If
     * the stored string cannot be parsed, the list restarts with just this entry.
     */
    public static void saveSdtHistory(SDTHistoryEntity sdtHistoryEntity) {
        Gson jsonSerializer = new Gson();
        SDTHistoryEntities sdtHistory = getSdtHistory();
        sdtHistory.addSDTHistory(sdtHistoryEntity);
        String json = jsonSerializer.toJson(sdtHistory);
        SessionManager.getInstance().setHistorySdt(json);
    }

    /**
     * One Date feeds both the date and the time fields, so they describe the same instant.
     */
    public static void recordSdtTest(boolean attentionNeeded) {
        Date date = new Date();
        SDTHistoryEntity sdtHistoryEntity = new SDTHistoryEntity();
        sdtHistoryEntity.setTestPerformedDate(DateUtils.formatDate(date, ""));
        sdtHistoryEntity.setTestPerformedTime(DateUtils.formatDate(date, ""));
        sdtHistoryEntity.setAttentionNeeded(attentionNeeded);
        saveSdtHistory(sdtHistoryEntity);
    }

    /**
     * Sets both threshold-saved flags when the allowance rose since the last call, or when it just
     * crossed from above 10 to 10 or below. For example, last 12 and now 9 sets them; last 9 and
     * now 5 does not. The new value is stored as the last allowance every time.
     */
    public static void updateDataThresholds(SessionManager sessionManager, int allowance) {
        int lastDataAllowance = sessionManager.getLastDataAllowance();
        if (allowance > lastDataAllowance || (lastDataAllowance > 10 && allowance <= 10)) {
            sessionManager.putBooleanPref("dataStartThresholdSaved", true);
            sessionManager.putBooleanPref("dataEndThresholdSaved", true);
        }
        sessionManager.setLastDataAllowance(allowance);
    }

    /**
     * Same read, append and write-back cycle as saveSdtHistory, on the Wi-Fi history string.
     */
    public static void saveWifiHistory(WifiHistoryEntity wifiHistoryEntity) {
        Gson jsonSerializer = new Gson();
        WifiHistoryEntities wifiHistory = getWifiHistory();
        wifiHistory.addWifiHistory(wifiHistoryEntity);
        String json = jsonSerializer.toJson(wifiHistory);
        SessionManager.getInstance().setHistoryWifi(json);
    }

    public static String buildChatFilesUrl(String fileId) {
        return String.format("", AppConfig.getChatApiUrl(), "chats", SessionManager.getInstance().getChatId(), "files", fileId);
    }

    /**
     * Prepares a bare chart: no description, legend, axes, grid or no-data text. Dragging is
     * allowed, but scaling and pinch zoom are not, and the left axis starts at 0.
     */
    public static void setupLineChart(LineChart lineChart, LineData lineData, int duration) {
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setNoDataText("");
        lineChart.setNoDataTextColor(0);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setData(lineData);
        lineChart.getLegend().setEnabled(false);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisLeft().setSpaceTop(10.0f);
        lineChart.getAxisLeft().setSpaceBottom(10.0f);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisRight().setSpaceTop(10.0f);
        lineChart.getAxisRight().setSpaceBottom(10.0f);
        lineChart.getAxisLeft().setAxisMinimum(0.0f);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.getXAxis().setEnabled(false);
        // Highlights x = duration in data set 0; the final true asks the chart to notify its
        // value-selected listener.
        lineChart.highlightValue(duration, 0, true);
    }

    /**
     * Sends the action under the "sdtAction" extra. No NEW_TASK flag is added, so the context
     * needs to be an Activity.
     */
    public static void startSdtDiagnostic(Context context, SDTActionEntity sdtActionEntity) {
        Intent intent = new Intent(context, SDTAutoDiagnosticActivity.class);
        intent.putExtra("sdtAction", sdtActionEntity);
        context.startActivity(intent);
    }

    /**
     * Builds a SpannableString of the whole text with one clickable span from start (inclusive) to
     * end (exclusive), drawn in color and underlined only if underline is true. The span is
     * returned, not set on textView. The method only gives textView a LinkMovementMethod, so taps
     * reach the span once the caller sets the text.
     */
    public static SpannableString makeClickableSpan(TextView textView, String text, boolean underline, int color, int start, int end, ClickableLinkListener listener) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ClickableLinkListener clickableLinkListener = listener;
                // With a null listener the link still looks clickable, but a tap does nothing.
                if (clickableLinkListener == null) {
                    return;
                }
                clickableLinkListener.onLinkClicked();
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // The default link colour and underline applied by super are overridden right
                // after.
                super.updateDrawState(textPaint);
                textPaint.setColor(color);
                textPaint.setUnderlineText(underline);
            }
        }, start, end, 33);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return spannableString;
    }

    public static String buildApiUrl(String path) {
        return String.format("", AppConfig.getChatApiUrl(), path, "tenantUrl", "chat.example");
    }

    public static void replaceEmailDomain(HughesTextInputEditText editText) {
        if (editText != null && editText.getText() != null) {
            String email = editText.getText().toString();
            String domain = getString(R.string.hughes_domain_name);
            if (email.contains("@") && !email.contains(domain)) {
                editText.setText(email.replace(email.substring(email.indexOf("@")), domain));
            }
        }
    }

    /**
     * Same styling as createFilledLineDataSet except for line width 0, a 1-wide black highlight
     * line, and no fill drawable, so the area uses the plain fill colour.
     */
    public static LineDataSet createLineDataSet(ArrayList<Entry> entries, int color) {
        LineDataSet lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setLineWidth(0.0f);
        lineDataSet.setCircleRadius(4.0f);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setColor(color);
        lineDataSet.setFillColor(color);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setHighlightLineWidth(1.0f);
        lineDataSet.setHighLightColor(ContextCompat.getColor(HNSApplication.getInstance(), R.color.black));
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setFillAlpha(250);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        return lineDataSet;
    }

    /**
     * Centres the view on (x, y): a 40×20 view at (100, 50) moves to (80, 40). Before layout the
     * size is 0, so the view's corner lands on the point. Only an INVISIBLE view is made visible;
     * a GONE one stays gone.
     */
    public static void positionView(View view, float x, float y) {
        view.setX(x - (view.getWidth() / 2.0f));
        view.setY(y - (view.getHeight() / 2.0f));
        if (view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the marker on the highlight that the chart's highlighter returns for index, or hides
     * the marker when there is none.
     */
    public static void updateHighlightMarker(LineChart lineChart, View view, int index) {
        Highlight highlight = lineChart.getHighlighter().getHighlightForDataSet(index);
        if (highlight == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            positionView(view, highlight.getXPx(), highlight.getYPx());
        }
    }

    /**
     * Replaces any earlier arguments of the dialog with a new Bundle holding only this parcelable,
     * and returns the same instance for chaining.
     */
    public static BaseDialogActivity putParcelableArg(Parcelable parcelable, String key, BaseDialogActivity baseDialogActivity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, parcelable);
        baseDialogActivity.setArguments(bundle);
        return baseDialogActivity;
    }

    /**
     * Converts Gson's JsonObject to org.json's JSONObject by re-parsing its JSON text. Null input
     * or a parse failure returns null.
     */
    public static JSONObject parseJsonObject(JsonObject eventParams) {
        if (eventParams != null) {
            try {
                return new JSONObject(eventParams.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Degrees, as in isLandscapeRotation: only 0 and 180 count.
     */
    public static boolean isPortraitRotation(int rotation) {
        return rotation == 0 || rotation == 180;
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getAppContext(), colorRes);
    }

    public static String buildTimestampUrl(String path) {
        return String.format("", AppConfig.getChatApiUrl(), path, "tenantUrl", "chat.example", "timestamp", Long.valueOf(currentTimeSeconds()));
    }

    /**
     * Clamps negatives to 0: -5 gives 0, and 7 stays 7.
     */
    public static int nonNegative(int value) {
        return value < 0 ? 0 : value;
    }

    /**
     * Boxes each int into a new list in the same order. A null or empty array returns null, not an
     * empty list.
     */
    public static List<Integer> toList(final int[] values) {
        if (values != null && values.length > 0) {
            return new ArrayList<Integer>() {
                {
                    for (int value : values) {
                        add(Integer.valueOf(value));
                    }
                }
            };
        }
        return null;
    }

    /**
     * Divides by one million, then by one thousand: 2 500 000 000 gives 2.5.
     */
    public static float divideByBillion(float value) {
        return (value / 1000000.0f) / 1000.0f;
    }

    /**
     * The list is fixed-size and backed by the resource array, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> getStringArrayList(Context context, int arrayRes) {
        return Arrays.asList(context.getResources().getStringArray(arrayRes));
    }

    /**
     * Only the system setting value 1 means auto-rotate is on; a missing setting counts as off.
     */
    public static boolean isAutoRotateEnabled(Context context) {
        int rotationSetting;
        try {
            rotationSetting = Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            rotationSetting = 0;
        }
        if (rotationSetting == 1) {
            return true;
        }
        return false;
    }

    /**
     * Delegates to SessionManager.isNotificationDue; in showAnytimeAllowanceNotification a true
     * result suppresses the dialog.
     */
    public static boolean isPreferenceSet(SessionManager sessionManager, String cycleEndDate, String threshold) {
        return sessionManager.isNotificationDue(cycleEndDate, threshold);
    }

    /**
     * True only for a non-empty category found, with exact case, in the tcpa_categories string
     * array, which is loaded from resources on every call.
     */
    public static boolean isTcpaCategory(String category) {
        List<String> tcpaCategories = getStringArrayList(getAppContext(), R.array.tcpa_categories);
        if (TextUtils.isEmpty(category) || !tcpaCategories.contains(category)) {
            return false;
        }
        return true;
    }
}
