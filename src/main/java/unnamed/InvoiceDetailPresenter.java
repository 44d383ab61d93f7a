/*
 * Drives the invoice detail screen by binding a web view, overlay, refresh layout and error views,
 * then showing an invoice as XML with a stylesheet reference. The invoice JSON is converted to
 * XML, wrapped in an invoice element and loaded into the web view. Pull-to-refresh calls
 * reloadInvoice, which sets retryPending and asks the view context, cast to InvoiceDetailActivity,
 * to fetch the details again. onLoadFinished and showError then switch the overlay and the refresh
 * gesture. bindViews, run from onInit, fills the view fields, so it must run before any method
 * that uses them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.InvoiceDetailActivity;
import com.peldeza.entities.InvoiceDetails;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import org.json.JSONObject;

public class InvoiceDetailPresenter extends BaseFragment {

	public WebView webView;
	public View overlayView;
	public SwipeRefreshLayout swipeRefreshLayout;
	public boolean retryPending;
	public TextView errorMessageView;

	public View whiteView;

	public InvoiceDetailPresenter(ViewContext viewInvoice) {
		super(viewInvoice);
	}

	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
		TextView txtViewTitle = (TextView) toolbar.findViewById(R.id.txtViewTitle);
		txtViewTitle.setText(R.string.txt_invoice_detail);
		ImageView open = (ImageView) toolbar.findViewById(R.id.btnDrawer);
		open.setImageResource(R.drawable.arrow);
		// The drawer button is reused as a back arrow that finishes the hosting activity.
		open.setOnClickListener(v -> getActivity().finish());
	}

	public void onLoadFinished(boolean error) {
		swipeRefreshLayout.setEnabled(true);

		// Clears the flag that reloadInvoice set, so a later load does not count as a retry.
		if (retryPending) {
		  retryPending = false;
		}
		overlayView.setVisibility(View.GONE);
	}

	@Override
	public int getProgressBarId() {
		return R.id.progressBar;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_invoice_detail_activity;
	}

  @Override public void onInit() {
    bindViews();
	}

	@Override
	public int getToolbarId() {
		return R.id.toolbar;
	}

	@Override
	public void setListeners() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override public void onRefresh() {
				reloadInvoice();
			}
		});
		// Refresh is enabled only while the web view is scrolled to the very top, so pulling down
		// in the middle of the page scrolls it instead of reloading.
		webView.getViewTreeObserver().addOnScrollChangedListener(() -> swipeRefreshLayout.setEnabled(webView.getScrollY() == 0));
	}

	public void bindViews() {
		webView = (WebView) findView(R.id.webView);
		overlayView = findView(R.id.overlayView);
		swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
		whiteView = findView(R.id.whiteView);
		errorMessageView = (TextView) findView(R.id.txtErrorMessage);
	}

	public final void reloadInvoice() {
		// Set before the reload request; onLoadFinished clears it. The refresh spinner is stopped
		// at once rather than left running during the fetch.
		retryPending = true;
		swipeRefreshLayout.setRefreshing(false);
		((InvoiceDetailActivity) viewContext).loadInvoiceDetails();
	}

	public void showError() {
		// Refresh stays disabled while the overlay is shown; onLoadFinished turns it back on.
		swipeRefreshLayout.setEnabled(false);
		overlayView.setVisibility(View.VISIBLE);
		whiteView.setVisibility(View.GONE);
		errorMessageView.setVisibility(View.GONE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void showInvoice(InvoiceDetails invoiceDetails) {
		// A null invoice or empty invoice text shows the white cover and the error message instead
		// of loading the web view.
		if (invoiceDetails == null || TextUtils.isEmpty(invoiceDetails.getInvoice())) {
			whiteView.setVisibility(View.VISIBLE);
			errorMessageView.setVisibility(View.VISIBLE);
			return;
		}
		String invoiceDetail = getString(R.string.invoice_detail_template);
		try {
			// The stylesheet instruction uses the template string as its href, so the web view
			// applies that stylesheet to the invoice element. new JSONObject throws if the invoice
			// text is not valid JSON, and control then goes to the catch block.
			String information = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<?xml-stylesheet type=\"text/xsl\" " + "href=\"" + invoiceDetail
					+ "\"?>" + "<invoice>" + XmlEncoder.toXml(new JSONObject(invoiceDetails.getInvoice())) + "</invoice>";

			// String.replace swaps every occurrence of the customer care placeholder text for the
			// account's contact number, not just the first one.
			information = information.replace(getString(R.string.customer_care_number), AccountManager.getInstance().getContactUs().getCustomerContactNumber());
			
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			// Pages loaded from file URLs may read other file URLs, while universal access from
			// file URLs stays off.
			settings.setAllowFileAccessFromFileURLs(true);
			settings.setAllowUniversalAccessFromFileURLs(false);

			webView.setWebChromeClient(new WebChromeClient());
			// The base URL is the assets html folder, so a relative stylesheet href resolves
			// there. The content is declared as text/xml so that the stylesheet instruction is
			// processed.
			webView.loadDataWithBaseURL("file:///android_asset" + "/html/", information, "text/xml", "UTF-8", null);

		}
		catch (Exception e) {
			// Any exception, including a JSON parse error, is printed, shown in a status dialog,
			// and followed by the white cover and error message.
			e.printStackTrace();
			((BaseActivity3) getActivity()).showStatusDialog(e.getLocalizedMessage(), true);
			whiteView.setVisibility(View.VISIBLE);
			errorMessageView.setVisibility(View.VISIBLE);
		}
	}
}
