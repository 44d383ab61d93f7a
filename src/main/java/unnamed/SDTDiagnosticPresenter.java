package unnamed;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.SwipeableViewPager;
import com.peldeza.entities.SDTActionEntity;
import com.peldeza.entities.SDTStep;

import java.util.List;

/**
 * View of SDTAutoDiagnosticActivity: the action's steps, one page each, in a pager the user can't
 * swipe. Steps move through the host's ServiceCallback.onError(offset), which lands in showResult.
 */
public class SDTDiagnosticPresenter extends BaseFragment {

    public SwipeableViewPager stepPager;
    public TabsPagerAdapter stepAdapter;
    public SDTActionEntity action;

    public SDTDiagnosticPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sdt_auto_diagnostic_activity;
    }

    @Override
    public void onInit() {
        stepPager = findView(R.id.sdtViewPager);
        stepPager.setSwipeable(false);
    }

    public void showAction(SDTActionEntity action) {
        this.action = action;
        stepAdapter = new TabsPagerAdapter(getActivity().getSupportFragmentManager());
        for (SDTStep step : action.getSdtSteps()) {
            stepAdapter.addFragment(step.getTitle(), SdtStepFragment.newInstance(step));
        }
        stepPager.setAdapter(stepAdapter);
        stepPager.setCurrentItem(0, false);
    }

    /**
     * Moves by the given number of steps from the one shown: +1 is the next step, +2 skips one and
     * -1 goes back.
     */
    public void showResult(int offset) {
        int target = Math.max(0, Math.min(stepPager.getCurrentItem() + offset, stepAdapter.getCount() - 1));
        stepPager.setCurrentItem(target, false);
    }

    /**
     * A failed reboot ends on the flow's last step, which asks the user to call customer care.
     */
    public void showRebootFailure() {
        stepPager.setCurrentItem(stepAdapter.getCount() - 1, false);
    }

    public SDTStep getCurrentStep() {
        List<SDTStep> steps = action.getSdtSteps();
        return steps.get(stepPager.getCurrentItem());
    }
}
