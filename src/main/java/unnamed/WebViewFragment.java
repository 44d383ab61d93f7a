package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.WebViewActivity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * Shows one page in a WebView under the screen's title: by default the page the WebViewActivity
 * was given; a page that fails to load shows the no-data text.
 */
public class WebViewFragment extends BaseFragment {

    public WebView webView;
    public TextView noDataView;

    public WebViewFragment(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_web_view_activity;
    }

    @Override
    protected int getToolbarId() {
        return R.id.includedToolbar;
    }

    @Override
    protected int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getActivity().getScreenTitle(), view -> getActivity().finish());
    }

    /**
     * The page to show.
     */
    public String getUrl() {
        return ((WebViewActivity) getActivity()).getUrl();
    }

    @Override
    protected void onInit() {
        webView = findView(R.id.webView);
        noDataView = findView(R.id.txtNoData);
        AppHelper.configureWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                hideProgress();
                if (request.isForMainFrame()) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.loadUrl(getUrl());
    }
}
