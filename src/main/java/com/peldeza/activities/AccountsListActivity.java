/*
 * Shows a list of accounts received through the launching intent, with AccountsListPresenter
 * driving the view and a connection required. A boolean extra selects one of two modes. When the
 * screen is opened from registration, openRegisterOrFinish returns a flagged result and finishes.
 * Otherwise it keeps the SAN and DaytimeTAG extras and forwards them to a RegisterActivity started
 * for a result. A child result that carries the close flag is passed up through closeWithResult,
 * so a chain of screens can close together.
 */
package com.peldeza.activities;

import android.content.Intent;
import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;

import java.util.ArrayList;

import unnamed.AccountsListPresenter;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ViewContext;

/**
 * An activity representing a list of Accounts.
 */
public class AccountsListActivity extends BaseActivity3 {

    /**
     * Read from the intent in onCreate, with false as the default; openRegisterOrFinish uses it to
     * choose between returning and opening registration.
     */
    public boolean fromRegister;

    /**
     * Filled only when fromRegister is false and otherwise left null; the registration branch
     * never reads them.
     */
    public String san;
    public String daytimeTag;

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new AccountsListPresenter(viewContext);
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null) {

            // The list is handed to the presenter as it comes, without a null check.
            ArrayList accounts = intent.getParcelableArrayListExtra(getString(R.string.tag_accounts_list));

            fromRegister = getBooleanExtraValue(getString(R.string.tag_from_register), false);
            ((AccountsListPresenter) presenter).setAccounts(accounts);

            if (!fromRegister) {
                san = getIntentExtraString("SAN");
                daytimeTag = getIntentExtraString("DaytimeTAG");
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so every child activity is handled the same way. With
        // RESULT_OK and no data the screen just finishes. With data it closes only if the close
        // flag is true.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (hasBooleanExtra(data, getString(R.string.tag_close_activity), false)) {
                    closeWithResult();
                }
            } else finish();
        }
    }

    public void closeWithResult() {
        Intent returnIntent = new Intent();
        // Sets the close flag, so a parent that handles results the same way also closes.
        returnIntent.putExtra(getString(R.string.tag_close_activity), true);
        setResult(RESULT_OK, returnIntent);

        finish();
    }

    public void openRegisterOrFinish() {

        // When opened from registration, the screen returns a result instead of starting a second
        // RegisterActivity.
        if (fromRegister) {

            Intent returnIntent = new Intent();
            returnIntent.putExtra(getString(R.string.intent_account_list_tag), true);
            setResult(RESULT_OK, returnIntent);

            finish();
            return;
        }

        Intent intent = new Intent(this, RegisterActivity.class);

        intent.putExtra("SAN", san);
        intent.putExtra("DaytimeTAG", daytimeTag);
        intent.putExtra(getString(R.string.tag_from_acocunts_list), true);
        // The result comes back through onActivityResult above.
        startActivityForResult(intent, 100);
    }
}
