/*
 * Shows a help page from bundled HTML assets in a WebView, with a toolbar search icon that toggles
 * a find-in-page bar. onInit looks up the search views, loads the page and starts a two-second
 * timer; setFindVisible changes findVisible only before that timer fires. findVisible later
 * decides whether a tap on the san_url link opens the modem page or shows an error dialog. Typing
 * or the search action runs findAllAsync and registers a find listener that shows or hides the
 * find-next button once counting ends. setListeners dereferences searchEditText and webView, so it
 * must run after onInit has assigned them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.GetHelpActivity;
import com.peldeza.components.HughesEditText;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class FaqFragment extends BaseFragment {

    public WebView webView;
    public RelativeLayout searchLayout;
    public HughesEditText searchEditText;
    public TextView findNextButton;
    /**
     * Set from the timer's own thread two seconds after onInit; once true, setFindVisible has no
     * effect.
     */
    public boolean timerExpired;
    /**
     * Only when this is true and Wi-Fi is connected does the san_url link open the modem URL.
     */
    public boolean findVisible;

    public FaqFragment(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_get_help_activity;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {

        String title = getActivity().getScreenTitle();
        ((TextView) toolbar.findViewById(R.id.txtViewTitle)).setText(title);

        // The drawer button is reused as a back arrow that finishes the host activity.
        ImageView imageViewDrawer = toolbar.findViewById(R.id.btnDrawer);
        imageViewDrawer.setImageResource(R.drawable.arrow);
        imageViewDrawer.setOnClickListener(view -> getActivity().finish());


        ImageView imageViewSearch = toolbar.findViewById(R.id.search);
        imageViewSearch.setImageResource(R.drawable.ic_search_white);
        // Pins the search icon to the right edge, centered vertically, with a 10dp end margin
        // converted to pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.setMarginEnd((int) AppHelper.dpToPx(getActivity().getResources(), 10.0F));
        imageViewSearch.setLayoutParams(lp);

        imageViewSearch.setOnClickListener(v -> toggleSearchLayout());
    }

    @Override
    public void onInit() {

        searchLayout = (RelativeLayout) findView(R.id.searchLayout);
        searchEditText = (HughesEditText) findView(R.id.editTextSearch);
        findNextButton = (TextView) findView(R.id.findNext);

        // Assigns webView, which the search and find methods below use.
        loadWebpage();

        ((GetHelpActivity) viewContext).fetchDeviceInfo();

        // after two seconds setFindVisible no longer changes findVisible
        final Timer timer = new Timer();
        // The task runs once, sets the flag and cancels the timer, so its thread ends after that
        // single firing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerExpired = true;
                timer.cancel();
            }
        }, 2000);

    }

    private void loadWebpage() {
        webView = (WebView) findView(R.id.webViewFAQ);
        AppHelper.configureWebView(webView);

        webView.loadUrl(getFaqUrl());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar shows on each page start and is hidden on finish or on error,
                // so a failed load does not leave it showing.
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                hideProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the WebView navigation; any URL containing the contact-us
                // string opens the customer care dialog instead.
                if (url.contains(getString(R.string.get_help_contact_us_url))) {
                    showCustomerCareDialog();
                    return true;
                }

                final String aboutSanUrl = getString(R.string.san_url);
                if (url.contains(aboutSanUrl)) {

                    // Opening the modem URL needs both Wi-Fi and findVisible; otherwise an OK-only
                    // error dialog is shown, tagged with RegisterPresenter's simple name.
                    if (NetworkUtils.isWifiConnected(getActivity()) && findVisible) {
                        ((BaseActivity3) viewContext).openUrl(AppConfig.getModemUrl());
                    } else {
                        DialogBuilder2 dialog = new DialogBuilder2();
                        dialog.setPositiveText(getString(R.string.title_ok));
                        dialog.setTitle(getString(R.string.error_title_wifi_peldeza));
                        dialog.setMessage(getString(R.string.error_message_san));
                        dialog.show(getActivity().getSupportFragmentManager(), RegisterPresenter.class.getSimpleName());
                    }
                    return true;
                }
                // Every other URL loads inside the WebView as usual.
                return false;
            }
        });
    }

    public void loadMyQuestion() {
        final String src = getFaqUrl();
        String url = String.format("%s#%s", src, "myQuestion");
        webView.loadUrl(url);
    }

    public final String getFaqUrl() {
        SessionManager sessionManager = SessionManager.getInstance();
        final String src;
        // SME accounts get a fixed asset page; all other accounts get the file named by the
        // get_help_html_page string, appended to the asset html directory.
        if (sessionManager.isSmeAccount()) {
            src = "file:///android_asset/html/get_help_sme.html";
        } else {
            src = String.format("%s%s", "file:///android_asset/html/", getString(R.string.get_help_html_page));
        }
        return src;
    }

    public void setFindVisible(boolean find) {
        // only takes effect until the timer has expired
        if (!timerExpired) {
            findVisible = find;
        }
    }

    @Override
    public void setListeners() {
        searchEditText.configureInput(EditorInfo.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);

        // Clearing the text removes the match highlights and hides find-next.
        searchEditText.setTextClearedListener(() -> {
            webView.clearMatches();
            hideFindNext();
        });

        // Only the search action is consumed: it searches and hides the keyboard; any other action
        // ID returns false so default handling applies.
        searchEditText.setOnEditorActionListener((view, id, event) -> {
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(searchEditText.getText());
                AppHelper.hideKeyboard(getActivity());
                return true;
            }
            return false;
        });

        searchEditText.setTextWatcher(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Searches again on every change, so the matches follow what the user types.
                performSearch(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public final void performSearch(String searchText) {
        // WebView holds one find listener, so each search replaces the previous one.
        findInPage(searchText);
        setupFindListener();
    }

    public final void setupFindListener() {
        webView.setFindListener((activeMatchOrdinal, numberOfMatches, isDoneCounting) -> {

            // Results can arrive several times while counting; only the final report changes the
            // button, e.g. 0 matches hides it and 3 matches shows it.
            if (isDoneCounting && numberOfMatches == 0) {
                hideFindNext();
            } else if (isDoneCounting && numberOfMatches > 0) {
                showFindNextButton();
                searchEditText.getEditText().findFocus();
            }
        });
    }

    public final void showFindNextButton() {
        findNextButton.setVisibility(View.VISIBLE);
        // findNext(true) moves forward to the next match; the click listener is set again each
        // time the button is shown.
        findNextButton.setOnClickListener(view -> {
            webView.findNext(true);
            AppHelper.hideKeyboard(getActivity());
        });
    }

    public final void hideFindNext() {
        findNextButton.setVisibility(View.GONE);
    }

    public final void findInPage(String text) {
        // setFindIsUp is looked up by name through reflection; if it is missing or the call fails,
        // the exception is printed and the search still runs.
        webView.findAllAsync(text);
        try {
            //noinspection JavaReflectionMemberAccess
            WebView.class.getMethod("setFindIsUp", Boolean.TYPE).invoke(webView, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void showCustomerCareDialog() {
        // Casts viewContext to FragmentActivity; the dialog's message is the session's customer
        // care number.
        androidx.fragment.app.FragmentActivity customerCareHost = (androidx.fragment.app.FragmentActivity) viewContext;
        androidx.fragment.app.FragmentManager dialogHost = customerCareHost.getSupportFragmentManager();
        if (dialogHost != null) {
            DialogBuilder2 dialog = new DialogBuilder2();
            dialog.setTitle(getString(R.string.title_customer_care));
            dialog.setMessage(SessionManager.getInstance().getCustomerCareNumber());
            dialog.show(dialogHost, dialogHost.getClass().getSimpleName());

        }
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    public final void toggleSearchLayout() {
        // isShown also requires every ancestor to be visible, so the second check reads the state
        // right after the toggle.
        searchLayout.setVisibility(searchLayout.isShown() ? View.GONE : View.VISIBLE);

        if (searchLayout.isShown()) {
            searchEditText.getEditText().requestFocus();
            AppHelper.showKeyboard(getActivity());
        } else {
            searchEditText.getEditText().clearFocus();
            AppHelper.hideKeyboard(getActivity());
        }
    }

    @Override
    public int getToolbarId() {
        return R.id.includedToolbar;
    }
}
