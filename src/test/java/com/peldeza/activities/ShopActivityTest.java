package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialog;
import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static com.peldeza.activities.AccountTestSupport.pointAppAt;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;
import com.peldeza.entities.ProfileEntity;
import com.peldeza.entities.ShopBillingInfoEntity;
import com.peldeza.entities.input.HNSInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

import stubs.account.AccountStore;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity3;
import unnamed.ApiCallback;
import unnamed.AppHelper;
import unnamed.ConfirmDialogBuilder;
import unnamed.NortonServiceDetailsView;
import unnamed.PremiumServicesAdapter;
import unnamed.PremiumServiceViewHolder2;
import unnamed.PremiumServicesFragment;
import unnamed.PremiumServicesFragment2;
import unnamed.ServiceLocator;
import unnamed.ServicesView;
import unnamed.SessionManager;
import unnamed.TechSupportFragment;

/** Shop for more → a service's packages → add or remove; the security add-on's own screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest extends AccountTestSupport {

    ShopActivity shop;

    @Before
    public void signOut() {
        SessionManager.getInstance().logout();
        BaseActivity3.lastActiveTime = System.currentTimeMillis(); // active just now: no inactivity sign-out
    }

    @Test
    public void addsVoiceAndTheNextServicesHaveIt() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        Intent detailsIntent = openFromShop(PremiumServiceEntity::isVoice);
        ServicesView packages = packages(detailsIntent, 1);

        packages.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        confirm(packages.getActivity());

        assertTrue(waitUntil(() -> Long.valueOf(11).equals(server.getStore().findUser("demouser").services.get(1L))));
        shadowOf(shop).receiveResult(detailsIntent, Activity.RESULT_CANCELED, null);
        assertTrue(waitUntil(() -> SessionManager.getInstance().getServices().isActive(1)));
    }

    @Test
    public void voiceIsRefusedWhenTheAccountDoesNotQualify() {
        assertEquals(0, signIn(server, "smalluser", "Small@1234"));
        ServicesView packages = packages(openFromShop(PremiumServiceEntity::isVoice), 1);

        packages.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        confirm(packages.getActivity());

        assertTrue(waitUntil(() -> AppHelper.getString(R.string.error_qualify_voice).equals(dialogMessage(packages.getActivity()))));
        assertFalse(server.getStore().findUser("smalluser").services.containsKey(1L));
    }

    /** Tech support opens its own screen first; its Add lists the packages. The account lost the package meanwhile. */
    @Test
    public void removingAServiceTheAccountDoesNotHave() {
        AccountStore.Account account = server.getStore().findUser("demouser");
        account.services.put(3L, 31L);
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        Intent techIntent = openFromShop(PremiumServiceEntity::isTechSupport);
        assertEquals(TechSupportDetailsActivity.class.getName(), techIntent.getComponent().getClassName());
        TechSupportDetailsActivity tech = Robolectric.buildActivity(TechSupportDetailsActivity.class, techIntent).setup().get();
        TechSupportFragment techSupport = (TechSupportFragment) tech.presenter;
        assertTrue(techSupport.descriptionText.getText().toString().contains("1-800-555-0150"));
        techSupport.addButton.performClick();
        ServicesView packages = packages(shadowOf(tech).getNextStartedActivity(), 2);
        assertEquals(tech.getString(R.string.year), ((PremiumServiceViewHolder2) packages.recyclerView
                .findViewHolderForAdapterPosition(1)).monthView.getText().toString()); // the annual package

        account.services.remove(3L);
        packages.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        confirm(packages.getActivity());

        assertTrue(waitUntil(() -> "This service is not on your account.".equals(dialogMessage(packages.getActivity()))));
    }

    /** The active security add-on opens its screen: the PIN is copied, then the add-on removed. */
    @Test
    public void securityAddOnPinAndRemoval() {
        assertEquals(0, signIn(server, "smalluser", "Small@1234"));
        server.getStore().findUser("smalluser").services.put(2L, 21L);
        ServicesView packages = packages(openFromShop(PremiumServiceEntity::isNorton), 3);
        packages.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        PremiumServicesFragment fragment = (PremiumServicesFragment) packages.viewContext;
        Intent nortonIntent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        NortonServiceDetailsActivity norton = Robolectric.buildActivity(NortonServiceDetailsActivity.class, nortonIntent).setup().get();
        NortonServiceDetailsView view = (NortonServiceDetailsView) norton.presenter;
        String pin = SessionManager.getInstance().getServices().getNortonDownloadPin();
        assertEquals(6, pin.length());
        assertEquals(pin, view.pinCodeView.getText().toString());
        view.copyPinButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) norton.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pin, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        view.removeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(norton, AlertDialogBuilder.class).getView().findViewById(R.id.btnDialogPositive).performClick();
        assertTrue(waitUntil(() -> !server.getStore().findUser("smalluser").services.containsKey(2L)));
    }

    /** What the dashboard loads after sign-in and these screens read: the profile (the SAN) and the billing info (the access flags). */
    private static void loadDashboardData() {
        ServiceLocator locator = pointAppAt(server);
        Object[] loaded = new Object[2];
        locator.getProfileService().getProfile(new HNSInput()).enqueue(new ApiCallback<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity profile, int code) {
                SessionManager.getInstance().setProfile(profile);
                loaded[0] = profile;
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
        locator.getUserDetailsService().getShopBillingInfo(new HNSInput()).enqueue(new ApiCallback<ShopBillingInfoEntity>() {
            @Override
            public void onSuccess(ShopBillingInfoEntity info, int code) {
                SessionManager.getInstance().setShopBillingInfo(info);
                loaded[1] = info;
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
        assertTrue(waitUntil(() -> loaded[0] != null && loaded[1] != null));
    }

    /** Opens Shop for more and taps the first service that matches; returns the screen it starts. */
    private Intent openFromShop(Predicate<PremiumServiceEntity> wanted) {
        loadDashboardData();
        shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        RecyclerView list = ((PremiumServicesFragment2) shop.presenter).recyclerView;
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0));
        PremiumServicesAdapter adapter = (PremiumServicesAdapter) list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.services.size() && position < 0; i++) {
            if (wanted.test(adapter.services.get(i))) position = i;
        }
        assertTrue(position >= 0);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(shop).getNextStartedActivity();
    }

    /** The details screen for the intent, once its packages are listed. */
    private static ServicesView packages(Intent detailsIntent, int count) {
        assertEquals(PremiumServicesDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        PremiumServicesDetailsActivity details =
                Robolectric.buildActivity(PremiumServicesDetailsActivity.class, detailsIntent).setup().get();
        ServicesView[] view = new ServicesView[1];
        assertTrue(waitUntil(() -> {
            PremiumServicesFragment fragment = (PremiumServicesFragment)
                    details.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            view[0] = fragment == null ? null : (ServicesView) fragment.presenter;
            return view[0] != null && view[0].recyclerView.getAdapter() != null
                    && view[0].recyclerView.getAdapter().getItemCount() == count
                    && view[0].recyclerView.getChildCount() > 0;
        }));
        return view[0];
    }

    private static void confirm(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialogBuilder confirm = dialog((androidx.fragment.app.FragmentActivity) screen, ConfirmDialogBuilder.class);
        assertNotNull(confirm);
        confirm.getView().findViewById(R.id.btnDialogPositive).performClick();
    }
}
