/*
 * Displays the outcome of a Wi-Fi test. Once the activity is created, it reads an integer result
 * code and a message from the launching intent and passes both to its WiFiTestResultFragment
 * presenter.
 */
package com.peldeza.activities;

import android.os.Bundle;

import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ViewContext;
import unnamed.WiFiTestResultFragment;

public class WiFiTestResultActivity extends BaseActivity3 {

    @SuppressWarnings("unused")
    public WiFiTestResultActivity()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because showTestResult casts the presenter field.
        showTestResult();
    }

    @Override
    public BaseFragment createPresenter(ViewContext context)
    {
        return new WiFiTestResultFragment(context);
    }

    @Override
    public boolean requiresConnection()
    {
        return true;
    }

    public void showTestResult() {
        // Without an intent the fragment is never told to show a result.
        if(getIntent()  == null) {
            return;
        }

        // If an extra is absent, the fragment receives 0 as the code or an empty string as the
        // message.
        int wifiTestResult = 0;
        if(getIntent().hasExtra("WiFiTestResult")) {
            wifiTestResult = getIntent().getIntExtra("WiFiTestResult", 0);
        }

        String wifiTestResultMessage = "";
        if(getIntent().hasExtra("WiFiTestResultMessage")) {
            wifiTestResultMessage = getIntent().getStringExtra("WiFiTestResultMessage");
        }

        ((WiFiTestResultFragment)presenter).showResult(wifiTestResult,wifiTestResultMessage);
    }
}
