/*
 * Looks up the accounts that match a SAN and phone number and lists them in AccountsListActivity.
 * retrieveAccounts2 wraps the lookup in the presenter's progress indicator and opens the list on
 * success. Separately, fetchDeviceInfo asks the modem URL for device info, telling the presenter
 * whether it answered and, when a body comes back, the parsed subscriber ID. When the list screen
 * returns with the close flag, this activity hands the same flag up to its own caller before
 * finishing.
 */
package com.peldeza.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.Accounts;
import com.peldeza.entities.AccountsEntity;
import com.peldeza.entities.input.SanAndNumberInput;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.BaseView;
import unnamed.CollectionUtils;
import unnamed.DeviceInfoParser;
import unnamed.ForgotUserIdPresenter;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ViewContext;

/*
"screen to after forgot password is clicked"


 */
public class ForgotUserIdActivity extends BaseActivity3 implements ActivityCallbacks {


    public final void showAccountsList(final ArrayList<Accounts> accountsList, final SanAndNumberInput input) {
        final Intent intent = new Intent(ForgotUserIdActivity.this, AccountsListActivity.class);
        // The SAN and phone number travel under SAN and DaytimeTAG. The accounts list is attached
        // only when it is non-empty, so the next screen may get no list extra at all.
        intent.putExtra("SAN", input.getSan());
        intent.putExtra("DaytimeTAG", input.getPhoneNumber());
        if (!CollectionUtils.isEmpty(accountsList)) {
            intent.putParcelableArrayListExtra(getString(R.string.tag_accounts_list), accountsList);
        }
        // Request code 100, but onActivityResult here reads only the result code and the close
        // flag.
        startActivityForResult(intent, 100);
    }
	
    public void retrieveAccounts2(final SanAndNumberInput input) {
        ((ForgotUserIdPresenter) presenter).showProgress();
        ((ServiceLocator) serviceLocator).getUserDetailsService().retrieveAccounts(input)
                .enqueue(new ApiCallback(this, this) {
                    @Override
                    public void onSuccess(final Object result, final int systemErrorCode) {
                        final AccountsEntity entity = (AccountsEntity) result;
                        // The list screen is started before progress is hidden.
                        ForgotUserIdActivity.this.showAccountsList(entity.getAccountsList(), input);
                        ((ForgotUserIdPresenter) ForgotUserIdActivity.this.presenter).hideProgress();
                    }

                    @Override
                    public void onFailure(final String errorMessage, final int systemErrorCode) {
                        ((ForgotUserIdPresenter) ForgotUserIdActivity.this.presenter).hideProgress();
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        BaseView view = ForgotUserIdActivity.this;
                        view.getActivity();
                        analyticsLogger.logForgotUserIdError(view, errorMessage);
                        // Code 3 shows the authentication-failure text with the customer care
                        // number. Any other code shows the server message in a status dialog.
                        if (systemErrorCode == 3) {
                            ForgotUserIdActivity.this.showMessage(ForgotUserIdActivity.this.getString(R.string.error_authentication_failure), SessionManager.getInstance().getCustomerCareNumber());
                        } else {
                            ForgotUserIdActivity.this.showStatusDialog(errorMessage, true);
                        }
                    }
                });
    }
	

    public void fetchDeviceInfo() {
        ((ServiceLocator) serviceLocator).getDeviceService().getDeviceInfo(AppConfig.getModemUrl() + "getdeviceinfo/info.bin")
                .enqueue(new ApiCallback(this){
                    @Override
                    public void onSuccess(final Object resultString, final int systemErrorCode) {

                        final String result = resultString.toString();
                        ((ForgotUserIdPresenter) ForgotUserIdActivity.this.presenter).setDeviceInfoAvailable(true);

                        if (!TextUtils.isEmpty(result)) {
                            final String deviceInfo = DeviceInfoParser.parseSubscriberId(ForgotUserIdActivity.this, resultString.toString());
                            ((ForgotUserIdPresenter) ForgotUserIdActivity.this.presenter).setDeviceInfo(deviceInfo);
                        }
                    }
                    @Override
                    public void onFailure(final String errorMessage, int errorCode) {
                        ((ForgotUserIdPresenter) ForgotUserIdActivity.this.presenter).setDeviceInfoAvailable(false);
                    }
                });
    }
	

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK with the close flag, the same flag goes into this activity's own result so
        // ForgotPasswordActivity also finishes. The list screen closes, then this one, then the
        // password screen.
        if (resultCode == RESULT_OK && hasBooleanExtra(data, 
				getString(R.string.tag_close_activity), false)) {
            final Intent parentIntent = new Intent();
            parentIntent.putExtra(getString(R.string.tag_close_activity), true);
            setResult(resultCode, parentIntent);
            finish();
        }
    }
	

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new ForgotUserIdPresenter(viewContext);
    }
	

    @Override
    public void onRequestFinished(boolean loading) {
        // Does nothing
    }

    @Override
    public void onRequestStarted() {
        // Does nothing
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

}
