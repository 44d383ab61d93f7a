/*
 * View holder for one premium plan row. The constructor looks up the row's views and wires its
 * clicks. The agreement link reports a null item at position -1. For users flagged by
 * isMexicanUser2, the current-plan label calls the dismiss callback. The whole row reports the
 * plan that was last bound. bind stores the plan, fills the texts through bindTexts and sets the
 * arrow's visibility from session and account state.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

public class PlanViewHolder extends BaseViewHolder {
    public final TextView priceView;
    public final TextView titleView;
    public final TextView oldPriceView;
    public final TextView dollarView;
    public final TextView planLimitView;
    public final TextView currentPlanView;
    public final TextView termEndDateView;
    public final ImageView arrowView;
    /**
     * Set by bind and read by the row click listener, so a click reports the plan currently shown.
     */
    public PremiumServiceEntity selectedPlan;
    /**
     * Fixed per holder, so the same term end text appears for every plan bound to it.
     */
    public final String termEndText;

    public final String notAvailableText = AppHelper.getString(R.string.title_not_available);

    public PlanViewHolder(View view, String termEndText, ItemClickListener itemClickListener, Dismissible dismissible) {
        super(view);
        this.termEndText = termEndText;
        this.priceView = view.findViewById(R.id.txtPrice);
        titleView = view.findViewById(R.id.txtTitle);
        dollarView = view.findViewById(R.id.txtDollar);
        planLimitView = view.findViewById(R.id.txtPlanLimit);
        termEndDateView = view.findViewById(R.id.txtTermEndDate);
        TextView priceDetailsView = view.findViewById(R.id.txtPriceDetails);
        oldPriceView = view.findViewById(R.id.txtPlanOldPrice);
        currentPlanView = view.findViewById(R.id.txtMyCurrentPlan);
        arrowView = view.findViewById(R.id.imgArrow);

        View agreementView = view.findViewById(R.id.txtSubscriberAgreement);
        // Only flagged users get a trailing help icon on the label, matching the click handler
        // that is added only for them below.
        if (null != view.getContext() && SessionManager.getInstance().isMexicanUser2()) {
            currentPlanView.setCompoundDrawablesWithIntrinsicBounds(null, null, view.getContext().getResources().getDrawable(R.drawable.ic_get_help_white), null);
        }

        if (null != agreementView) {
            agreementView.setOnClickListener(view1 -> {
                if (null == itemClickListener) {
                    return;
                }
                // An agreement tap reports no plan and position -1 instead of the row's plan and
                // position.
                itemClickListener.onItemClick(null, -1);
            });
        }

        if (SessionManager.getInstance().isMexicanUser2()) {
            currentPlanView.setOnClickListener(view1 -> {
                if (null == dismissible) {
                    return;
                }
                dismissible.onDismiss();
            });
        }

        view.setOnClickListener(view1 -> {
            if (null == itemClickListener) {
                return;
            }
            // getAdapterPosition is read at click time, so it reflects the row's current place in
            // the adapter.
            itemClickListener.onItemClick(selectedPlan, getAdapterPosition());
        });


    }

    @Override
    public void bind(ListItem item) {
        // Any other ListItem type throws ClassCastException here.
        selectedPlan = (PremiumServiceEntity) item;
        titleView.setText(selectedPlan.getName());
        // The display name goes to the current-plan label. The not-available text itself is passed
        // as the old price, so that view shows the placeholder either way.
        bindTexts(selectedPlan.getDisplayName(), selectedPlan.getOptionPrice(), selectedPlan.getLimitFromName(), notAvailableText);
        // The arrow is made INVISIBLE, which keeps its layout space, for EBB users, or when the
        // services are not a service plan, or when plan and pricing are hidden. It is visible only
        // when all three checks pass.
        if (SessionManager.getInstance().isEbbUser2() || !AccountManager.getInstance().getMyServices().isMyServicePlan() || !AccountManager.getInstance().getMyServices().isShowPlanAndPricing()) {
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method for setting the plan texts/data
     */
    public final void bindTexts(final String name, final String price, final String planLimit, final String oldPrice) {
        // When the price is empty, the dollar sign is removed with GONE while the price view shows
        // the not-available text.
        dollarView.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
        priceView.setText(StringUtils.valueOrDefault(price, notAvailableText));
        planLimitView.setText(StringUtils.valueOrDefault(planLimit, notAvailableText));
        termEndDateView.setText(StringUtils.valueOrDefault(termEndText, notAvailableText));
        oldPriceView.setText(StringUtils.valueOrDefault(oldPrice, notAvailableText));
        currentPlanView.setText(StringUtils.valueOrDefault(name, notAvailableText));
    }
}
