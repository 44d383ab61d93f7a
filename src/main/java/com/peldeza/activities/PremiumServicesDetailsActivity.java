/*
 * Shows the details of the premium service passed in the "PremiumService" extra. Whether that
 * service counts as active is judged from the session's services and premium-services lists, and
 * the answer picks the screen title. Each onCreate logs a view event with the active package's
 * option name, and the presenter loads and then shows the details through onRequestStarted and
 * onRequestFinished. Pressing back ends the AppSession before the screen finishes.
 */
package com.peldeza.activities;

import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;
import com.peldeza.entities.PremiumServiceListEntity;

import unnamed.BaseFragment;
import unnamed.PremiumServicesDetailsPresenter;
import unnamed.ViewContext;
import unnamed.PresenterView;
import unnamed.ActivityCallbacks;
import unnamed.BaseActivity3;
import unnamed.SessionManager;
import unnamed.ErrorInfo;
import unnamed.ApiCallback;
import unnamed.AppSession;
import unnamed.AnalyticsLogger;

public class PremiumServicesDetailsActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {
  @Override public boolean requiresConnection() {
    return true;
  }

  /**
   * Returns null when the extra is absent; otherwise the parcelable is cast to
   * PremiumServiceEntity.
   */
  public PremiumServiceEntity getPremiumService() {
    return getParcelableExtraValue("PremiumService") == null ? null
        : (PremiumServiceEntity) getParcelableExtraValue("PremiumService");
  }

  /**
   * Checks run in this order: a voice service is looked up by id in the general services list when
   * that list exists. A service is also looked up there when no premium list is cached. Otherwise
   * the premium list decides, and the result is false when that list is null too. For example, a
   * non-voice service with both lists null gives false.
   */
  public boolean isServiceActive() {
    PremiumServiceEntity service = getPremiumService();

    if (service != null) {
      if (getPremiumService().isVoice() && SessionManager.getInstance().getServices() != null) {
        return SessionManager.getInstance().getServices().isActive(getPremiumService().getId());
      }

      if (SessionManager.getInstance().getPremiumServices() == null
          && SessionManager.getInstance().getServices() != null) {
        return SessionManager.getInstance().getServices().isActive(getPremiumService().getId());
      }

      return SessionManager.getInstance().getPremiumServices() != null
          && SessionManager.getInstance().getPremiumServices().isActive(getPremiumService());
    }

    return false;
  }

  public boolean isShopForMore() {
    return getBooleanExtraValue("ShopForMore", false);
  }

  public final void trackServiceView() {
    if (this.getPremiumService() == null) return;

    PremiumServiceEntity service = this.getPremiumService();
    // This placeholder stays unless the cached premium list has an active package under this
    // service's name.
    String optionName = getString(R.string.title_not_available);

    PremiumServiceListEntity premiumServices = SessionManager.getInstance().getPremiumServices();

    if (premiumServices != null && premiumServices.getActivePackage(service.getName()) != null) {
      optionName = premiumServices.getActivePackage(service.getName()).getOptionName();
    }

    AnalyticsLogger logger = AnalyticsLogger.getInstance();
    hideProgress();
    logger.logPremiumServiceDetail(this, service.getName(), optionName);
  }

  @Override public BaseFragment createPresenter(ViewContext viewContext) {
    return new PremiumServicesDetailsPresenter(viewContext);
  }

  /**
   * The presenter's details are shown only after the request ends, and loading starts in
   * onRequestStarted below.
   */
  @Override public void onRequestFinished(boolean hasData) {
    presenter.hideProgress();
    ((PremiumServicesDetailsPresenter) presenter).showDetails();
  }

  @Override public void onRequestStarted() {
    presenter.showProgress();
    ((PremiumServicesDetailsPresenter) presenter).loadDetails();
  }

  @Override public String getScreenTitle() {
    return getString(isServiceActive() ? R.string.my_services_title : R.string.shop_for_more);
  }

  @Override public void onBackPressed() {
    // super.onBackPressed is not called, so the activity finishes itself here, right after the
    // session ends.
    AppSession.getInstance().endSession();

    finish();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs on every onCreate, so recreating the activity, for example on rotation, logs another
    // view event.
    trackServiceView();
  }

  @Override
  public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback task, ViewContext context) {
    showStatusDialog(getString(R.string.no_internet_connection), true);
    hideProgress();
    return true;
  }
}
