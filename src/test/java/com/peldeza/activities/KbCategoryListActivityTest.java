package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.KbArticleCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.KbArticleDetailsFragment;
import unnamed.KbArticleListPresenter;
import unnamed.KbCategoryListPresenter;

/** Categories, a category's articles and one article, all from the bundled article file. */
@RunWith(RobolectricTestRunner.class)
public class KbCategoryListActivityTest extends AccountTestSupport {

    @Before
    public void signedIn() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
    }

    static Intent next(android.app.Activity screen, Class<?> expected) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void categoryThenArticleThenDetails() {
        KbCategoryListActivity categories = Robolectric.buildActivity(KbCategoryListActivity.class).setup().get();
        KbCategoryListPresenter menu = (KbCategoryListPresenter) categories.presenter;
        assertTrue(waitUntil(() -> menu.itemList.getChildCount() > 0));
        menu.itemList.getChildAt(0).performClick();

        KbArticleListActivity articles = Robolectric.buildActivity(KbArticleListActivity.class,
                next(categories, KbArticleListActivity.class)).setup().get();
        KbArticleListPresenter list = (KbArticleListPresenter) articles.presenter;
        assertTrue(waitUntil(() -> list.articleList.getChildCount() == 2));
        list.articleList.getChildAt(0).performClick();

        KbArticleDetailsActivity details = Robolectric.buildActivity(KbArticleDetailsActivity.class,
                next(articles, KbArticleDetailsActivity.class)).setup().get();
        assertEquals("file:///android_asset/html/kb/restart-modem.html",
                shadowOf(((KbArticleDetailsFragment) details.presenter).webView).getLastLoadedUrl());
    }

    @Test
    public void emptyCategoryShowsNoArticles() {
        Robolectric.buildActivity(KbCategoryListActivity.class).setup();
        String community = RuntimeEnvironment.getApplication().getString(R.string.community);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KbArticleListActivity.class)
                .putExtra("ArticleCategory", new KbArticleCategory("6", community, R.drawable.ic_community, 0));
        KbArticleListActivity articles = Robolectric.buildActivity(KbArticleListActivity.class, intent).setup().get();
        KbArticleListPresenter list = (KbArticleListPresenter) articles.presenter;

        assertEquals(0, list.articleList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.noDataView.getVisibility());
    }

    @Test
    public void searchWithNoMatchShowsNoArticles() {
        KbCategoryListActivity categories = Robolectric.buildActivity(KbCategoryListActivity.class).setup().get();
        KbCategoryListPresenter menu = (KbCategoryListPresenter) categories.presenter;
        menu.searchInput.setText("satellite dish");

        assertEquals(0, menu.itemList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, menu.noDataView.getVisibility());

        categories.onBackPressed();
        assertEquals("", menu.searchInput.getText().toString());
        assertEquals(View.GONE, menu.noDataView.getVisibility());
    }
}
