/*
 * Lets the user buy bandwidth token packages. On creation it records from two extras whether the
 * purchase was reached via popup or via SDT, logs the view, and then chains two requests:
 * usage-meter info first, then the package list. The package list loads whether the usage-meter
 * request succeeds or fails. Packages are cached in SessionManager for the presenter, and a null
 * package result shows a dialog that closes the screen. purchaseBandwidth disables the buy button
 * while its request runs, re-enables it on either outcome, and logs the package name, price and
 * entry route.
 */
package com.peldeza.activities;

import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.HNSEntity;
import com.peldeza.entities.PackagesEntity;
import com.peldeza.entities.UsageMeterInfoEntity;
import com.peldeza.entities.input.BandwidthInput;
import com.peldeza.entities.input.HNSInput;

import unnamed.BaseFragment;
import unnamed.DialogBuilder2;
import unnamed.ViewContext;
import unnamed.PurchaseTokenPresenter;
import unnamed.PresenterView;
import unnamed.ActivityCallbacks;
import unnamed.BaseActivity3;
import unnamed.SessionManager;
import unnamed.ResultListener2;
import unnamed.ErrorInfo;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.ServiceLocator;

public class PurchaseTokenActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {

  @Override public boolean requiresConnection() {
    return true;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // The two route flags are set on the presenter before any request starts, so every purchase
    // logged later carries them.
    super.onCreate(savedInstanceState);

    ((PurchaseTokenPresenter) presenter)
        .setPurchaseViaPopup(getBooleanExtraValue("isToPurchaseTokenViaPopup", false));
    ((PurchaseTokenPresenter) presenter)
        .setPurchaseViaSdt(getBooleanExtraValue("isToPurchaseTokenViaSDT", false));
    AnalyticsLogger.getInstance().logTokenDetail(this);
    // Only the usage-meter request starts here; the package request is started from its callbacks.
    loadUsageMeter();
  }

  public void loadBandwidthPackages() {
    ((ServiceLocator) serviceLocator).getBandwidthService()
        .retrieveBandwidthPackages(new HNSInput())
        .enqueue(new ApiCallback(this, this, this) {
          @Override public void onSuccess(Object result, int status) {
            PackagesEntity packages = (PackagesEntity) result;
            // A null package result skips caching and the success analytics, and shows the
            // empty-list dialog instead.
            if (packages == null) {
              showEmptyTokenList();
              return;
            }
            // Packages are stored in the session before the presenter is told to show them.
            SessionManager.getInstance().setPackages(packages);
            ((PurchaseTokenPresenter) presenter).showPackages();
            AnalyticsLogger logger = AnalyticsLogger.getInstance();
            PurchaseTokenActivity.this.hideProgress();
            logger.logEventWithStatusDetail(PurchaseTokenActivity.this, "getBandwidthInfo API", "Success");
          }

          @Override public void onFailure(String info, int status) {
            showStatusDialog(info, true);
            onRequestFinished(false);
            AnalyticsLogger logger = AnalyticsLogger.getInstance();
            PurchaseTokenActivity.this.hideProgress();
            logger.logEventWithStatusDetail(PurchaseTokenActivity.this, "getBandwidthInfo API", "Failure");
          }
        });
  }

  public void loadUsageMeter() {
    ((ServiceLocator) serviceLocator).getBandwidthService()
        .getUsageMeterInfo(new HNSInput())
        .enqueue(new ApiCallback(this, this, this) {
          @Override public void onSuccess(Object result, int status) {
            UsageMeterInfoEntity info = (UsageMeterInfoEntity) result;
            // The result is cached as it comes, null included, with no check.
            SessionManager.getInstance().setUsageMeterInfo(info);
            AnalyticsLogger logger = AnalyticsLogger.getInstance();
            PurchaseTokenActivity.this.hideProgress();
            logger.logEventWithStatusDetail(PurchaseTokenActivity.this, "getUsageMeterInfo2 API", "Success");
            loadBandwidthPackages();
          }

          // A usage-meter failure is not shown to the user; only analytics records it before the
          // package load goes on.
          @Override public void onFailure(String errorMessage, int status) {
            AnalyticsLogger logger = AnalyticsLogger.getInstance();
            PurchaseTokenActivity.this.hideProgress();
            logger.logEventWithStatusDetail(PurchaseTokenActivity.this, "getUsageMeterInfo2 API", "Failure");
            loadBandwidthPackages();
          }
        });
  }


  /**
   * The dialog can be cancelled. Whenever its listener is called, with any result, the activity
   * finishes.
   */
  public void showEmptyTokenList() {
    ResultListener2 listener = new ResultListener2() {
      @Override public void onResult(String result) {
        finish();
      }
    };

    DialogBuilder2 dialog = new DialogBuilder2();
    dialog.setMessage(getString(R.string.empty_token_list));
    dialog.setCancelable(true);
    dialog.setResultListener(listener);
    dialog.show(getSupportFragmentManager(), ChatActivity.class.getSimpleName());
  }

  @Override public BaseFragment createPresenter(ViewContext viewContext) {
    return new PurchaseTokenPresenter(viewContext);
  }

  /**
   * The package-failure path and onNetworkError both pass false here.
   */
  @Override public void onRequestFinished(boolean hasData) {
    ((PurchaseTokenPresenter) presenter).setLoadingState(hasData);
  }

  @Override public void onRequestStarted() {
    ((PurchaseTokenPresenter) presenter).refresh();
  }

  /**
   * The bandwidth input is sent as the request body; packageName and price are used only for the
   * analytics events.
   */
  public void purchaseBandwidth(BandwidthInput bandwidth, final String packageName,
      final float price) {
    // The buy button is disabled first and re-enabled in both callbacks, which blocks repeat taps
    // while the purchase is pending. Exceptions from building or enqueuing the request are only
    // printed.
    try {
      ((PurchaseTokenPresenter) presenter).setButtonEnabled(false);
      ((ServiceLocator) serviceLocator).getBandwidthService()
          .addBandwidthPackages(bandwidth)
          .enqueue(new ApiCallback(this, this, this) {
            @Override public void onSuccess(Object result, int status) {
              ((PurchaseTokenPresenter) presenter).setButtonEnabled(true);
              HNSEntity entity = (HNSEntity) result;

              AnalyticsLogger logger = AnalyticsLogger.getInstance();
              PurchaseTokenActivity.this.hideProgress();
              logger.logBuyToken(PurchaseTokenActivity.this, packageName, price, "Success",
                  ((PurchaseTokenPresenter) presenter).isViaPopup(),
                  ((PurchaseTokenPresenter) presenter).isViaSdt());

              DialogBuilder2 dialog = new DialogBuilder2();
              dialog.setTitle(getString(R.string.title_purchase_successful));
              // The server's message is the dialog body. Acknowledging the dialog sets RESULT_OK
              // and finishes the screen.
              String msg = entity.getMessage();
              dialog.setMessage(msg);
              dialog.setResultListener(new ResultListener2() {
                @Override public void onResult(String result) {
                  setResult(RESULT_OK);
                  finish();
                }
              });
              PurchaseTokenActivity.this.hideProgress();
              // If the activity is already finishing, no dialog is shown, so this path never sets
              // RESULT_OK.
              if (!isFinishing()) {
                // The dialog is tagged with this callback's class name
                dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
              }
            }

            @Override public void onFailure(String info, int status) {
              ((PurchaseTokenPresenter) presenter).setButtonEnabled(true);
              showStatusDialog(info, true);
              AnalyticsLogger logger = AnalyticsLogger.getInstance();
              PurchaseTokenActivity.this.hideProgress();
              logger.logBuyToken(PurchaseTokenActivity.this, packageName, price, "Failure",
                  ((PurchaseTokenPresenter) presenter).isViaPopup(),
                  ((PurchaseTokenPresenter) presenter).isViaSdt());
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback task, ViewContext context) {
    showStatusDialog(getString(R.string.no_internet_connection), true);
    // Passes false to the presenter's loading state and shows the no-connection dialog; progress
    // is not hidden here.
    onRequestFinished(false);
    return true;
  }
}
