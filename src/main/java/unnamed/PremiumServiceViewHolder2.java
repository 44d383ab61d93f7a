/*
 * Binds a premium service list item to text views that are looked up once in the constructor. bind
 * casts the item to PremiumServiceEntity, so it must only receive that type. It fills in the
 * title, description and on-site price, then shows the per-period label and the formatted price
 * only when an option price exists.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;
import com.talleno.android.components.TextView;

public class PremiumServiceViewHolder2 extends BaseViewHolder {

    public TextView priceView;
    public TextView monthView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView onSiteServicePriceView;

    public boolean hasOptionPrice;

    public PremiumServiceViewHolder2(View view) {
        super(view);
        priceView = (TextView) view.findViewById(R.id.txtPrice);
        monthView = (TextView) view.findViewById(R.id.txtMonth);
        titleView = (TextView) view.findViewById(R.id.txtTitle);
        descriptionView = (TextView) view.findViewById(R.id.txtDescription);
        TextView onSiteServiceCoPayView = (TextView) view.findViewById(R.id.txtOnSiteServiceCoPay);
        onSiteServicePriceView = (TextView) view.findViewById(R.id.txtOnSiteServicePrice);
    }

    @Override
    public void bind(ListItem item) {
        PremiumServiceEntity entity = (PremiumServiceEntity) item;
        titleView.setText(entity.getServiceOptionName());
        descriptionView.setText(entity.getDescription());
        onSiteServicePriceView.setText(entity.getFormattedPrice());
        // Recomputed on every bind, so a recycled holder never keeps the previous item's value. A
        // null or empty option price counts as absent.
        hasOptionPrice = !TextUtils.isEmpty(entity.getOptionPrice());
        monthView.setVisibility(hasOptionPrice ? View.VISIBLE : View.GONE);
        // Without an option price, the not-available string is shown instead of the price.
        priceView.setText(hasOptionPrice ? entity.getFormattedPrice() : AppHelper.getString(R.string.title_not_available));
        // The label is set even while hidden; annual tech support picks the year string, otherwise
        // month.
        monthView.setText(monthView.getContext().getString(entity.isTechSupportAnnual() ? R.string.year : R.string.month));
    }

}
