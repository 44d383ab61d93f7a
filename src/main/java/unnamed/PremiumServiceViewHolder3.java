/*
 * Binds a premium service entity into a list row that shows an icon, a title, subscription text
 * and an arrow indicator. Whether the row is clickable and whether it shows the indicator both
 * depend on the optional-services permission from AccountManager. That permission is read once
 * when the holder is built and again on every bind.
 */
package unnamed;

import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

public class PremiumServiceViewHolder3 extends BaseViewHolder {
    public final ImageView iconView, indicatorView;
    public final TextView titleView, subscriptionView;
    public PremiumServiceEntity service;

    public PremiumServiceViewHolder3(final View itemView, final ItemClickListener listener) {
        super(itemView);
        iconView = itemView.findViewById(R.id.imgIcon);
        indicatorView = itemView.findViewById(R.id.imgArrow);
        titleView = itemView.findViewById(R.id.txtTitle);
        subscriptionView = itemView.findViewById(R.id.txtSubscription);
        // The handler reads the service field that bind sets, so it reports whichever entity was
        // last bound, together with the holder's current position.
        if (AccountManager.getInstance().getMyServices().getOptionalServices().isAllowed()) {
            itemView.setOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                listener.onItemClick(service, getPosition());
            });
        }
    }

    @Override
    public void bind(ListItem model) {
        service = (PremiumServiceEntity) model;
        titleView.setText(service.isVoice() ? AppHelper.getString(R.string.txt_hughes_voice) : service.getName());
        iconView.setImageResource(service.getIcon());
        if (AccountManager.getInstance().getMyServices().getOptionalServices().isAllowed()) {
            indicatorView.setImageResource(service.getIndicator());
        } else {
            // INVISIBLE rather than GONE keeps the space the indicator takes in the row layout.
            indicatorView.setVisibility(View.INVISIBLE);
        }
        subscriptionView.setText(service.getDisplayName());
    }

}
