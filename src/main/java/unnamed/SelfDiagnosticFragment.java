package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.peldeza.entities.SDTActionEntity;
import com.peldeza.service.SDTService;

/**
 * The self diagnostic tab. A manual run starts SDTService with a ResultReceiver; the service
 * answers with code 1133 and the diagnosed action under "sdtAction" (null when the call failed,
 * which the service also broadcasts as sdtApiFail for the host's error dialog).
 */
public class SelfDiagnosticFragment extends BaseDialogActivity {

    public ResultReceiver resultReceiver;
    public boolean testRunning;

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new SelfDiagnosticPresenter(viewContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 1133 && isAdded()) {
                    onDiagnosticResult(resultData.getParcelable("sdtAction"));
                }
            }
        };
    }

    public void startDiagnostic() {
        if (testRunning) return;
        testRunning = true;
        ((SelfDiagnosticPresenter) presenter).showRunning(true);
        Intent intent = new Intent(getActivity(), SDTService.class);
        intent.putExtra("isAutoSDTTest", false);
        intent.putExtra("resultReceiver", resultReceiver);
        getActivity().startService(intent);
    }

    /**
     * A fully operational system gets the "looks great" dialog; one that needs attention opens the
     * diagnostic steps; a code that maps to no action gets the something-went-wrong dialog.
     */
    public void onDiagnosticResult(SDTActionEntity action) {
        testRunning = false;
        ((SelfDiagnosticPresenter) presenter).showRunning(false);
        if (action == null) return;
        BaseActivity3 host = (BaseActivity3) getActivity();
        if (action.isActionTypeNotAvailable()) {
            host.showSomethingWentWrongDialog();
            return;
        }
        AppHelper.recordSdtTest(action.isAttentionNeeded());
        ((SelfDiagnosticPresenter) presenter).showLastResult();
        if (action.isAttentionNeeded()) {
            host.startDiagnosticActivity(action);
        } else {
            host.showPerformanceGreatDialog();
        }
    }
}
