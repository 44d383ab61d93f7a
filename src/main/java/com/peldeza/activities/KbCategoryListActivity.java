/*
 * Shows the knowledge-base category menu. onCreate parses a bundled JSON file of articles into the
 * session, then gives the presenter the categories that the account's article permissions allow.
 * Choosing a category opens KbArticleListActivity with an "ArticleCategory" extra; choosing an
 * article opens KbArticleDetailsActivity with an "Article" extra. Back presses go to the presenter
 * first, and each network error shows a no-connection dialog.
 */
package com.peldeza.activities;

import android.content.Intent;
import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.KbArticle;
import com.peldeza.entities.KbArticleCategory;
import com.peldeza.entities.KbArticleListEntity;
import com.peldeza.entities.acl.KBArticles;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityCallbacks;
import unnamed.AccountManager;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.AppHelper;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ErrorInfo;
import unnamed.KbCategoryListPresenter;
import unnamed.PresenterView;
import unnamed.SessionManager;
import unnamed.ViewContext;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class KbCategoryListActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AnalyticsLogger.getInstance().logScreenView(this, "KB Article Categories");

        // The articles are placed in the session before the presenter receives its categories.
        KbArticleListEntity entity = loadArticlesFromJson();
        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.setKbArticles(entity);

        ((KbCategoryListPresenter)presenter).setCategories(buildCategories());
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new KbCategoryListPresenter(viewContext);
    }

    @Override
    public void onRequestFinished(boolean retry) {
        hideProgress();
        ((KbCategoryListPresenter)presenter).refresh(retry);
    }

    @Override
    public void onRequestStarted() {
        showProgress();
        ((KbCategoryListPresenter)presenter).retry();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the presenter reports that it has no earlier level to
        // return to.
        if(((KbCategoryListPresenter)presenter).canGoBack()) {
            ((KbCategoryListPresenter)presenter).goBack();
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
        showStatusDialog(getString(R.string.no_internet_connection), true);
        return true;
    }

    /**
     * Reads the offline file named by the kb_articles_json string resource and parses it with Gson
     * into a generic JSON tree. The entity then loads itself from that tree.
     */
    public KbArticleListEntity loadArticlesFromJson() {
        String json = AppHelper.readOfflineFile(this, getString(R.string.kb_articles_json));
        JsonElement jsonTree = new Gson().fromJson(json, JsonElement.class);
        KbArticleListEntity entity = new KbArticleListEntity();
        entity.loadJson(jsonTree);
        return entity;
    }

    /**
     * Eight categories are checked in a fixed order, so the list keeps that order and its ids run
     * from "1" to "8" with gaps. Example: if only the internet and email flags are set, the list
     * holds the ids "1" and "3" in that order.
     */
    public List<KbArticleCategory> buildCategories () {
        List<KbArticleCategory> categories = new ArrayList<>();
        KBArticles articlesAcl = AccountManager.getInstance().getKbArticles();

        addCategory(articlesAcl.isInternet(), categories, 1, R.string.internet, R.drawable.ic_internet, 0);
        addCategory(articlesAcl.isAccountBilling(), categories, 2, R.string.account_n_billing, R.drawable.ic_account_n_billing, 0);
        addCategory(articlesAcl.isEmail(), categories, 3, R.string.email, R.drawable.ic_email, 0);
        addCategory(articlesAcl.isVoice(), categories, 4, R.string.voice, R.drawable.ic_voice, 0);
        addCategory(articlesAcl.isTokens(), categories, 5, R.string.tokens, R.drawable.ic_tokens, 0);
        addCategory(articlesAcl.isCommunity(), categories, 6, R.string.community, R.drawable.ic_community, 0);
        addCategory(articlesAcl.isRepairAndReturns(), categories, 7, R.string.return_n_repair, R.drawable.ic_repair_n_return, 0);
        addCategory(articlesAcl.isOptionalServices(), categories, 8, R.string.optional_services, R.drawable.ic_premium_services, 0);

        return categories;
    }

    /**
     * Adds nothing when visible is false. Otherwise the position becomes the string id and the
     * title resource is resolved to text. Every caller here passes 0 as the sort order.
     */
    public final void addCategory(boolean visible, List<KbArticleCategory> categories, int position, int title, int icon, int sortOrder) {
        if(visible) {
            categories.add(new KbArticleCategory(String.valueOf(position), getString(title), icon, sortOrder));
        }
    }

    public void openCategory(KbArticleCategory category) {
        // A null category is ignored and nothing opens.
        if(category == null) {
            return;
        }

        Intent curIntent = new Intent(this, KbArticleListActivity.class);
        curIntent.putExtra("ArticleCategory", category);

        startActivity(curIntent);
    }

    public void openArticle(KbArticle article) {
        if(article == null) {
            return;
        }

        Intent curIntent = new Intent(this, KbArticleDetailsActivity.class);
        curIntent.putExtra("Article", article);

        startActivity(curIntent);
    }
}
