package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialog;
import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.UsageStatusActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;

import com.peldeza.PeldeZaMobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.account.AccountStore;
import unnamed.DialogBuilder2;
import unnamed.PurchaseTokenPresenter;
import unnamed.SessionManager;

/** Buying extra data tokens. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTokenActivityTest extends AccountTestSupport {

    @Before
    public void signInDemoUser() {
        SessionManager.getInstance().clearCachedEntities();
        SessionManager.getInstance().setKeepSignedIn(true);
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
    }

    static PurchaseTokenPresenter openWithPackages(PurchaseTokenActivity activity, int count) {
        PurchaseTokenPresenter presenter = (PurchaseTokenPresenter) activity.presenter;
        assertTrue(waitFor(() -> presenter.packageGroup.getChildCount() == count));
        return presenter;
    }

    static void choose(PurchaseTokenPresenter presenter, String productId) {
        for (int i = 0; i < presenter.packages.size(); i++) {
            if (presenter.packages.get(i).getProductId().equals(productId)) {
                ((RadioButton) presenter.packageGroup.getChildAt(i)).setChecked(true);
            }
        }
    }

    @Test
    public void buyingAPackageAddsItsDataToWhatIsLeft() {
        AccountStore.Account account = server.getStore().getAccount("DSS10000001");
        long before = account.tokenBytes;
        PurchaseTokenActivity activity = Robolectric.buildActivity(PurchaseTokenActivity.class).setup().get();
        PurchaseTokenPresenter presenter = openWithPackages(activity, server.getStore().tokenPackages.size());
        assertTrue(presenter.tokensAvailableText.getText().toString().contains(" GB"));

        choose(presenter, "103");
        RadioButton chosen = presenter.packageGroup.findViewById(presenter.packageGroup.getCheckedRadioButtonId());
        assertTrue(chosen.getText().toString().startsWith("3 GB Data Token (3.0 GB total)"));
        assertTrue(presenter.buyButton.isEnabled());
        presenter.buyButton.performClick();

        assertTrue(waitFor(() -> dialog(activity, DialogBuilder2.class) != null));
        DialogBuilder2 success = dialog(activity, DialogBuilder2.class);
        assertEquals(activity.getString(R.string.title_purchase_successful), success.title);
        assertEquals("3 GB has been added to your data tokens.", success.message);
        assertEquals(before + 3 * AccountStore.GB, account.tokenBytes);

        success.resultListener2.onResult("");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPackageNoLongerAvailableIsRefused() {
        AccountStore store = server.getStore();
        AccountStore.Account account = store.getAccount("DSS10000001");
        PurchaseTokenActivity activity = Robolectric.buildActivity(PurchaseTokenActivity.class).setup().get();
        PurchaseTokenPresenter presenter = openWithPackages(activity, store.tokenPackages.size());
        long before = account.tokenBytes;

        AccountStore.TokenPackage withdrawn = store.tokenPackage(110);
        store.tokenPackages.remove(withdrawn);
        try {
            choose(presenter, "110");
            presenter.buyButton.performClick();

            assertTrue(waitFor(() -> dialogMessage(activity) != null));
            assertEquals("The data package you chose is not available.", dialogMessage(activity));
            assertEquals(before, account.tokenBytes);
            assertTrue(presenter.buyButton.isEnabled());
        } finally {
            store.tokenPackages.add(withdrawn);
        }
    }
}
