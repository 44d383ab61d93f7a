package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.PurchaseTokenActivity;
import com.peldeza.entities.PackageEntity;
import com.peldeza.entities.PackagesEntity;
import com.peldeza.entities.UsageMeterInfoEntity;
import com.peldeza.entities.input.BandwidthInput;
import com.talleno.android.components.Button;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The token purchase screen of PurchaseTokenActivity: the data tokens left, the packages the
 * session holds, one to pick, and the buy button.
 */
public class PurchaseTokenPresenter extends BaseFragment {

    public TextView tokensAvailableText;
    public TextView noPackagesText;
    public RadioGroup packageGroup;
    public Button buyButton;
    public View overlayView;
    public final List<PackageEntity> packages = new ArrayList<>();
    public boolean viaPopup;
    public boolean viaSdt;

    public PurchaseTokenPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_purchase_token;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getString(R.string.buy_token), v -> getActivity().finish());
    }

    @Override
    protected void onInit() {
        tokensAvailableText = findView(R.id.txtTokensAvailable);
        noPackagesText = findView(R.id.txtNoPackages);
        packageGroup = findView(R.id.rgPackages);
        buyButton = findView(R.id.btnBuy);
        overlayView = findView(R.id.overlayView);
        buyButton.setEnabled(false);
    }

    @Override
    protected void setListeners() {
        packageGroup.setOnCheckedChangeListener((group, checkedId) -> buyButton.setEnabled(checkedId != View.NO_ID));
        buyButton.setOnClickListener(v -> buySelectedPackage());
    }

    public void setPurchaseViaPopup(boolean viaPopup) {
        this.viaPopup = viaPopup;
    }

    public void setPurchaseViaSdt(boolean viaSdt) {
        this.viaSdt = viaSdt;
    }

    public boolean isViaPopup() {
        return viaPopup;
    }

    public boolean isViaSdt() {
        return viaSdt;
    }

    /**
     * A request started.
     */
    public void refresh() {
        showProgress();
        overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * A request ended; without data and with nothing listed, the empty text shows.
     */
    public void setLoadingState(boolean hasData) {
        hideProgress();
        overlayView.setVisibility(View.GONE);
        if (!hasData && packages.isEmpty()) {
            noPackagesText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The buy button is enabled only while a package is picked.
     */
    public void setButtonEnabled(boolean enabled) {
        buyButton.setEnabled(enabled && packageGroup.getCheckedRadioButtonId() != View.NO_ID);
    }

    /**
     * Lists the session's packages, one choice each, and the tokens left from the usage meter.
     */
    public void showPackages() {
        UsageMeterInfoEntity usage = SessionManager.getInstance().getUsageMeterInfo();
        tokensAvailableText.setText(String.format("%s: %s", getString(R.string.tokens),
                usage != null ? StringUtils.valueOrDefault(usage.getDataTokensAvailable(), getString(R.string.title_not_available))
                        : getString(R.string.title_not_available)));

        packages.clear();
        packageGroup.clearCheck();
        packageGroup.removeAllViews();
        PackagesEntity entity = SessionManager.getInstance().getPackages();
        if (entity != null && entity.getPackages() != null) {
            packages.addAll(entity.getPackages());
        }
        for (int i = 0; i < packages.size(); i++) {
            PackageEntity item = packages.get(i);
            RadioButton option = new RadioButton(getActivity());
            option.setId(View.generateViewId());
            option.setTag(i);
            option.setText(String.format("%s  %s", item.getProductName().trim(),
                    item.isFree() ? getString(R.string.free) : getString(R.string.dollar_sign) + item.getPrice()));
            packageGroup.addView(option);
        }
        noPackagesText.setVisibility(packages.isEmpty() ? View.VISIBLE : View.GONE);
        buyButton.setEnabled(false);
    }

    public PackageEntity getSelectedPackage() {
        View checked = packageGroup.findViewById(packageGroup.getCheckedRadioButtonId());
        return checked == null ? null : packages.get((Integer) checked.getTag());
    }

    public final void buySelectedPackage() {
        PackageEntity selected = getSelectedPackage();
        if (selected == null) {
            return;
        }
        BandwidthInput input = new BandwidthInput();
        input.setProductId(StringUtils2.parseIntOrZero(selected.getProductId()));
        ((PurchaseTokenActivity) viewContext).purchaseBandwidth(input, selected.getProductName(),
                StringUtils2.parseFloatOrZero(selected.getPrice()));
    }
}
