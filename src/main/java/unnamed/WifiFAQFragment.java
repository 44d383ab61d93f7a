package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * The Wi-Fi FAQ page, shown in a WebView under the screen's toolbar.
 */
public class WifiFAQFragment extends BaseFragment {

    public WebView webView;
    public TextView noDataView;

    public WifiFAQFragment(ViewContext context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_wifi_faq_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.includedToolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getActivity().getScreenTitle(), view -> getActivity().finish());
    }

    @Override
    public void onInit() {
        webView = findView(R.id.webView);
        noDataView = findView(R.id.txtNoData);
        AppHelper.configureWebView(webView);
        AnalyticsLogger.getInstance().logScreenView(getActivity(), "Wi-Fi FAQ");
        webView.loadUrl(getString(R.string.url_wifi_faq));
    }

    @Override
    public void setListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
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
    }
}
