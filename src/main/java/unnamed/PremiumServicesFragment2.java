/*
 * Shows the shop's refreshable list of premium services. onInit binds views, logs the screen and
 * fills serviceDescriptions, which loadServices uses to set display names by service name.
 * loadServices builds the list from the session's services, filtered by isServiceAvailable, and
 * adds wifi booster and tech support entries according to the account's optional services, then
 * switches between the list and the no-data text. Clicks and refreshes go to the hosting
 * ShopActivity, which must be the activity for the casts to hold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ShopActivity;
import com.peldeza.entities.PremiumServiceEntity;
import com.peldeza.entities.ServicesEntity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PremiumServicesFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener, Dismissible {

    public RecyclerView recyclerView;

    public ImageView cartIcon;
    public TextView noDataText;

    /**
     * Maps service-name resources to description text. Two voice names share one description, and
     * two security names share another.
     */
    public final Map<String, String> serviceDescriptions = new HashMap();

    /**
     * The toolbar's back arrow hands the tap to the activity's back handling.
     */
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ((Activity) PremiumServicesFragment2.this.viewContext).onBackPressed();
        }
    };

    public final View.OnClickListener cartClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            PremiumServicesFragment2.this.onCartClicked(view);
        }
    };
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView voiceInstallText;

    public PremiumServicesFragment2(ViewContext viewContext) {
        super(viewContext);
    }

    /**
     * Does nothing until the session has premium services; after that it opens the details screen
     * with position 0 and no service.
     */
    private void onCartClicked(View view) {
        if (SessionManager.getInstance().getPremiumServices() == null) {
            return;
        }
        ((ShopActivity) this.viewContext).openServiceDetails(0, (PremiumServiceEntity) null);
    }

    @Override
    public void onInit() {
        this.noDataText = (TextView) findView(R.id.txtNoData);
        this.voiceInstallText = (TextView) findView(R.id.txtVoiceInstallation);
        this.recyclerView = (RecyclerView) findView(R.id.recyclerView);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        logShopScreen();
        populateVoiceDescriptions();
    }

    @Override
    public void setListeners() {
        this.swipeRefreshLayout.setOnRefreshListener(this);
    }

    public String getAgreementUrl() {
        // Falls back to a fixed URL when the session has no services entity.
        return SessionManager.getInstance().getServices() != null ? SessionManager.getInstance().getServices().getAgreementLinkUrl() : "https://legal.example/";
    }

    public void populateVoiceDescriptions() {
        this.serviceDescriptions.put(getString(R.string.home_voice), getString(R.string.hughes_voice_desc));
        this.serviceDescriptions.put(getString(R.string.txt_hughes_voice), getString(R.string.hughes_voice_desc));
        this.serviceDescriptions.put(getString(R.string.norton_security), getString(R.string.norton_security_desc));
        this.serviceDescriptions.put(getString(R.string.title_express_repair), getString(R.string.express_repair_desc));
        this.serviceDescriptions.put(getString(R.string.title_pc_system), getString(R.string.pc_system_essentials_desc));
        this.serviceDescriptions.put(getString(R.string.norton_security_online), getString(R.string.norton_security_desc));
    }

    /**
     * The list is built in a fixed order: the wifi booster first when the account has it, then
     * each available session service, then tech support last when the account has it.
     */
    public void loadServices() {
        ServicesEntity services = SessionManager.getInstance().getServices();
        if (services == null) {
            // With no session services, the no-data text is shown and the adapter is left as it
            // is.
            setEmptyState(false);
            return;
        }
        // Shows the list first; further down it switches back to the no-data text if nothing
        // qualifies.
        setEmptyState(true);
        ArrayList arrayList = new ArrayList();
        if (AccountManager.getInstance().getMyServices().getOptionalServices().isWifiBooster()) {
            arrayList.add(createWifiBoosterService());
        }
        if (services != null) {
            List<PremiumServiceEntity> distinctServices = services.getDistinctServices(false);
            if (!CollectionUtils.isEmpty(distinctServices)) {
                for (int i = 0; i < distinctServices.size(); i++) {
                    PremiumServiceEntity premiumServiceEntity = distinctServices.get(i);
                    if (isServiceAvailable(premiumServiceEntity)) {
                        // Only services whose name is a key in the map get a new display name; all
                        // others keep their own.
                        if (this.serviceDescriptions.containsKey(premiumServiceEntity.getName())) {
                            premiumServiceEntity.setDisplayName(this.serviceDescriptions.get(premiumServiceEntity.getName()));
                        }
                        arrayList.add(premiumServiceEntity);
                    }
                }
            }
        }
        if (AccountManager.getInstance().getMyServices().getOptionalServices().isTechSupport()) {
            arrayList.add(createTechSupportService());
        }
        if (!CollectionUtils.isEmpty(arrayList) && (SessionManager.getInstance().isTablet() || SessionManager.getInstance().isPrUser())) {
            this.voiceInstallText.setVisibility(View.GONE);
        } else {
            this.voiceInstallText.setVisibility(View.GONE);
        }
        // An empty result after all filters falls back to the no-data text and sets no adapter.
        if (CollectionUtils.sizeOf(arrayList) == 0) {
            setEmptyState(false);
            return;
        }
        // Replaces any earlier adapter with one over the list built above.
        this.recyclerView.setAdapter(new PremiumServicesAdapter(arrayList, this, this));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_item_recycler_account_service));
    }

    /**
     * Builds a local entry, not one taken from the session, with its name, icon, link and
     * description from resources; unlike the wifi booster entry it sets no indicator icon.
     */
    public static PremiumServiceEntity createTechSupportService() {
        PremiumServiceEntity premiumServiceEntity = new PremiumServiceEntity();
        premiumServiceEntity.setName(AppHelper.getString(R.string.tech_support_by_sutherland));
        premiumServiceEntity.setIcon(R.drawable.ic_tech_support);
        premiumServiceEntity.setLink(AppHelper.getString(R.string.url_tech_support));
        premiumServiceEntity.setDisplayName(AppHelper.getString(R.string.tech_support_desc));
        return premiumServiceEntity;
    }

    public static PremiumServiceEntity createWifiBoosterService() {
        PremiumServiceEntity premiumServiceEntity = new PremiumServiceEntity();
        premiumServiceEntity.setName(AppHelper.getString(R.string.wifi_booster));
        premiumServiceEntity.setIcon(R.drawable.ic_wifi_booster);
        premiumServiceEntity.setLink(AppHelper.getString(R.string.url_wifi_booster));
        premiumServiceEntity.setIndicator(R.drawable.ic_external_link_gray);
        premiumServiceEntity.setDisplayName(AppHelper.getString(R.string.wifi_booster_desc));
        return premiumServiceEntity;
    }

    /**
     * Service-plan entries open details only when isEbbUser2 is false and the account shows plan
     * and pricing. Wifi booster entries are logged and opened as a URL. Other services open
     * details only when isMyServicePlan is true, and objects that are not services are ignored.
     */
    @Override
    public void onItemClick(Object obj, int i) {
        // Position -1 stands for the agreement link
        if (i == -1) {
            ((BaseActivity3) getActivity()).openUrl(getAgreementUrl());
        } else if (!(obj instanceof PremiumServiceEntity)) {
        } else {
            PremiumServiceEntity premiumServiceEntity = (PremiumServiceEntity) obj;
            if (((ShopActivity) getActivity()).isServicePlanEntity(premiumServiceEntity)) {
                if (SessionManager.getInstance().isEbbUser2() || !AccountManager.getInstance().getMyServices().isShowPlanAndPricing()) {
                    return;
                }
                ((ShopActivity) getActivity()).openServiceDetails(i, premiumServiceEntity);
            } else if (premiumServiceEntity.isWiFiBooster()) {
                AnalyticsLogger.getInstance().logLinkClicked(getActivity(), premiumServiceEntity.getName(), premiumServiceEntity.getLink());
                ((BaseActivity3) this.viewContext).openUrl(premiumServiceEntity.getLink());
            } else if (!AccountManager.getInstance().getMyServices().isMyServicePlan()) {
            } else {
                ((ShopActivity) getActivity()).openServiceDetails(i, premiumServiceEntity);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Skips the message when there is no activity or it is finishing, since a dialog cannot be
        // shown on it then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ((BaseActivity3) getActivity()).showMessageDialogWithButton(getString(R.string.msg_price_details), "", getString(R.string.text_close));
    }

    @Override
    public void onRefresh() {
        // Stops the pull indicator at once and leaves the reload to
        // ShopActivity.reloadServices(true).
        this.swipeRefreshLayout.setRefreshing(false);
        ((ShopActivity) getActivity()).reloadServices(true);
    }

    /**
     * A null entry is unavailable. Express repair and static IP entries follow the account's
     * optional services, and every other entry passes. Example: a static IP entry is dropped when
     * the account's isStaticIP is false.
     */
    public final boolean isServiceAvailable(PremiumServiceEntity premiumServiceEntity) {
        if (premiumServiceEntity == null) {
            return false;
        }
        if (premiumServiceEntity.isExpressRepair()) {
            return AccountManager.getInstance().getMyServices().getOptionalServices().isExpressRepair();
        }
        if (premiumServiceEntity.isStaticIP()) {
            return AccountManager.getInstance().getMyServices().getOptionalServices().isStaticIP();
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_premium_services_activity;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    public void logShopScreen() {
        AnalyticsLogger.getInstance().sendEvent((Context) getActivity(), "Native Shop", null);
    }

    /**
     * true shows the list and hides the no-data text, and false does the opposite, so the two
     * views are always set to opposite states.
     */
    public void setEmptyState(boolean showList) {
        this.noDataText.setVisibility(showList ? View.GONE : View.VISIBLE);
        this.recyclerView.setVisibility(showList ? View.VISIBLE : View.GONE);
    }

    /**
     * Pull-to-refresh is disabled while progress is showing, so a second pull cannot start another
     * reload; restoreRefresh turns it back on.
     */
    public void beginRefresh() {
        showProgress();
        this.swipeRefreshLayout.setEnabled(false);
    }

    public void restoreRefresh(boolean z) {
        this.swipeRefreshLayout.setEnabled(true);
        hideProgress();
    }

    /**
     * Calls super first so the base setup is finished before this screen changes it. It then hides
     * the drawer text and menu item, turns the search image into a cart button and the drawer
     * button into a back arrow, and sets the activity's screen title.
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        TextView titleView = toolbar.findViewById(R.id.txtViewTitle);
        TextView menuItemView = toolbar.findViewById(R.id.txtViewMenuItem);
        TextView drawerTextView = toolbar.findViewById(R.id.txtDrawer);
        ImageView drawerButton = toolbar.findViewById(R.id.btnDrawer);
        // cartIcon is assigned only here, so it stays null until the toolbar has been set up.
        this.cartIcon = toolbar.findViewById(R.id.imgSearch);
        drawerTextView.setVisibility(View.GONE);
        menuItemView.setVisibility(View.GONE);
        this.cartIcon.setImageResource(R.drawable.ic_cart);
        this.cartIcon.setOnClickListener(this.cartClickListener);
        drawerButton.setImageResource(R.drawable.arrow);
        drawerButton.setOnClickListener(this.backClickListener);
        titleView.setText(getActivity().getScreenTitle());
    }
}
