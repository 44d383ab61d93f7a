/*
 * Shows a tech support screen. onInit binds the views and fills them through populateTexts, and
 * setListeners sends the add button to the host activity's premium service details. The toolbar's
 * back arrow finishes the activity. Both description texts embed a phone number, one from the
 * account manager's contact data and one from the session, as a tappable span that dials that
 * number.
 */
package unnamed;

import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.TechSupportDetailsActivity;
import com.talleno.android.components.Button;
import com.talleno.android.components.TextView;

public class TechSupportFragment extends BaseFragment {
    public Button addButton;
    public TextView tabNameText, descriptionText, purchaseDescText;
    public ImageView tabIcon;

    public TechSupportFragment(ViewContext presenter) {
        super(presenter);
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void setupToolbar(final Toolbar toolbar) {
        ((TextView) toolbar.findViewById(R.id.txtViewTitle)).setText(getActivity().getScreenTitle());
        ImageView btnDrawer = (ImageView) toolbar.findViewById(R.id.btnDrawer);
        btnDrawer.setImageResource(R.drawable.arrow);
        // The drawer button is reused as a back arrow, and tapping it finishes the host activity.
        btnDrawer.setOnClickListener((view) -> {
            TechSupportFragment.this.getActivity().finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_tech_support_details_activity;
    }

    @Override
    public void onInit() {
        addButton = (Button) findView(R.id.btnAdd);
        tabIcon = (ImageView) findView(R.id.tabIcon);
        tabNameText = (TextView) findView(R.id.tabName);
        descriptionText = (TextView) findView(R.id.txtTechSupportDesc);
        purchaseDescText = (TextView) findView(R.id.txtPurchaseTechSupportDesc);
        // populateTexts uses every view found above, so it must run after these findView calls.
        populateTexts();
    }

    @Override
    public void setListeners() {
        // Casts the host to TechSupportDetailsActivity, so hosting this fragment in any other
        // activity throws ClassCastException on tap.
        addButton.setOnClickListener((view) -> {
            ((TechSupportDetailsActivity) TechSupportFragment.this.getActivity())
                    .openPremiumServiceDetails();
        });
    }

    public final void populateTexts() {
        String techSupport = AccountManager.getInstance().getContactUs().getTechSupportNumber();
        String message = String.format(getString(R.string.msg_want_more_info), techSupport);
        int color = ContextCompat.getColor(this.getActivity(), R.color.tomato);
        TextView descriptionView = this.descriptionText;
        // The clickable range starts at index 5 and covers the number's length, so a 10-digit
        // number spans 5 to 15. The span lines up with the number only when the formatted message
        // places it at offset 5, and a null number throws on length().
        descriptionView.setText(AppHelper.makeClickableSpan(descriptionView, message, false, color,
                5, 5 + techSupport.length(), () -> AppHelper.dialPhone(getActivity(), techSupport)));
        // The second text uses the session's subscribed number, not the contact-us one, with the
        // same offset-5 span rule.
        String subscribedNumber = SessionManager.getInstance().getTechSupportNumber();
        message = String.format(this.getString(R.string.msg_already_subscribed), subscribedNumber);
        TextView purchaseDescView = this.purchaseDescText;
        purchaseDescView.setText(AppHelper.makeClickableSpan(purchaseDescView, message, false, color,
                5, 5 + subscribedNumber.length(), () -> AppHelper.dialPhone(getActivity(), subscribedNumber)));
        this.tabNameText.setText(R.string.tech_support_by_sutherland);
        this.tabIcon.setImageResource(R.drawable.ic_tech_support);
    }
}
