/*
 * Runs a self-diagnostic flow for the terminal: the launching Intent supplies an action, which
 * gets its steps from SdtStepFactory and is handed to the presenter, or the screen closes. The
 * presenter drives the flow through the ServiceCallback methods, where checkTerminalState queries
 * the terminal, onCancel triggers a reboot, and both report an outcome code back through onError
 * to the presenter's result view. onResult ends the screen, returning RESULT_OK with the original
 * Intent only when the result is true.
 */
package com.peldeza.activities;

import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.SDTActionEntity;
import com.peldeza.entities.input.SDTCommandInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.AppHelper;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ErrorInfo;
import unnamed.PresenterView;
import unnamed.SDTDiagnosticPresenter;
import unnamed.SdtStepFactory;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ViewContext;

public class SDTAutoDiagnosticActivity extends BaseActivity3
    implements ActivityCallbacks, PresenterView, ServiceCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen finishes without showing anything when the "sdtAction" extra is absent or
        // when the action's type is flagged as not available.
        if (getIntent().hasExtra("sdtAction")) {
            SDTActionEntity model = getIntent().getParcelableExtra("sdtAction");
            // Steps are attached before the availability check, so the presenter always receives
            // an action with its steps already filled in.
            model.setSdtSteps(SdtStepFactory.getStepsForAction(model.getSdtActionType()));
            if (!model.isActionTypeNotAvailable()) {
                ((SDTDiagnosticPresenter) presenter).showAction(model);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new SDTDiagnosticPresenter(viewContext);
    }

    @Override
    public void onRequestFinished(boolean loading) {
        // Ignored here
    }

    @Override
    public void onRequestStarted() {
    }

    /**
     * Returns false and shows nothing, unlike the other activities here that return true after
     * showing a no-connection dialog.
     */
    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback,
                                         ViewContext viewContext) {
        return false;
    }

    /**
     * Queries terminal state. The code passed to onError is 2 when attention is needed or the call
     * fails, and 1 otherwise. The attention flag is also saved with AppHelper.recordSdtTest.
     */
    @Override
    public void checkTerminalState() {
        SDTCommandInput input = new SDTCommandInput("getTerminalInfo");
        // Only the second callback argument is set, so this query is built differently from the
        // reboot request below, which passes this for all three.
        ApiCallback callback = new ApiCallback(null, this, null) {
            @Override
            public void onSuccess(Object response, int operation) {
                SDTActionEntity entity = (SDTActionEntity) response;
                AppHelper.recordSdtTest(entity.isAttentionNeeded());
                SDTAutoDiagnosticActivity.this.onError(entity.isAttentionNeeded() ? 2 : 1);
                AnalyticsLogger.getInstance()
                    .logEventWithStatusDetail(SDTAutoDiagnosticActivity.this.getApplicationContext(),
                        "SDT Terminal State Code API", "Success");
                // Logged under the manual label; when the entity has no action type, the
                // not-available title is logged in place of a type name.
                AnalyticsLogger.getInstance().logSdtTestResult(SDTAutoDiagnosticActivity.this.getApplicationContext(),
                    SDTAutoDiagnosticActivity.this.getString(R.string.manual)
                    , entity.isAttentionNeeded(),
                    entity.getStateCode(), entity.getSdtActionType() == null ? SDTAutoDiagnosticActivity.this.getString
                        (R.string.title_not_available) : entity
                        .getSdtActionType().getSDTActionTypeString());
            }

            @Override
            public void onFailure(String error, int errorCode) {
                SDTAutoDiagnosticActivity.this.onError(2);
                AnalyticsLogger.getInstance()
                    .logEventWithStatusDetail(SDTAutoDiagnosticActivity.this.getApplicationContext(),
                        "SDT Terminal State Code API", "Failure");
            }
        };
        ((ServiceLocator) serviceLocator).getSDTService().customer360(input).enqueue(callback);
    }

    /**
     * Forwards the code unchanged to the presenter, whatever the caller, including a successful
     * reboot, which sends 1.
     */
    @Override
    public void onError(int attentionNeeded) {
        ((SDTDiagnosticPresenter) presenter).showResult(attentionNeeded);
    }

    /**
     * Cancelling here starts a terminal reboot rather than closing the screen.
     */
    @Override
    public void onCancel() {
        rebootModem();
    }

    /**
     * Reboot terminal
     */
    public void rebootModem() {
        SDTCommandInput input = new SDTCommandInput("resetModem");
        ApiCallback callback = new ApiCallback(this, this, this) {
            @Override
            public void onSuccess(Object data,
                                  int operation) {
                // A successful reboot reports code 1, the same as a check that needs no attention;
                // a failed reboot shows the presenter's reboot-failure view instead of a code.
                SDTAutoDiagnosticActivity.this.onError(1);
                AnalyticsLogger.getInstance()
                    .logEventWithStatusDetail(SDTAutoDiagnosticActivity.this.getApplicationContext(), "SDT Reboot Terminal API",
                        "Success");
            }

            @Override
            public void onFailure(String error, int errorCode) {
                ((SDTDiagnosticPresenter) SDTAutoDiagnosticActivity.this.presenter).showRebootFailure();
                AnalyticsLogger.getInstance()
                    .logEventWithStatusDetail(SDTAutoDiagnosticActivity.this.getApplicationContext(), "SDT Reboot Terminal API",
                        "Failure");
            }
        };
        ((ServiceLocator) serviceLocator).getSDTService().rebootTerminal(input).enqueue(callback);
    }

    @Override
    public void onResult(boolean result) {
        // The Intent that launched the screen is returned as the result data; a false result
        // finishes with no result set.
        if (result) {
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }
}
