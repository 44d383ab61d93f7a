package unnamed;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ShopActivity;
import com.peldeza.entities.PremiumServiceEntity;
import com.peldeza.entities.ServicesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * My Services: the account's active services, the service plan first, and a last entry that opens
 * the shop when the account may shop for more.
 */
public class PremiumServicesPresenter extends PremiumServicesFragment2 implements CommitmentPlan {

    public PremiumServicesPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public void loadServices() {
        ServicesEntity services = SessionManager.getInstance().getServices();
        if (services == null) {
            setEmptyState(false);
            return;
        }
        List<PremiumServiceEntity> items = new ArrayList<>();
        for (PremiumServiceEntity service : services.getDistinctServices(true)) {
            if (((ShopActivity) getActivity()).isServicePlanEntity(service)) {
                items.add(0, service);
            } else {
                items.add(service);
            }
        }
        if (AccountManager.getInstance().getShopForMore().isAllowed()) {
            items.add(createShopForMoreService());
        }
        setEmptyState(!items.isEmpty());
        recyclerView.setAdapter(new PremiumServicesAdapter(items, this, this));
    }

    public static PremiumServiceEntity createShopForMoreService() {
        PremiumServiceEntity premiumServiceEntity = new PremiumServiceEntity();
        premiumServiceEntity.setName(AppHelper.getString(R.string.shop_for_more));
        premiumServiceEntity.setIcon(R.drawable.my_services);
        return premiumServiceEntity;
    }
}
