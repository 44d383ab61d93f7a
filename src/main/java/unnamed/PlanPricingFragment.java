/*
 * Shows the price-change screen for the billing plan selected in the hosting PlanPricingActivity.
 * onInit looks up the views, then fills in the title, the message, the terms link and the standard
 * and promotional price choices. The left button goes straight to a yes/no confirmation, except
 * when the promo radio is checked: then it first shows a terms dialog, and that dialog's result
 * comes back through onSuccess. Confirming calls changePlan on the activity, passing whether the
 * promo price was chosen. findViews must run before bindPlan, because bindPlan reads the view
 * fields.
 */
package unnamed;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.PlanPricingActivity;
import com.peldeza.components.RadioButton;
import com.peldeza.entities.BillingPlan;
import com.peldeza.entities.ServicesEntity;
import com.talleno.android.components.Button;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

public class PlanPricingFragment extends BaseFragment implements ResultListener {
    public View overlayView;
    public TextView titleView;
    public TextView messageView;
    public TextView termsView;
    public RadioButton promoPriceRadio;
    public RadioButton standardPriceRadio;
    public TextView promoPriceView;
    public Button leftButton;
    public Button rightButton;
    public ImageView drawerButton;

    public PlanPricingFragment(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plan_pricing_activity;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

        android.widget.TextView textViewTitle = (TextView) toolbar.findViewById(R.id.txtViewTitle);
        android.widget.TextView textViewMenu = (TextView) toolbar.findViewById(R.id.txtViewMenuItem);
        android.widget.TextView textViewDrawer = (TextView) toolbar.findViewById(R.id.txtDrawer);
        drawerButton = (ImageView) toolbar.findViewById(R.id.btnDrawer);

        // Hides the drawer text and menu item, and turns the drawer button into a back arrow that
        // presses back on the host; the cast needs viewContext to be an Activity.
        textViewDrawer.setVisibility(View.GONE);
        textViewMenu.setVisibility(View.GONE);
        drawerButton.setImageResource(R.drawable.arrow);
        drawerButton.setOnClickListener(v -> ((Activity) viewContext).onBackPressed());

        textViewTitle.setText(R.string.my_services_title);
    }

    @Override
    public void onInit() {
        findViews();
        bindPlan();
    }

    @Override
    public void setListeners() {
        // The promo price needs the terms dialog first, and that dialog reports back to this
        // fragment, so accepting it also ends in onSuccess. The standard path calls onSuccess
        // directly, because the result argument is not used.
        leftButton.setOnClickListener(v -> {
            if (promoPriceRadio.isChecked()) {
                showTermsDialog();
            } else {
                onSuccess(null);
            }
        });

        rightButton.setOnClickListener(v -> getActivity().onBackPressed());
    }

    public void setDrawerEnabled(boolean isEnable) {
        // The null check is needed because drawerButton is only set once setupToolbar has run.
        if (drawerButton != null) {
            drawerButton.setClickable(isEnable);
        }
    }

    public final void findViews() {
        titleView = (TextView) findView(R.id.txtTitle);
        leftButton = (Button) findView(R.id.btnLeft);
        rightButton = (Button) findView(R.id.btnRight);
        termsView = (TextView) findView(R.id.txtTerms);
        promoPriceView = (TextView) findView(R.id.txtPromoPrice);
        messageView = (TextView) findView(R.id.txtViewMessage);
        promoPriceRadio = (RadioButton) findView(R.id.rbPromoPrice);
        standardPriceRadio = (RadioButton) findView(R.id.rbStandardPrice);
        overlayView = findView(R.id.overlayView);
    }

    public final void bindPlan() {
        leftButton.setText(R.string.txt_change);
        rightButton.setText(R.string.title_cancel);

        BillingPlan billingPlan = ((PlanPricingActivity) getActivity()).getSelectedBillingPlan();
        // With no selected plan, only the button labels are set, and the title, message, terms and
        // prices keep their layout defaults.
        if (billingPlan == null) {
            return;
        }

        ServicesEntity services = SessionManager.getInstance().getServices();
        // With no services entity, the message is formatted with an empty commitment date.
        String commitmentDate = services == null ? "" : services.getCommitmentEndDate();

        titleView.setText(String.format(getString(R.string.title_pricing_dialog), billingPlan.getName()));
        messageView.setText(String.format(getString(R.string.msg_pricing_dialog), commitmentDate));

        bindTerms();

        String noPromoPrice = billingPlan.getNoPromo();
        // The standard price starts as the no-promo price and is swapped for the getPuertoRico
        // value when the shop billing info reports isPRUser.
        if (SessionManager.getInstance().getShopBillingInfo() != null && SessionManager.getInstance().getShopBillingInfo().isPRUser()) {
            noPromoPrice = billingPlan.getPuertoRico();
        }

        // The promo choice appears only when the plan offers one and the account's
        // plan-and-pricing settings allow it; the plan's getPrice is passed in as the promo price.
        boolean isPromo = billingPlan.isPromoAvailable() && AccountManager.getInstance().getMyServices().getPlanAndPricing().isShowPromoPrice();
        bindPrices(isPromo, noPromoPrice, billingPlan.getPrice());
    }

    public final void bindTerms() {
        String termsText = getString(R.string.msg_terms_link);
        String termsUrl = getString(R.string.url_hughes_terms);
        int color = ContextCompat.getColor(AppHelper.getAppContext(), R.color.water_blue);
        String displayText = String.format("%s %s", termsText, termsUrl);
        // The clickable span starts one character past the terms text, which skips the space. For
        // example, with 9-character terms text the span runs from 10 to the end, covering only the
        // URL.
        final SpannableString spannableString = AppHelper.makeClickableSpan(termsView, displayText,
                false, color, termsText.length() + 1, displayText.length(),
                () -> ((BaseActivity3) getActivity()).openUrl(termsUrl));

        termsView.setText(spannableString);
    }

    public final void bindPrices(boolean isPromoAvailable, String standardPrice, String promoPrice) {
        // Both radios start as "not available", so a missing price keeps that label.
        promoPriceRadio.setText(getString(R.string.title_not_available));
        standardPriceRadio.setText(getString(R.string.title_not_available));

        if (!TextUtils.isEmpty(standardPrice)) {
            standardPriceRadio.setText(String.format(getString(R.string.price_standard), standardPrice));
        }

        // The promo radio and its price view are shown or hidden together; the radio's text is
        // still filled below even while it is hidden.
        promoPriceRadio.setVisibility(isPromoAvailable ? View.VISIBLE : View.GONE);
        promoPriceView.setVisibility(isPromoAvailable ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(promoPrice)) {
            final String priceFormat = getString(R.string.price_retail);
            final String promoFormat = getString(R.string.price_promotion);

            String priceFormatted = String.format(priceFormat, standardPrice);
            String promoFormatted = String.format(promoFormat, promoPrice);

            // The text is the promo part followed by the retail part. The span begins after the
            // promo part and its space (for example, 13 for a 12-character promo part), so only
            // the retail price is coloured, and it has no tap action.
            String finalText = String.format("%s %s", promoFormatted, priceFormatted);
            SpannableString spannableString = AppHelper.makeClickableSpan(promoPriceRadio,
                    finalText, false, AppHelper.getColor(R.color.water_blue),
                    promoFormatted.length() + 1, finalText.length(), null);

            promoPriceRadio.setText(spannableString);
        }
    }

    public void showTermsDialog() {
        final String url = getString(R.string.url_hughes_terms);
        // The URL is placed into the message so that the link callback below can find it by
        // position.
        final String message = String.format(getString(R.string.msg_promo_price_terms), url);

        final AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setTitle(getString(R.string.attention))
                .setMessage(message)
                .setResultListener(this);
        builder.setNegativeText(getString(R.string.title_cancel));
        builder.setPositiveText(getString(R.string.title_continue));
        // Makes the terms URL inside the message clickable
        builder.setCallback(new LinkSpanCallback() {
            @Override
            public int getLinkEnd() {
                return message.indexOf(url) + url.length();
            }

            @Override
            public int getLinkStart() {
                // The link bounds come from the first place the URL appears in the message; for
                // example, a 25-character URL at index 40 gives the range 40 to 65.
                return message.indexOf(url);
            }

            @Override
            public void onLinkTapped() {
                // The dialog is dismissed before the URL opens, so it does not stay over the host.
                builder.dismiss();
                ((BaseActivity3) activityOf(PlanPricingFragment.this)).openUrl(url);
            }
        });

        builder.show(getActivity().getSupportFragmentManager(), AlertDialogBuilder.class.getName());
    }

    /**
     * A static accessor that lets the anonymous link callback reach the host activity.
     */
    public static BaseView activityOf(PlanPricingFragment fragment) {
        return fragment.getActivity();
    }

    public void showOverlay() {
        overlayView.setVisibility(View.VISIBLE);
    }

    public void hideOverlay() {
        overlayView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String result) {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder();
        builder.setTitle(getString(R.string.txt_service_plan))
                .setMessage(getString(R.string.msg_upgrade_service_plan));
        builder.setPositiveText(getString(R.string.title_yes));
        builder.setNegativeText(getString(R.string.title_no));
        // The confirm callback reads the promo radio when the user confirms, not when the left
        // button was tapped.
        builder.setCallback(dialogInterface -> ((PlanPricingActivity) getActivity()).changePlan(promoPriceRadio.isChecked()));
        builder.show(getActivity().getSupportFragmentManager(), PlanPricingFragment.class.getName());
    }

    /**
     * A failure from the terms dialog does nothing, and the screen stays as it was.
     */
    @Override
    public void onFailure(String message) {
    }
}
