/*
 * Shows one step of a guided troubleshooting flow, built from an SDTStepFirst taken from the
 * hosting fragment's arguments, and reports the user's choices to the host activity, which is cast
 * to ServiceCallback on each report. onInit finds the views, binds the step and then decorates the
 * description, so the views exist before binding. The step type string picks the setup (a
 * five-minute countdown, a hidden close button) and the callbacks sent: onResult, onError carrying
 * a forward index, onCancel or checkTerminalState. The countdown also reports onError when it runs
 * out.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.KbArticleDetailsActivity;
import com.peldeza.activities.PurchaseTokenActivity;
import com.peldeza.entities.KbArticle;
import com.peldeza.entities.SDTStepFirst;
import com.talleno.android.components.Button;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.concurrent.TimeUnit;

public class SdtFirstStepFragment extends BaseFragment {

    /**
     * View references are filled in onInit; step stays null when the fragment has no arguments.
     */
    public ProgressBar progressBar;
    public TextView tvStepTitle, descriptionView, timerView;
    public Button button;
    public Group groupFirstStepInfo;
    public AppCompatImageView indicatorView;
    public ImageView closeButton;
    public SDTStepFirst step;
    /**
     * Created only for the countdown step type; cancelCountDown does nothing while it is null.
     */
    public CountDownTimer countDownTimer;

    public SdtFirstStepFragment(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sdt_first_step;
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(v -> {
            // Only the token-purchase and KB-article types ask the host to close with a refresh;
            // every other type reports false.
            boolean closeWithRefresh = step.getSdtStepType().equals("dataExceededBuyToken")
                    || step.getSdtStepType().equals("wasDisabledShowKBArticle");
            ((ServiceCallback) getActivity()).onResult(closeWithRefresh);
        });

        // forward clicks to be consumed depending on the type of step
        button.setOnClickListener(v -> {
            // A health-check step does not navigate. It swaps the button for the progress bar and
            // waits for the host through checkTerminalState.
            boolean onlyNavigationRequired = step.getSdtStepType().equalsIgnoreCase("checkSystemHealthAgain");
            // For every other type the host is first sent to the forward index, then the switch
            // may add a second callback, e.g. a rebootApi step calls onError(forwardIndex) and
            // then onCancel.
            if (onlyNavigationRequired) {
                // hide the button and show progress bar to indicate loading
                button.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

            } else
                navigateToIndex(step.getForwardIndex());


            // the action here is based on the step type
            switch (step.getSdtStepType()) {
                // Types not listed here only get the forward navigation above.
                case "rebootApi":
                    continueFlow();
                    break;
                case "checkSystemHealthAgain":
                    ((ServiceCallback) getActivity()).checkTerminalState();
                    break;
                case "dataExceededBuyToken":
                    openPurchaseToken();
                    break;
                case "wasDisabledShowKBArticle":
                    // wa is disabled
                    ((ServiceCallback) getActivity()).onResult(true);
                    break;
            }
        });
    }

    @Override
    public void onInit() {
        // Each result is cast to the widget class the layout is expected to hold; a different
        // class in the layout throws ClassCastException here.
        progressBar = (ProgressBar) findView(R.id.progressBarSDT);
        tvStepTitle = (TextView) findView(R.id.tvStepTitle);
        timerView = (TextView) findView(R.id.tvStepTimer);
        descriptionView = (TextView) findView(R.id.tvStepDescription);
        button = (Button) findView(R.id.btnRight);
        indicatorView = (AppCompatImageView) findView(R.id.vIndicator);
        groupFirstStepInfo = (Group) findView(R.id.groupFirstStepInfo);
        closeButton = (ImageView) findView(R.id.btnClose);


        // Binding needs the views found above, and applyKbLink reads the step bound here, so this
        // order has to stay.
        readArguments();

        applyKbLink();

    }

    public final void startCountDown() {
        // Runs 300000 ms, five minutes, ticking each second; e.g. 61000 ms left gives 61 seconds
        // for DateUtils.formatMinutesSeconds.
        countDownTimer = new CountDownTimer(300000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                timerView.setText(DateUtils.formatMinutesSeconds(seconds));
            }

            @Override
            public void onFinish() {
                // On expiry the timer shows zero and, if a step and a ServiceCallback host still
                // exist, the host is sent to the forward index; the checks cover a fragment
                // detached meanwhile.
                timerView.setText(R.string.zero_time);
                cancelCountDown();
                if (step != null && getActivity() != null && getActivity() instanceof ServiceCallback) {
                    ((ServiceCallback) getActivity()).onError(step.getForwardIndex());
                }
            }
        };

        // We start CountDownTimer with delay
        new Handler().postDelayed(() -> {
            // Starts one second after binding; new Handler() uses the calling thread's Looper, so
            // bindStep has to run on a Looper thread such as the main thread.
            countDownTimer.start();
        }, 1000L);

    }

    /**
     * Forward navigation is delivered through the host's onError callback with the target index.
     */
    public void navigateToIndex(int index) {
        ((ServiceCallback) getActivity()).onError(index);
    }

    public void cancelCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public void readArguments() {
        // viewContext is cast to Fragment, so this view works only with a Fragment context, whose
        // arguments hold the step.
        Bundle args = ((Fragment) viewContext).getArguments();
        if (args == null) return;
        // A missing "sdtStep" entry leaves step null, and bindStep then returns at once.
        step = args.getParcelable("sdtStep");
        bindStep(step);
    }

    public Point getIndicatorPosition() {
        // Position is relative to the indicator's parent, truncated to whole pixels.
        Point p = new Point();
        p.x = (int) indicatorView.getX();
        p.y = (int) indicatorView.getY();
        return p;
    }

    /**
     * Makes the last portion of the description a clickable link
     * that opens the kb article
     */
    public final void applyKbLink() {
        // Link range is start = length - (linkWord + 1), end = length - 1; e.g. a 40-character
        // description with a 4-character link word passes 35 and 39.
        if (step.getSdtStepType().equals("wasDisabledShowKBArticle")) {
            // link text at the end of the description
            String clickHere = getString(R.string.here);
            String description = step.getDescription();
            descriptionView.setText(AppHelper.makeClickableSpan(
                    descriptionView,
                    description,
                    false,
                    getActivity().getResources().getColor(R.color.azul),
                    description.length() - (clickHere.length() + 1),
                    description.length() - 1,
                    () -> {
                        // The article screen also finishes the host activity; a screen view is
                        // logged after it opens.
                        openKbArticle(getActivity());
                        AnalyticsLogger.getInstance().logScreenView(getActivity(), "SDT WAS KB Article View");
                    }
            ));
        }
    }

    public void openPurchaseToken() {
        // open purchase token with indication that start came from this screen
        Intent purchaseTokenIntent = new Intent(getActivity(), PurchaseTokenActivity.class);
        // Once the purchase screen is started, the host gets a result of true.
        purchaseTokenIntent.putExtra("isToPurchaseTokenViaSDT", true);
        getActivity().startActivity(purchaseTokenIntent);

        ((ServiceCallback) getActivity()).onResult(true);
    }

    public void continueFlow() {
        ((ServiceCallback) getActivity()).onCancel();
    }

    /**
     * Opens the kb article and closes the host screen
     */
    public final void openKbArticle(BaseView host) {
        // The article is built locally from string resources with id "0", not fetched.
        KbArticle article = new KbArticle(
                String.valueOf(0),
                getString(R.string.was_article_title),
                getString(R.string.was_article_category),
                getString(R.string.sdt_step_wa_disabled_see_kb_url)
        );

        // open the article
        Intent intent = new Intent(host, KbArticleDetailsActivity.class);
        intent.putExtra("Article", article);
        host.startActivity(intent);
        // Finishing the host right after the launch removes it from the back stack, so leaving the
        // article does not return to this flow.
        host.finish();

    }

    // region binder method
    public void bindStep(SDTStepFirst step) {
        // A null step leaves the views as inflated.
        if (step == null) return;
        tvStepTitle.setText(step.getTitle());
        descriptionView.setText(step.getDescription());
        button.setText(step.getBtnTitle());
        groupFirstStepInfo.setVisibility(step.isStepInfoNeeded() ? View.VISIBLE : View.GONE);
        // The title view is hidden when the title is null or empty.
        tvStepTitle.setVisibility(TextUtils.isEmpty(step.getTitle()) ? View.GONE : View.VISIBLE);

        // Type checks here ignore case; the countdown type swaps the button for the progress bar
        // and timer, and the health-check type hides the close button so only the main button
        // remains.
        if (step.getSdtStepType().equalsIgnoreCase("show5MinsCountDownTimer")) {
            // show and hide some views for timer
            progressBar.setVisibility(View.VISIBLE);
            timerView.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            // starting timer
            startCountDown();
        } else if (step.getSdtStepType().equalsIgnoreCase("checkSystemHealthAgain")) {
            closeButton.setVisibility(View.GONE);
        }
    }
    // endregion
}
