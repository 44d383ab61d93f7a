package unnamed;

import android.os.Bundle;

import com.peldeza.entities.SDTStep;
import com.peldeza.entities.SDTStepFirst;

/**
 * One page of the diagnostic steps. The step comes in the "sdtStep" argument; a first step is
 * shown by SdtFirstStepFragment, every other template by SdtStepPresenter.
 */
public class SdtStepFragment extends BaseDialogActivity {

    public static SdtStepFragment newInstance(SDTStep step) {
        Bundle args = new Bundle();
        args.putParcelable("sdtStep", step);
        SdtStepFragment fragment = new SdtStepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        SDTStep step = getArguments().getParcelable("sdtStep");
        if (step instanceof SDTStepFirst) {
            return new SdtFirstStepFragment(viewContext);
        }
        return new SdtStepPresenter(viewContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.destroy();
    }
}
