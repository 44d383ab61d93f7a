package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.UsageStatusActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

import stubs.account.AccountStore;
import unnamed.BillingFragment;
import unnamed.InvoiceDetailPresenter;
import unnamed.InvoiceListFragment;
import unnamed.InvoiceListPresenter;
import unnamed.NavigationDrawerPresenter;
import unnamed.SessionManager;

/** The Billing tab's invoices, and one invoice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class BillingInvoicesTest extends AccountTestSupport {

    @Before
    public void signInDemoUser() {
        SessionManager.getInstance().clearCachedEntities();
        SessionManager.getInstance().setKeepSignedIn(true);
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
    }

    static InvoiceListFragment invoiceList(DashboardActivity activity) {
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("Billing");
        if (tab instanceof BillingFragment) {
            tab = tab.getChildFragmentManager().findFragmentByTag(BillingFragment.INVOICE_LIST_TAG);
        }
        return (InvoiceListFragment) tab;
    }

    @Test
    public void listsTheInvoicesAndShowsOne() throws Exception {
        AccountStore.Account account = server.getStore().getAccount("DSS10000001");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((NavigationDrawerPresenter) activity.presenter).tabHost.setCurrentTabByTag("Billing");
        assertTrue(waitFor(() -> invoiceList(activity) != null && invoiceList(activity).presenter != null
                && ((InvoiceListPresenter) invoiceList(activity).presenter).invoiceContainer != null
                && ((InvoiceListPresenter) invoiceList(activity).presenter).invoiceContainer.getChildCount() == account.invoices.size()));
        InvoiceListPresenter list = (InvoiceListPresenter) invoiceList(activity).presenter;
        assertTrue(list.balanceText.getText().toString().endsWith("$" + AccountStore.money(account.balanceCents)));
        assertEquals(View.GONE, list.noInvoicesText.getVisibility());

        list.invoiceContainer.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoiceDetailActivity.class.getName(), started.getComponent().getClassName());
        InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, started).setup().get();
        InvoiceDetailPresenter page = (InvoiceDetailPresenter) detail.presenter;
        assertTrue(waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null));

        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/html/", loaded.baseUrl);
        assertTrue(loaded.data.contains("href=\"invoice_detail.xsl\""));
        assertTrue(loaded.data.contains("<InvoiceNumber>" + account.invoices.get(0).number + "</InvoiceNumber>"));
        assertEquals(View.GONE, page.errorMessageView.getVisibility());
        try (InputStream xsl = RuntimeEnvironment.getApplication().getAssets().open("html/invoice_detail.xsl")) {
            assertNotNull(xsl);
        }
    }
}
