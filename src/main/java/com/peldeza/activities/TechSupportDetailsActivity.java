package com.peldeza.activities;

import android.content.Intent;

import com.peldeza.PeldeZaMobile.R;

import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.TechSupportFragment;
import unnamed.ViewContext;

/**
 * The tech support service: how to reach support, and Add, which opens the service's packages with
 * the extras this screen was opened with.
 */
public class TechSupportDetailsActivity extends BaseActivity3 {

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new TechSupportFragment(viewContext);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.shop_for_more);
    }

    public void openPremiumServiceDetails() {
        Intent details = new Intent(this, PremiumServicesDetailsActivity.class);
        details.putExtras(getIntent());
        startActivity(details);
    }
}
