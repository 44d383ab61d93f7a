/*
 * Edits the user's profile. The form is filled from the profile cached in SessionManager, and
 * submitting sends a ProfileInput to the profile service. On success, the same input is copied
 * into the cached profile and the activity finishes with RESULT_OK and the "ClearTAG" extra. The
 * request in flight is kept so that leaving with back can cancel it.
 */
package com.peldeza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.ProfileEntity;
import com.peldeza.entities.SuccessEntity;
import com.peldeza.entities.input.ProfileInput;

import unnamed.StringUtils;
import unnamed.BaseFragment;
import unnamed.ViewContext;
import unnamed.ProfileEditPresenter;
import unnamed.PresenterView;
import unnamed.ActivityCallbacks;
import unnamed.BaseActivity3;
import unnamed.SessionManager;
import unnamed.ResultListener2;
import unnamed.ErrorInfo;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.ServiceLocator;

public class ProfileEditActivity extends BaseActivity3
    implements ActivityCallbacks, ResultListener2, PresenterView {

  /**
   * Set to true only in the update success callback; returnResult sends it back to the caller.
   */
  public boolean profileUpdated;
  /**
   * Holds the last enqueued update call so that onBackPressed can cancel it; it stays null until
   * submitProfile gets that far.
   */
  public ErrorInfo<SuccessEntity> updateRequest;

  @Override public boolean requiresConnection() {
    return true;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initView runs even when no profile is cached; in that case the form is left unfilled.
    ProfileEntity profile = SessionManager.getInstance().getProfile();
    ((ProfileEditPresenter) presenter).initView();

    if (profile == null) return;

    ((ProfileEditPresenter) presenter).showProfile(profile);
  }

  @Override public BaseFragment createPresenter(ViewContext viewContext) {
    return new ProfileEditPresenter(viewContext);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();

    // Cancelling is skipped when no update was ever started.
    if (updateRequest != null) {
      updateRequest.cancel();
    }
  }

  public void returnResult() {
    Intent data = new Intent();
    data.putExtra("ClearTAG", profileUpdated);
    setResult(RESULT_OK, data);
    finish();
  }


  @Override public void onRequestFinished(boolean hasData) {

  }

  public void saveInput(ProfileInput input) {
    if (input == null) return;

    // An address-only input changes only the address; any other input updates account and payment
    // fields and leaves the address unchanged.
    if (input.isUpdateAddressOnly()) {
      updateAddress(input);
    } else {
      updateAccount(input);
      updatePayment(input);
    }
  }

  public final void updateAccount(ProfileInput input) {
    ProfileEntity profile = SessionManager.getInstance().getProfile();

    // Fields are written into the session's own profile object, which is then set back; the method
    // does nothing if the input, the profile or its account info is missing.
    if (input == null || profile == null || profile.getAccountInfo() == null) return;

    profile.getAccountInfo().setEmail(input.getEmail());
    profile.getAccountInfo().setHomePhone(input.getHomePhone());
    profile.getAccountInfo().setWorkPhone(input.getWorkPhone());
    profile.setRecoveryEmail(input.getRecoveryEmail());
    profile.setRecoveryTextNumber(input.getRecoveryTextNumber());

    SessionManager.getInstance().setProfile(profile);
  }

  public final void updateAddress(ProfileInput input) {
    ProfileEntity profile = SessionManager.getInstance().getProfile();

    if (input == null || profile == null || profile.getAddressInfo() == null) return;

    profile.getAddressInfo().setAddress(input.getAddress());
    profile.getAddressInfo().setCity(input.getCity());
    profile.getAddressInfo().setState(input.getState());
    profile.getAddressInfo().setZipCode(input.getZip());

    SessionManager.getInstance().setProfile(profile);
  }

  public final void updatePayment(ProfileInput input) {
    ProfileEntity profile = SessionManager.getInstance().getProfile();

    if (input == null || profile == null) return;

    // The bill type is always copied. Bank and card details are copied only into sections the
    // profile already has, so no new payment section is created.
    profile.setBillType(input.getBillType());

    if (profile.getPaymentInfoDD() != null) {
      profile.getPaymentInfoDD().setBankAccNum(input.getBankAccountNumber());
      profile.getPaymentInfoDD().setBankRoutingNum(input.getBankRoutingNumber());
    }

    if (profile.getPaymentInfoCC() != null) {
      profile.getPaymentInfoCC().setCcNum(input.getCcNum());
      profile.getPaymentInfoCC().setCcExp(input.getCcExpiry());
      profile.getPaymentInfoCC().setCardType(input.getCardType());
      profile.getPaymentInfoCC().setCvvNumber(input.getCvvNumber());
    }
  }

  public void submitProfile(final ProfileInput input) {
    if (input == null) return;

    // A card number takes precedence over a bank account number; if both are empty, the
    // presenter's bill type is left as it was.
    if (!TextUtils.isEmpty(input.getCcNum())) {
      ((ProfileEditPresenter) presenter).setBillType("Credit Card");
    } else if (!TextUtils.isEmpty(input.getBankAccountNumber())) {
      ((ProfileEditPresenter) presenter).setBillType("Checking Account");
    }

    String oldBillType = ((ProfileEditPresenter) presenter).getPaymentType();
    // Unknown or null codes map to "" through getBillTypeName.
    String newBillType = getBillTypeName(input.getBillType());

    AnalyticsLogger.getInstance()
        .logPaymentTypeChanged(this, oldBillType, StringUtils.valueOrDefault(newBillType, oldBillType));

    try {
      updateRequest = ((ServiceLocator) serviceLocator).getProfileService().updateProfile(input);

      updateRequest.enqueue(new ApiCallback(this, this, this) {
        @Override public void onSuccess(Object result, int status) {
          // The flag is set before returnResult reads it. saveInput then updates the cached
          // profile, so the new values are visible in the session after this screen closes.
          profileUpdated = true;
          saveInput(input);
          hideProgress();
          ((ProfileEditPresenter) presenter).setSubmitting(true);
          returnResult();
        }

        @Override public void onFailure(String errorMessage, int status) {
          // A null or empty server message is replaced by the default error text.
          showStatusDialog(StringUtils.isNullOrEmpty(errorMessage) ? getString(R.string.error_message_default)
                  : errorMessage,
              true);

          hideProgress();
          ((ProfileEditPresenter) presenter).setSubmitting(false);
        }
      });
    } catch (Exception e) {
      // Any exception thrown while creating or enqueuing the request is only printed, and the user
      // gets no dialog.
      e.printStackTrace();
    }
  }

  // Maps a bill type code to its display name
  public final String getBillTypeName(String billTypeCode) {
    // For example, "10005" gives "Checking Account" and "10003" gives "Credit Card"; null or any
    // other code gives "".
    if (billTypeCode == null) return "";

    switch (billTypeCode) {
      case "10005":
        return "Checking Account";
      case "10003":
        return "Credit Card";
      default:
        return "";
    }
  }

  @Override
  public void onResult(String result) {

  }

  @Override
  public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback task, ViewContext context) {
    showStatusDialog(getString(R.string.no_internet_connection), true);
    hideProgress();
    ((ProfileEditPresenter) presenter).setSubmitting(false);
    return true;
  }

  @Override
  public void onRequestStarted() {
    showProgress();
    ((ProfileEditPresenter) presenter).resetForm();
  }
}
