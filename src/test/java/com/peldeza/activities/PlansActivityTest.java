package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialog;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.account.AccountStore;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity3;
import unnamed.BillingPlanFragment;
import unnamed.BillingPlansPresenter;
import unnamed.ConfirmDialogBuilder;
import unnamed.PlanFragment;
import unnamed.PlanPricingFragment;
import unnamed.PlanViewHolder;
import unnamed.PremiumServicesFragment2;
import unnamed.SessionManager;

/** My services → the service plan → the plans → one plan's price → change; the account's plan changes. */
@RunWith(RobolectricTestRunner.class)
public class PlansActivityTest extends AccountTestSupport {

    PremiumServicesActivity servicesScreen;

    @Before
    public void signOut() {
        SessionManager.getInstance().logout();
        BaseActivity3.lastActiveTime = System.currentTimeMillis(); // active just now: no inactivity sign-out
    }

    @Test
    public void changesThePlanAtTheStandardPrice() {
        assertEquals(0, signIn(server, "smalluser", "Small@1234"));
        PlanPricingFragment pricing = openPricing("Select 10 GB", "Select 50 GB");

        assertEquals(View.VISIBLE, pricing.promoPriceRadio.getVisibility());
        assertEquals("99.99 per month", pricing.standardPriceRadio.getText().toString());
        pricing.standardPriceRadio.setChecked(true);
        pricing.leftButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(pricing.getActivity(), AlertDialogBuilder.class));
        confirm(pricing);

        AccountStore.Account account = server.getStore().findUser("smalluser");
        assertTrue(waitUntil(() -> "Select 50 GB".equals(account.planName)));
        assertEquals("NoPromotion", account.packageType);
        assertTrue(waitUntil(() -> SessionManager.getInstance().isWiredFlag())); // the app's answer comes after the store's change
        planRow("Select 50 GB");
    }

    @Test
    public void promoPriceNeedsTheTermsFirst() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        PlanPricingFragment pricing = openPricing("Select 50 GB", "Select 100 GB");

        pricing.promoPriceRadio.setChecked(true);
        pricing.leftButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(pricing.getActivity(), ConfirmDialogBuilder.class));
        AlertDialogBuilder terms = dialog(pricing.getActivity(), AlertDialogBuilder.class);
        assertNotNull(terms);
        terms.getView().findViewById(R.id.btnDialogPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(pricing);

        AccountStore.Account account = server.getStore().findUser("demouser");
        assertTrue(waitUntil(() -> "Select 100 GB".equals(account.planName)));
        assertEquals("tier1", account.packageType);
    }

    /** My services' first row is the plan; its click opens the plans, and the wanted plan's View price its pricing. */
    private PlanPricingFragment openPricing(String currentPlan, String wantedPlan) {
        PlanViewHolder planRow = planRow(currentPlan);
        planRow.itemView.performClick();
        Intent plansIntent = shadowOf(servicesScreen).getNextStartedActivity();
        assertEquals(PlansActivity.class.getName(), plansIntent.getComponent().getClassName());

        PlansActivity plans = Robolectric.buildActivity(PlansActivity.class, plansIntent).setup().get();
        BillingPlansPresenter presenter = (BillingPlansPresenter) plans.presenter;
        assertTrue(waitUntil(() -> presenter.viewPager.getAdapter() != null && presenter.viewPager.getAdapter().getCount() == 4));
        presenter.viewPager.setCurrentItem(1);
        PlanFragment[] page = new PlanFragment[2]; // the wanted plan's page, the current plan's page
        assertTrue(waitUntil(() -> {
            for (Fragment fragment : plans.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BillingPlanFragment && fragment.getView() != null) {
                    String name = ((BillingPlanFragment) fragment).getPlan().getName();
                    int i = wantedPlan.equals(name) ? 0 : currentPlan.equals(name) ? 1 : -1;
                    if (i >= 0) page[i] = (PlanFragment) ((BillingPlanFragment) fragment).presenter;
                }
            }
            return page[0] != null && page[1] != null;
        }));
        assertEquals(View.GONE, page[1].viewPriceButton.getVisibility()); // no price or upgrade on the current plan
        assertEquals(View.GONE, page[1].upgradeButton.getVisibility());
        assertEquals(View.VISIBLE, page[0].upgradeButton.getVisibility());
        page[0].viewPriceButton.performClick();

        Intent pricingIntent = shadowOf(plans).getNextStartedActivity();
        assertEquals(PlanPricingActivity.class.getName(), pricingIntent.getComponent().getClassName());
        PlanPricingActivity pricing = Robolectric.buildActivity(PlanPricingActivity.class, pricingIntent).setup().get();
        return (PlanPricingFragment) pricing.presenter;
    }

    /** Opens My services; its first row shows the given plan. */
    private PlanViewHolder planRow(String plan) {
        servicesScreen = Robolectric.buildActivity(PremiumServicesActivity.class).setup().get();
        RecyclerView list = ((PremiumServicesFragment2) servicesScreen.presenter).recyclerView;
        assertTrue(waitUntil(() -> list.findViewHolderForAdapterPosition(0) instanceof PlanViewHolder
                && ("Service Plan " + plan).equals(((PlanViewHolder) list.findViewHolderForAdapterPosition(0)).currentPlanView.getText().toString())));
        return (PlanViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    private static void confirm(PlanPricingFragment pricing) {
        ConfirmDialogBuilder confirm = dialog(pricing.getActivity(), ConfirmDialogBuilder.class);
        assertNotNull(confirm);
        confirm.getView().findViewById(R.id.btnDialogPositive).performClick();
    }
}
