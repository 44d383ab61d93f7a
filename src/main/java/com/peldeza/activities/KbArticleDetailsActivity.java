/*
 * Shows one knowledge-base article through KbArticleDetailsFragment under the support-articles
 * title. The article is read from the "Article" extra that the list and category screens put when
 * they open it.
 */
package com.peldeza.activities;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.KbArticle;

import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.KbArticleDetailsFragment;
import unnamed.ViewContext;

public class KbArticleDetailsActivity extends BaseActivity3 {

    public KbArticle getArticle() {
        return (KbArticle)getParcelableExtraValue("Article");
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new KbArticleDetailsFragment(viewContext);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.support_articles);
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }
}
