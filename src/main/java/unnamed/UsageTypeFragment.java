package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.peldeza.activities.UsageStatusActivity;

/**
 * One page of a month: plan data (UsageStatusFragment) or bonus zone (BonusZoneUsageFragment),
 * chosen by the "usageType" argument. Its arguments also carry "usageMonth".
 */
public class UsageTypeFragment extends BaseDialogActivity implements BuyTokensNavigator {

    public static final int PLAN_DATA = 0;
    public static final int BONUS_ZONE = 1;

    public static UsageTypeFragment newInstance(boolean isCurrentMonth, int usageType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("usageMonth", isCurrentMonth);
        bundle.putInt("usageType", usageType);
        UsageTypeFragment fragment = new UsageTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        if (getArguments() != null && getArguments().getInt("usageType", PLAN_DATA) == BONUS_ZONE) {
            return new BonusZoneUsageFragment(viewContext);
        }
        return new UsageStatusFragment(viewContext);
    }

    /**
     * While the page's own view is still being made, the month page's view stands in, so the
     * presenter can find the pager around it.
     */
    @Override
    public View getRootView() {
        if (getView() != null) {
            return getView();
        }
        Fragment parent = getParentFragment();
        return parent != null ? parent.getView() : presenter.getView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getParentFragment() instanceof UsageMonthFragment) {
            ((UsageMonthFragment) getParentFragment()).bindPage(this);
        }
    }

    public boolean isViewReady() {
        return presenter != null && presenter.getView() != null;
    }

    public void updateUsage() {
        if (!isViewReady()) return;
        if (presenter instanceof BonusZoneUsageFragment) {
            ((BonusZoneUsageFragment) presenter).refreshViews();
        } else {
            ((UsageStatusFragment) presenter).refreshUsage();
        }
    }

    public void updateGraph() {
        if (!isViewReady()) return;
        if (presenter instanceof BonusZoneUsageFragment) {
            ((BonusZoneUsageFragment) presenter).loadData();
        } else {
            ((UsageStatusFragment) presenter).loadUsageData();
        }
    }

    public void setCyclePeriod(String label) {
        if (!isViewReady()) return;
        if (presenter instanceof BonusZoneUsageFragment) {
            ((BonusZoneUsageFragment) presenter).setDataCycle(label);
        } else {
            ((UsageStatusFragment) presenter).setCycleText(label);
        }
    }

    @Override
    public void openBuyTokens() {
        if (getActivity() instanceof UsageStatusActivity) {
            ((UsageStatusActivity) getActivity()).openBuyTokens();
        }
    }
}
