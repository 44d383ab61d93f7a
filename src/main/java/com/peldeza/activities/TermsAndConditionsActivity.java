package com.peldeza.activities;

import com.peldeza.PeldeZaMobile.R;

/**
 * Terms of use screen: the terms page bundled with the app, shown like any other web page.
 */
public class TermsAndConditionsActivity extends WebViewActivity {

    @Override
    public String getScreenTitle() {
        return getString(R.string.terms_of_use);
    }

    @Override
    public String getUrl() {
        return "file:///android_asset/html/terms.html";
    }
}
