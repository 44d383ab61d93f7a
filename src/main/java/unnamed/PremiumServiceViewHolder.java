/*
 * Binds a PremiumServiceEntity to a list row and forwards taps to a ValueListener with the row's
 * adapter position. The constructor finds the views once and wires row, remove and manage clicks
 * to onItemChanged, onItemRemoved and onItemAdded, each passing null as the item and doing nothing
 * without a listener. bind then toggles the arrow, the two buttons and the optional-plans label
 * from the entity's flags.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;
import com.talleno.android.components.Button;
import com.talleno.android.components.TextView;

@SuppressWarnings("WeakerAccess")
public class PremiumServiceViewHolder extends BaseViewHolder {

    public final boolean alwaysShowDivider;
    public final ImageView arrowImage;
    public final Button removeButton;
    public final Button manageButton;
    public final TextView optionalPlansText;
    /**
     * List size captured at construction and used by bind to spot the last row; it isn't refreshed
     * if the list later grows or shrinks.
     */
    public final int itemCount;

    public PremiumServiceViewHolder(View itemView, final ValueListener listener, boolean alwaysShowDivider, int size) {
        super(itemView);
        this.alwaysShowDivider = alwaysShowDivider;
        this.itemCount = size;

        arrowImage = (ImageView) itemView.findViewById(R.id.imgArrow);
        removeButton = (Button) itemView.findViewById(R.id.btnRemove);
        manageButton = (Button) itemView.findViewById(R.id.btnDownload);
        optionalPlansText = (TextView) itemView.findViewById(R.id.txtOptionalPlans);

        manageButton.setText(R.string.txt_manage);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                // The position is read at click time rather than captured in the constructor,
                // since a recycled holder serves different rows.
                listener.onItemChanged(null, getAdapterPosition());
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                listener.onItemRemoved(null, getAdapterPosition());
            }
        });

        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                listener.onItemAdded(null, getAdapterPosition());
            }
        });
    }

    @Override
    public void bind(ListItem b) {
        super.bind(b);

        // The cast throws ClassCastException if any other ListItem is bound here.
        PremiumServiceEntity premiumServiceEntity = (PremiumServiceEntity) b;

        arrowImage.setVisibility(premiumServiceEntity.isNorton() ? View.VISIBLE : View.GONE);
        // Exactly one of the remove and manage buttons is visible: manage for voice services that
        // are not add-ons, remove for everything else.
        boolean isVoice = premiumServiceEntity.isVoice() && !premiumServiceEntity.isAddOn();

        removeButton.setVisibility(isVoice ? View.GONE : View.VISIBLE);
        manageButton.setVisibility(isVoice ? View.VISIBLE : View.GONE);
        // Shown only on the last item, and only when the flag is off
        boolean showOptionalPlans = !alwaysShowDivider && getAdapterPosition() == itemCount - 1;
        optionalPlansText.setVisibility(showOptionalPlans ? View.VISIBLE : View.GONE);

        // The label text depends on isVoice alone, unlike the button choice, which also checks
        // isAddOn.
        optionalPlansText.setText(premiumServiceEntity.isVoice() ?
                AppHelper.getString(R.string.optional_calling_plans) :
                AppHelper.getString(R.string.optional_plans));
    }
}
