package unnamed;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.SDTStep;
import com.peldeza.entities.SDTStepBiDirectional;
import com.peldeza.entities.SDTStepLast;
import com.talleno.android.components.Button;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.concurrent.TimeUnit;

/**
 * A diagnostic step other than a first step. Two-way steps move back or forward, progress steps
 * wait (a timer step moves on by itself when its time is up, the reboot step when the host's
 * reboot call answers), and last steps close the flow, the call-support one after dialling.
 */
public class SdtStepPresenter extends BaseFragment {

    public TextView titleView, descriptionView, timerView;
    public ProgressBar progressBar;
    public Button leftButton, rightButton;
    public ImageView closeButton;
    public SDTStep step;
    public CountDownTimer countDownTimer;

    public SdtStepPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sdt_step;
    }

    @Override
    public void onInit() {
        titleView = findView(R.id.tvStepTitle);
        descriptionView = findView(R.id.tvStepDescription);
        timerView = findView(R.id.tvStepTimer);
        progressBar = findView(R.id.progressBarSDT);
        leftButton = findView(R.id.btnLeft);
        rightButton = findView(R.id.btnRight);
        closeButton = findView(R.id.btnClose);

        Bundle args = ((Fragment) viewContext).getArguments();
        step = args.getParcelable("sdtStep");
        bindStep();
    }

    public final void bindStep() {
        titleView.setText(step.getTitle());
        titleView.setVisibility(TextUtils.isEmpty(step.getTitle()) ? View.GONE : View.VISIBLE);
        descriptionView.setText(step.getDescription());
        switch (step.getSdtStepTemplateType()) {
            case "stepBehaviorBiDirectional":
                leftButton.setText(((SDTStepBiDirectional) step).getBtnLeftTitle());
                rightButton.setText(((SDTStepBiDirectional) step).getBtnRightTitle());
                break;
            case "stepBehaviorProgress":
                progressBar.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                break;
            case "stepBehaviorLast":
                leftButton.setVisibility(View.GONE);
                rightButton.setText(((SDTStepLast) step).isIssueResolved() ? R.string.done : R.string.sdt_call_customer_care);
                break;
        }
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(v -> ((ServiceCallback) getActivity()).onResult(false));
        leftButton.setOnClickListener(v -> ((ServiceCallback) getActivity()).onError(((SDTStepBiDirectional) step).getBackwardIndex()));
        rightButton.setOnClickListener(v -> {
            if (step instanceof SDTStepLast) {
                boolean resolved = ((SDTStepLast) step).isIssueResolved();
                if (!resolved) {
                    AppHelper.dialPhone(getActivity(), SessionManager.getInstance().getCustomerCareNumber());
                }
                ((ServiceCallback) getActivity()).onResult(resolved);
            } else {
                ((ServiceCallback) getActivity()).onError(step.getForwardIndex());
            }
        });
    }

    /**
     * A timer step starts counting when its page is shown.
     */
    @Override
    public void onResume() {
        long millis = getTimerMillis();
        if (millis == 0 || countDownTimer != null) return;
        timerView.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerView.setText(DateUtils.formatMinutesSeconds(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                timerView.setText(R.string.zero_time);
                countDownTimer = null;
                ((ServiceCallback) getActivity()).onError(step.getForwardIndex());
            }
        }.start();
    }

    public final long getTimerMillis() {
        switch (step.getSdtStepType()) {
            case "show30SecsCountDownTimer":
                return TimeUnit.SECONDS.toMillis(30);
            case "show2MinsCountDownTimer":
                return TimeUnit.MINUTES.toMillis(2);
        }
        return 0;
    }

    @Override
    public void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
