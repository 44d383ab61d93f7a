/*
 * Lists premium services using ShopActivity's behaviour, but with its own presenter and the
 * my-services title. Opening a service sends plan entities to PlansActivity and shop-for-more
 * entries to ShopActivity; any other service falls back to ShopActivity's own handling.
 */
package com.peldeza.activities;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;

import unnamed.BaseFragment;
import unnamed.PremiumServicesPresenter;
import unnamed.ViewContext;

public class PremiumServicesActivity extends ShopActivity {

  @Override public BaseFragment createPresenter(ViewContext viewContext) {
    return new PremiumServicesPresenter(viewContext);
  }

  @Override public String getScreenTitle() {
    return getString(R.string.my_services_title);
  }

  @Override public void openServiceDetails(int extraRequestCode, PremiumServiceEntity service) {

    Class<?> activityClass = null;
    // The plan check runs first, so an entity that matches both checks opens PlansActivity.
    if (isServicePlanEntity(service)) {
      activityClass = PlansActivity.class;
    } else if (isShopForMoreService(service)) {
      activityClass = ShopActivity.class;
    }

    if (activityClass == null) {
      super.openServiceDetails(extraRequestCode, service);
      return;
    }

    openServiceDetailsScreen(extraRequestCode, service, activityClass, true);
  }
}
