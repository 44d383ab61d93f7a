/*
 * Shows the Wi-Fi FAQ by hosting a WifiFAQFragment presenter under the title_wifi_faq string, and
 * declares that it needs a network connection.
 */
package com.peldeza.activities;

import com.peldeza.PeldeZaMobile.R;

import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ViewContext;
import unnamed.WifiFAQFragment;

public class WifiFAQActivity extends BaseActivity3
{

    @SuppressWarnings("unused")
    public WifiFAQActivity()
    {

    }

    @Override
    public String getScreenTitle()
    {
        return getString(R.string.title_wifi_faq);
    }

    @Override
    public boolean requiresConnection()
    {
        return true;
    }

    @Override
    public BaseFragment createPresenter(ViewContext context)
    {
        return new WifiFAQFragment(context);
    }
}
