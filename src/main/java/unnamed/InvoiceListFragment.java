/*
 * Shows the invoice list together with the current balance. refreshData shows loading, then
 * enqueues two independent requests to the billing service: one for the balance and one for the
 * invoice list. The balance is cached in SessionManager and skipped unless forced.
 * onRequestFinished and the cached-balance shortcut both call refreshIfReady, which counts
 * completions and, at two, stops refreshing and updates the view. A no-internet message appears at
 * most once per round. A result with request code 123 forces a full reload. A click on an invoice
 * opens its detail screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.InvoiceDetailActivity;
import com.peldeza.entities.CurrentBalance;
import com.peldeza.entities.InvoiceEntity;
import com.peldeza.entities.InvoiceListEntity;
import com.peldeza.entities.input.HNSInput;

public class InvoiceListFragment extends BaseDialogActivity implements ActivityCallbacks, PresenterView, InvoiceClickListener {

    /**
     * Completions counted in the current refresh round; at 2 the view updates and the count goes
     * back to 0.
     */
    public int readyCount;
    /**
     * Limits the no-internet message to one per round; it is cleared only when a round completes
     * in refreshIfReady.
     */
    public boolean noInternetShown;
    public InvoiceListPresenter presenterInstance;

    public void loadCurrentBalance(boolean forceRefresh) {
        // A cached balance counts at once as one completion, so only the invoice load is left to
        // finish the pair.
        if (!forceRefresh && SessionManager.getInstance().getCurrentBalance() != null) {
            refreshIfReady();
            return;
        }
        ((ServiceLocator) serviceLocator).getBillingService()
                .getCurrentBalance(new HNSInput())
                .enqueue(new ApiCallback(this, this, this) {
                    @Override
                    public void onSuccess(Object result, int requestToken) {
                        CurrentBalance balance = (CurrentBalance) result;
                        // Cached in the session so later non-forced refreshes skip this request.
                        SessionManager.getInstance().setCurrentBalance(balance);
                        AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getCurrentBalance API", "Success");
                    }

                    @Override
                    public void onFailure(String errorMessage, int requestToken) {
                        showErrorOrSuccess(errorMessage, true);
                        // Clearing the cache makes the next refresh fetch the balance again, even
                        // without force.
                        SessionManager.getInstance().setCurrentBalance((CurrentBalance) null);
                        AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getCurrentBalance API", "Failure");
                    }
                });
    }

    public void refreshData(boolean forceRefresh) {
        ((InvoiceListPresenter) presenter).showLoading();
        loadCurrentBalance(forceRefresh);
        loadInvoices();
    }

    public void loadInvoices() {
        ((ServiceLocator) serviceLocator).getBillingService()
                .getInvoiceList(new HNSInput())
                .enqueue(new ApiCallback(this, this, this) {
                    @Override
                    public void onSuccess(Object result, int requestToken) {
                        InvoiceListEntity entity = (InvoiceListEntity) result;
                        ((InvoiceListPresenter) presenter).setInvoices(entity);
                        AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getInvoiceList API", "Success");
                    }

                    @Override
                    public void onFailure(String errorMessage, int requestToken) {
                        AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getInvoiceList API", "Failure");
                    }
                });
    }

    public final void refreshIfReady() {
        // A completion that arrives while detached is not counted, and readyCount keeps its value.
        if (getActivity() == null || !isAttached()) {
            return;
        }
        readyCount++;
        // Example: a cached balance counts 1 and the invoice finish counts 2, so the presenter
        // updates and both fields reset for the next round.
        if (readyCount >= 2) {
            ((InvoiceListPresenter) presenter).setRefreshing(false);
            ((InvoiceListPresenter) presenter).updateView();
            readyCount = 0;
            noInternetShown = false;
        }
    }

    @Override
    public BaseFragment createPresenter(ViewContext screen) {
        // Creates the presenter once and returns the same object on every later call.
        if (presenterInstance == null) {
            presenterInstance = new InvoiceListPresenter(screen);
        }
        return presenterInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        refreshData(false);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 123 triggers a reload, and it is forced, so the cached balance is fetched
        // again as well.
        if (requestCode == 123) {
            refreshData(true);
        }
    }

    public void openInvoiceDetail(InvoiceEntity invoice) {
        Intent intent = new Intent(getActivity(), InvoiceDetailActivity.class);
        intent.putExtra("invoice", invoice);
        startActivity(intent);
    }

    @Override
    public boolean onNetworkError(ErrorInfo request, ApiCallback callback, ViewContext screen) {
        // Shown only while attached and only once per round; later errors in the same round change
        // nothing.
        if (isAttached() && !noInternetShown) {
            noInternetShown = true;
            showErrorOrSuccess(getString(R.string.no_internet_connection), true);
            ((InvoiceListPresenter) presenter).setRefreshing(false);
        }
        // Returns true whether or not the message was shown.
        return true;
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public void onRequestFinished(boolean visible) {
        refreshIfReady();
    }

    @Override
    public void onInvoiceClick(InvoiceEntity invoice, int position) {
        openInvoiceDetail(invoice);
    }
}
