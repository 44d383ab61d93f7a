/*
 * Dialog builder that supplies the billing terms layout and labels its buttons agree (positive)
 * and disagree (negative).
 */
package unnamed;

import com.peldeza.PeldeZaMobile.R;

public class BillingTermsDialog extends AlertDialogBuilder {

    @Override
    public int getLayoutResId() {
        return R.layout.layout_billing_terms_n_conditions_dialog;
    }

    public BillingTermsDialog() {
        negativeText = AppHelper.getString(R.string.disagree);
        positiveText = AppHelper.getString(R.string.agree);
    }

}
