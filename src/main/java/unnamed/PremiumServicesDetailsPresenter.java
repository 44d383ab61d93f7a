package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.PremiumServicesDetailsActivity;
import com.peldeza.entities.PremiumServiceEntity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * One optional service's screen: the toolbar and the PremiumServicesFragment with the service's
 * packages. While a request runs an overlay keeps the packages from being tapped.
 */
public class PremiumServicesDetailsPresenter extends BaseFragment {

    public View overlayView;

    public PremiumServicesDetailsPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_premium_services_details_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getActivity().getScreenTitle(), view -> ((Activity) viewContext).onBackPressed());
    }

    @Override
    public void onInit() {
        overlayView = findView(R.id.overlayView);
        addServicesFragment();
    }

    /**
     * The fragment gets the service's id and name; without a service (the cart) it lists the
     * active ones. A recreated screen keeps the fragment it had.
     */
    public final void addServicesFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.fragmentContainer) != null) {
            return;
        }
        PremiumServiceEntity service = ((PremiumServicesDetailsActivity) viewContext).getPremiumService();
        Bundle args = new Bundle();
        if (service != null) {
            args.putLong("PremiumServiceID", service.getId());
            args.putString("PremiumServiceName", service.getName());
        }
        PremiumServicesFragment fragment = new PremiumServicesFragment();
        fragment.setArguments(args);
        fragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
    }

    public void loadDetails() {
        overlayView.setVisibility(View.VISIBLE);
    }

    public void showDetails() {
        overlayView.setVisibility(View.GONE);
    }
}
