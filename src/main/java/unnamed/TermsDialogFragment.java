/*
 * Shows the bundled terms-and-conditions HTML in a WebView inside a dialog with agree and disagree
 * buttons. The constructor fills the button fields read by AlertDialogBuilder. onStart sizes the
 * window from the display size. onCreateView loads the asset page, inserts the customer care
 * number and sends taps on the contact link to a separate customer care dialog. getLayoutResId
 * supplies a layout that must contain a view with the webView id.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldeza.PeldeZaMobile.R;

/**
 * A view to show Terms and conditions
 */
public class TermsDialogFragment extends AlertDialogBuilder {

    public TermsDialogFragment() {

        showBothButtons = true;
        positiveText = AppHelper.getString(R.string.agree);
        negativeText = AppHelper.getString(R.string.disagree);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (getActivity() != null && dialog != null && dialog.getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Shrinks the dialog below the full display size by 50 scaled units in height and 30
            // in width, leaving a visible margin around it.
            int height = displayMetrics.heightPixels - (int) AppHelper.scaleByDensity(requireContext(), 50f);
            int width = displayMetrics.widthPixels - (int) AppHelper.scaleByDensity(requireContext(), 30f);
            dialog.getWindow().setLayout(width, height);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(View view) {
        super.onCreateView(view);
        final WebView webView = view.findViewById(R.id.webView);

        if (getContext() != null && getContext().getResources().getBoolean(R.bool.isTablet)) {
            // Tablet resources enlarge the page text to 110 percent.
            webView.getSettings().setTextZoom(110);
        }
        String data = AppHelper.readAssetFile(getContext(), "html/terms.html");

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // The base URL points at the assets html folder, so relative links and resources in the
        // page resolve against the bundled files. The page text has the customer care number
        // substituted before loading.
        webView.loadDataWithBaseURL("file:///android_asset/html/", StringUtils2.replaceCustomerCareNumber(data), "text/html",
                "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the contact link and opens the
                // customer care dialog instead. Returning false lets the WebView load any other
                // URL itself.
                if (url.contains(getString(R.string.get_help_contact_us_url))) {
                    showCustomerCare();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    public final void showCustomerCare() {
        if (getActivity() != null) {
            androidx.fragment.app.FragmentManager parent = getActivity().getSupportFragmentManager();
            DialogBuilder2 customerCareDialog = new DialogBuilder2();
            customerCareDialog.setTitle(getString(R.string.title_customer_care));
            customerCareDialog.setMessage(SessionManager.getInstance().getCustomerCareNumber());
            // The dialog is tagged with the FragmentManager's class name and shown on the
            // activity's manager.
            customerCareDialog.show(parent, parent.getClass().getSimpleName());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_dialog_terms_n_conditions;
    }
}
