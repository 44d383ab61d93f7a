package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.KbArticleDetailsActivity;
import com.peldeza.entities.KbArticle;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * This is a fragment for rendering article details on webview.
 */
public class KbArticleDetailsFragment extends BaseFragment {

    public WebView webView;
    public TextView noDataView;
    public boolean loadFailed;

    public KbArticleDetailsFragment(ViewContext context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_kb_article_details_activity;
    }

    @Override
    public void onInit() {
        webView = (WebView) findView(R.id.webView);
        noDataView = (TextView) findView(R.id.txtNoData);

        AppHelper.configureWebView(webView);

        // JavaScript is switched on after configureWebView, so it stays on whatever that helper
        // sets.
        webView.getSettings().setJavaScriptEnabled(true);

        // Allow the webView to be zoomed out and render all the content
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // The host activity must be a KbArticleDetailsActivity, or this cast throws.
        KbArticle article = ((KbArticleDetailsActivity) getActivity()).getArticle();
        loadArticle(article);
    }

    @Override
    public void setListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loader is shown at the start of every page load and is hidden again in
                // setContentVisible.
                showProgress();
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished page hides the loader, and hides the no-data text unless the load failed.
                setContentVisible(!loadFailed);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself instead of passing them to
                // another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload reports errors for any resource request; only the main page's
                // counts as a failed load.
                if (!request.isForMainFrame()) return;
                loadFailed = true;
                setContentVisible(false);
            }
        });
    }

    /**
     * Loads KB Article's details
     *
     * @param article The article to load
     */
    public void loadArticle(KbArticle article) {
        // A null article or an empty URL skips both analytics and loading, and the no-data text is
        // shown straight away.
        if (article != null && !TextUtils.isEmpty(article.getDetailsURL())) {

            // Log Kb Article selected
            AnalyticsLogger.getInstance().logKbArticleDetail(getActivity(), article);

            webView.loadUrl(article.getDetailsURL());

        } else {
            setContentVisible(false);
        }
    }

    @Override
    public int getToolbarId() {
        return R.id.includedToolbar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        TextView txtViewTitle = toolbar.findViewById(R.id.txtViewTitle);

        txtViewTitle.setText(getActivity().getScreenTitle());

        TextView txtViewMenuItem = toolbar.findViewById(R.id.txtViewMenuItem);
        txtViewMenuItem.setText(R.string.done);
        txtViewMenuItem.setVisibility(View.VISIBLE);

        // Hook title menu click listener
        txtViewMenuItem.setOnClickListener(view -> getActivity().finish());

        ImageView btnDrawer = toolbar.findViewById(R.id.btnDrawer);
        btnDrawer.setImageResource(R.drawable.arrow);

        // Hook menu click listener
        btnDrawer.setOnClickListener(view -> getActivity().finish());
    }

    /**
     * Always hides the loader. Only the no-data text's visibility changes; the WebView stays
     * visible either way.
     */
    public final void setContentVisible(boolean visible) {
        hideProgress();

        noDataView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }
}
