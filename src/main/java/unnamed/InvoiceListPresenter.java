package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.CurrentBalance;
import com.peldeza.entities.InvoiceEntity;
import com.peldeza.entities.InvoiceListEntity;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Billing tab's content (InvoiceListFragment): the current balance and the invoices, newest
 * first as the server lists them; a tap opens one, pulling down reloads both.
 */
public class InvoiceListPresenter extends BaseFragment {

    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView balanceText;
    public TextView noInvoicesText;
    public LinearLayout invoiceContainer;
    public final List<InvoiceEntity> invoices = new ArrayList<>();

    public InvoiceListPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_invoice_list;
    }

    @Override
    protected int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    protected void onInit() {
        swipeRefreshLayout = findView(R.id.swipeRefreshLayout);
        balanceText = findView(R.id.txtCurrentBalance);
        noInvoicesText = findView(R.id.txtNoInvoices);
        invoiceContainer = findView(R.id.llInvoices);
    }

    @Override
    protected void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(() -> ((InvoiceListFragment) viewContext).refreshData(true));
    }

    public void showLoading() {
        showProgress();
    }

    public void setInvoices(InvoiceListEntity entity) {
        invoices.clear();
        if (entity != null && entity.getList() != null) {
            invoices.addAll(entity.getList());
        }
    }

    /**
     * The progress is hidden; the pull-down indicator shows while refreshing is true.
     */
    public void setRefreshing(boolean refreshing) {
        hideProgress();
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void updateView() {
        CurrentBalance balance = SessionManager.getInstance().getCurrentBalance();
        String amount = balance != null && balance.getCurrentBalance() != null
                ? getString(R.string.dollar_sign) + balance.getCurrentBalance()
                : getString(R.string.title_not_available);
        balanceText.setText(getString(R.string.current_balance_label, amount));

        invoiceContainer.removeAllViews();
        for (int i = 0; i < invoices.size(); i++) {
            final InvoiceEntity invoice = invoices.get(i);
            final int position = i;
            TextView row = new TextView(getActivity());
            row.setPadding(0, 24, 0, 24);
            row.setText(String.format("%s    %s", StringUtils.nullToEmpty(invoice.getInvoiceIssueDate()),
                    StringUtils.nullToEmpty(invoice.getInvoiceNumber())));
            row.setOnClickListener(v -> ((InvoiceClickListener) viewContext).onInvoiceClick(invoice, position));
            invoiceContainer.addView(row);
        }
        noInvoicesText.setVisibility(invoices.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
