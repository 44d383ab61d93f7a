/*
 * Hosts the FAQ presenter under the help title. When launched with the "ScrollToQuestion" extra,
 * it asks the presenter to load the user's question. fetchDeviceInfo calls the modem's device-info
 * endpoint and uses only whether the call succeeds to show or hide the presenter's find option.
 */
package com.peldeza.activities;

import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.FaqFragment;
import unnamed.ServiceLocator;
import unnamed.ViewContext;

public class GetHelpActivity extends BaseActivity3 {

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new FaqFragment(viewContext);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.help);
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false, so a plain launch shows the FAQ without loading a question.
        if(getBooleanExtraValue("ScrollToQuestion", false)) {
            ((FaqFragment) presenter).loadMyQuestion();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the screen stops, after the base class's onStop.
        AppHelper.hideKeyboard(this);
    }

    public void fetchDeviceInfo() {

        ((ServiceLocator)serviceLocator).getDeviceService().getDeviceInfo(AppConfig.getModemUrl() + "getdeviceinfo/info.bin").enqueue(new ApiCallback(this) {
            @Override
            public void onSuccess(Object object, int httpStatus) {
                ((FaqFragment)GetHelpActivity.this.presenter).setFindVisible(true);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                ((FaqFragment)GetHelpActivity.this.presenter).setFindVisible(false);
            }
        });
    }
}
