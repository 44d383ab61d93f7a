/*
 * Lists the knowledge-base articles of the category passed in the "ArticleCategory" extra and
 * opens a chosen article in KbArticleDetailsActivity. Progress, retry and back navigation are
 * handed to KbArticleListPresenter, and each network error shows a no-connection dialog.
 */
package com.peldeza.activities;

import android.content.Intent;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.KbArticle;
import com.peldeza.entities.KbArticleCategory;

import unnamed.ActivityCallbacks;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ErrorInfo;
import unnamed.KbArticleListPresenter;
import unnamed.PresenterView;
import unnamed.ViewContext;

public class KbArticleListActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {

    public KbArticleCategory getCategory() {
        return (KbArticleCategory)getParcelableExtraValue("ArticleCategory");
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new KbArticleListPresenter(viewContext);
    }

    @Override
    public void onRequestFinished(boolean retry) {
        hideProgress();
        ((KbArticleListPresenter)presenter).refresh(retry);
    }

    @Override
    public void onRequestStarted() {
        showProgress();
        ((KbArticleListPresenter)presenter).retry();
    }

    @Override
    public void onBackPressed() {
        // The presenter steps back within its own navigation first; the activity closes only when
        // the presenter reports that it cannot go back.
        if(((KbArticleListPresenter)presenter).canGoBack()) {
            ((KbArticleListPresenter)presenter).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public boolean onNetworkError(ErrorInfo error, ApiCallback callback, ViewContext viewContext) {
        // Unlike the invoice screen, this shows the dialog on every network error and returns true
        // each time.
        showStatusDialog(getString(R.string.no_internet_connection), true);
        return true;
    }

    public void openArticle(KbArticle article) {
        // A null article is ignored and nothing opens.
        if(article == null) {
            return;
        }

        Intent curIntent = new Intent(this, KbArticleDetailsActivity.class);
        curIntent.putExtra("Article", article);

        startActivity(curIntent);
    }
}
