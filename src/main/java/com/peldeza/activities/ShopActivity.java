/*
 * Lists the account's premium services, loading them from the server on create and again after any
 * screen it started returns. The loaded ServicesEntity is stored in SessionManager and the
 * PremiumServicesFragment2 presenter reads it from there, so each completed load is followed by a
 * call to the presenter's loadServices. The request hooks start and end the presenter's refresh
 * state, and tapping a service opens either a tech-support or a general details screen for result.
 */
package com.peldeza.activities;

import android.content.Intent;
import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;
import com.peldeza.entities.ServicesEntity;
import com.peldeza.entities.input.HNSInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.AppSession;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.CollectionUtils;
import unnamed.ErrorInfo;
import unnamed.AccountManager;
import unnamed.PremiumServicesFragment2;
import unnamed.PresenterView;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ViewContext;

public class ShopActivity extends BaseActivity3 implements ActivityCallbacks,
    PresenterView {

    /**
     * True only for a non-null item whose name matches the shop-for-more string and when
     * AccountManager's shop-for-more setting allows it; a matching name alone is not enough.
     */
    public boolean isShopForMoreService(PremiumServiceEntity item) {
        return item != null && item.hasName(getString(R.string.shop_for_more)) &&
            AccountManager.getInstance().getShopForMore().isAllowed();
    }

    public boolean isTechSupportEntity(PremiumServiceEntity item) {
        return item != null && item.isTechSupport();
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.shop_for_more);
    }

    /**
     * The refresh argument is not read here; both the first load and reloads issue the same
     * request.
     */
    public void loadServices(final boolean refresh) {

        ((ServiceLocator) serviceLocator).getMyService().getServices(new HNSInput())
            .enqueue(new ApiCallback(this, this, this) {
                @Override
                public void onSuccess(Object response, int operation) {
                    AppSession.getInstance().onServicesLoaded();
                    AnalyticsLogger.getInstance().logEventWithStatusDetail(
                        ShopActivity.this, "GetServicesAPI", "Success");
                    ServicesEntity services = (ServicesEntity) response;
                    SessionManager.getInstance().setServices(services);
                    // The loading hooks end before this answer is stored, so the list is shown again.
                    ((PremiumServicesFragment2) presenter).loadServices();
                    // Only the first active service's name is logged as the selected plan; a null
                    // entity or an empty list logs nothing.
                    if (services != null && !CollectionUtils.isEmpty(services.getActiveServices())) {
                        AnalyticsLogger.getInstance().logSelectedPlan(
                            ShopActivity.this, services.getActiveServices().get(0).getName(), "Success");
                    }
                }

                @Override
                public void onFailure(String error, int errorCode) {
                    // Ends the refresh state first so the presenter redraws from the session's
                    // previous services before the error dialog appears.
                    ShopActivity.this.onRequestFinished(false);
                    ShopActivity.this.showStatusDialog(error, true);
                    AnalyticsLogger.getInstance().logSelectedPlan(
                        ShopActivity.this, null, "Failure");
                    AnalyticsLogger.getInstance().logEventWithStatusDetail(
                        ShopActivity.this, "GetServicesAPI", "Failure");
                }
            });
    }

    /**
     * Reloads for every request code and result, so returning from a details screen always
     * refreshes the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reloadServices(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reloadServices(false);
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    /**
     * override this method for presenter
     *
     * @param viewContext : virtual context
     * @return fragment class extends BaseFragment
     */
    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new PremiumServicesFragment2(viewContext);
    }

    public boolean isServicePlanEntity(PremiumServiceEntity item) {
        return item != null && item.hasName(
            getString(R.string.txt_service_plan));
    }

    /**
     * Restores the refresh indicator and redraws from the session's current services.
     */
    @Override
    public void onRequestFinished(boolean isOnData) {
        ((PremiumServicesFragment2) presenter).restoreRefresh(isOnData);
        ((PremiumServicesFragment2) presenter).loadServices();
    }

    @Override
    public void onRequestStarted() {
        ((PremiumServicesFragment2) presenter).beginRefresh();
    }

    public void reloadServices(boolean refresh) {
        loadServices(refresh);
    }

    public void openServiceDetails(int pos, PremiumServiceEntity item) {
        boolean techSupport = isTechSupportEntity(item);
        // A tech-support item opens TechSupportDetailsActivity; every other item, including null,
        // opens PremiumServicesDetailsActivity.
        Class screenClass = techSupport ? TechSupportDetailsActivity.class :
            PremiumServicesDetailsActivity.class;
        // The shop-more flag is false only when this instance is a PremiumServicesActivity, and
        // true for a plain shop screen.
        openServiceDetailsScreen(pos, item, screenClass, !(this instanceof
            PremiumServicesActivity));
    }

    /**
     * @param serviceIndex                 : position of the service
     * @param premiumServiceEntity         : premium service Entity
     * @param premiumServiceDetailActivity : class of detail activity
     * @param shopMore                     : shop more
     */
    public void openServiceDetailsScreen(
        final int serviceIndex, final PremiumServiceEntity premiumServiceEntity,
        Class premiumServiceDetailActivity, boolean shopMore) {
        getActivity();
        Intent details =
            new Intent(this, premiumServiceDetailActivity);

        details.putExtra("PremiumService", premiumServiceEntity);

        details.putExtra("ServiceIndex", serviceIndex);

        details.putExtra("ShopForMore", shopMore);
        // Started for result so onActivityResult reloads the service list when the details screen
        // closes.
        startActivityForResult(details, 1223);
    }

    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback apiCallback,
                                         ViewContext viewContext) {
        // Ends the refresh state before the no-connection dialog, then also hides the activity
        // progress.
        onRequestFinished(false);
        showStatusDialog(getString(R.string.no_internet_connection), true);
        hideProgress();
        return true;
    }
}
