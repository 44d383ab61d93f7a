/*
 * Shows the privacy policy through PrivacyPolicyPresenter, under the privacy_policy title, on a
 * screen marked as needing a network connection.
 */
package com.peldeza.activities;

import com.peldeza.PeldeZaMobile.R;

import unnamed.BaseFragment;
import unnamed.PrivacyPolicyPresenter;
import unnamed.ViewContext;
import unnamed.BaseActivity3;

public class PrivacyPolicyActivity extends BaseActivity3 {

  @Override public boolean requiresConnection() {
    return true;
  }

  @Override public BaseFragment createPresenter(ViewContext viewContext) {
    return new PrivacyPolicyPresenter(viewContext);
  }

  @Override public String getScreenTitle() {
    return getString(R.string.privacy_policy);
  }
}
