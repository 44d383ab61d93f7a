/*
 * Lets the user pick a chat topic through StartChatFragment, then opens ChatActivity for the
 * chosen ChatInfo. When the chat screen returns RESULT_OK, this screen finishes as well.
 */
package com.peldeza.activities;

import android.content.Intent;
import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.ChatInfo;

import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ErrorInfo;
import unnamed.PresenterView;
import unnamed.StartChatFragment;
import unnamed.ViewContext;

public class SelectChatTopicActivity extends BaseActivity3
    implements PresenterView {
    private static final int REQ_OPEN_CHAT = 1;

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new StartChatFragment(viewContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes, or any non-OK result from the chat, leave this screen
        // open.
        if (REQ_OPEN_CHAT == requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hides the progress itself after the no-connection dialog, then returns true.
     */
    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback,
                                         ViewContext viewContext) {
        showStatusDialog(getString(R.string.no_internet_connection), true);
        hideProgress();
        return true;
    }

    public void openChat(ChatInfo info) {
        // A null topic is ignored and no chat is started.
        if (info == null) return;
        getActivity();
        Intent chat = new Intent(this, ChatActivity.class);
        chat.putExtra("chat_info", info);
        startActivityForResult(chat, REQ_OPEN_CHAT);
    }
}
