/*
 * Hosts a WebViewFragment presenter for a page whose screen title and address come from the
 * launching intent's "Title" and "URL" string extras, and declares that it needs a network
 * connection.
 */
package com.peldeza.activities;

import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ViewContext;
import unnamed.WebViewFragment;

public class WebViewActivity extends BaseActivity3 {

    @SuppressWarnings("unused")
    public WebViewActivity() {

    }

    @Override
    public String getScreenTitle() {
        return getIntentExtraString("Title");
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    /**
     * Both extras must be set by whoever starts this activity.
     */
    public String getUrl() {
        return getIntentExtraString("URL");
    }

    @Override
    public BaseFragment createPresenter(ViewContext context) {
        return new WebViewFragment(context);
    }
}
