/*
 * Recycler adapter for premium service rows, where the first row may be a commitment-plan row.
 * When the service click listener is a CommitmentPlan, position 0 uses the plan layout and a
 * PlanViewHolder carrying the offer end text and both listeners. Every other row, and row 0
 * otherwise, uses the plain service layout with PremiumServiceViewHolder3.
 */
package unnamed;

import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;

import java.util.ArrayList;
import java.util.List;

public class PremiumServicesAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private static final int VIEW_TYPE_PLAN = 101;
    private static final int VIEW_TYPE_OTHER = 100;

    public final List<PremiumServiceEntity> services;

    public String offerEndText;
    public final ItemClickListener serviceListener;
    public final Dismissible actionListener;

    public PremiumServicesAdapter(List<PremiumServiceEntity> services, ItemClickListener serviceListener, Dismissible actionListener) {
        super(services);
        // A null list becomes an empty one here so getItemCount reports 0, though the base class
        // receives the argument as passed.
        this.services = services != null ? services : new ArrayList<>();
        this.serviceListener = serviceListener;
        this.actionListener = actionListener;

        this.offerEndText = "";
        final String notAvailable = AppHelper.getString(R.string.title_not_available);
        // The end date comes from the session's services when present, otherwise the not-available
        // title; the text is built once and never refreshed.
        final String endDate = SessionManager.getInstance().getServices() != null ? SessionManager.getInstance().getServices().getCommitmentEndDate() : notAvailable;
        offerEndText = String.format(AppHelper.getString(R.string.text_offer_end_date), endDate);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == VIEW_TYPE_PLAN && isCommitmentPlan() ? R.layout.item_my_service_plan : R.layout.item_my_service;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View view, int viewType) {
        return viewType == VIEW_TYPE_PLAN && isCommitmentPlan() ?
                new PlanViewHolder(view, offerEndText, serviceListener, actionListener) :
                new PremiumServiceViewHolder3(view, serviceListener);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_PLAN : VIEW_TYPE_OTHER;
    }

    public final boolean isCommitmentPlan() {
        return serviceListener instanceof CommitmentPlan;
    }

    @Override
    public int getItemCount() {
        return services == null ? 0 : services.size();
    }
}
