/*
 * Hosts the contact screen and its presenter, and forwards to chat topic selection. When opened
 * from a chat notification it first loads the stored user if none is logged in, then opens
 * SelectChatTopicActivity at once.
 */
package com.peldeza.activities;

import android.content.Intent;
import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;

import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ContactUsFragment;
import unnamed.ErrorInfo;
import unnamed.PresenterView;
import unnamed.SessionManager;
import unnamed.ViewContext;

public class ContactUsActivity extends BaseActivity3 implements PresenterView {

    public void openSelectTopic() {
        getActivity();
        startActivity(new Intent(this, SelectChatTopicActivity.class));
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new ContactUsFragment(viewContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so a normal launch shows the contact screen without
        // redirecting.
        if (getBooleanExtraValue("is_chat_notification", false)) {
            requireLogin();
            openSelectTopic();
        }
    }

    public final void requireLogin() {
        if(!SessionManager.getInstance().getUser().isUserLoggedIn()) {
            SessionManager.getInstance().loadUser();
        }
    }

    @Override
    public boolean onNetworkError(ErrorInfo call, ApiCallback callback, ViewContext viewContext) {
        // Network failures show a status dialog and clear any progress.
        showStatusDialog(getString(R.string.no_internet_connection), true);
        hideProgress();
        return true;
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

}
