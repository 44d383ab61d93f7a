package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.peldeza.PeldeZaMobile.R;

/**
 * The dashboard's Billing tab: it holds the invoice list (InvoiceListFragment).
 */
public class BillingFragment extends Fragment {

    public static final String INVOICE_LIST_TAG = "InvoiceListFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_billing_fragment, container, false);
        // Kept by the child fragment manager when the tab is left, and shown again in the same
        // container when it comes back.
        if (getChildFragmentManager().findFragmentByTag(INVOICE_LIST_TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.billingContent, new InvoiceListFragment(), INVOICE_LIST_TAG)
                    .commit();
        }
        return view;
    }
}
