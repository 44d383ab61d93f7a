/*
 * Reply holding knowledge-base articles from the ARTICLES array, with filtering by category and
 * searching by title. Both return new lists but share the article objects, and the title search
 * writes highlight offsets into each article it tests.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class KbArticleListEntity extends HNSEntity {
    public List<KbArticle> list = new ArrayList<>();

    public List<KbArticle> getArticles(String category) {
        List<KbArticle> list = new ArrayList<>();
        if (TextUtils.isEmpty(category)) {
            // With no category, returns a copy of the whole list and leaves each article's
            // highlight state as it was.
            return CollectionUtils.isEmpty(this.list) ? new ArrayList<KbArticle>() : new ArrayList<>(this.list);
        } else if (!CollectionUtils.isEmpty(this.list)) {
            for (int i = 0; i < this.list.size(); i++) {
                KbArticle model = this.list.get(i);
                // Clears any highlight left by an earlier title search before the category test,
                // so category-only results show no highlight.
                model.resetHighlightDetails();
                if (model.hasCategory(category)) list.add(model);
            }
        }
        return list;
    }

    public List<KbArticle> getList() {
        return list;
    }

    @Override
    public void loadAttributes(JsonObject params) {
        list = new ArrayList<>();
        JsonArray array = JsonUtils.getJsonArray(params, "Articles".toUpperCase());
        if (array != null && array.size() != 0) {
            for (JsonElement json : array) {
                KbArticle model = new KbArticle();
                model.loadJson(json);
                list.add(model);
            }
        }
    }

    public List<KbArticle> searchArticles(String title, String category) {
        List<KbArticle> list = new ArrayList<>();
        // An empty title with a category falls back to category filtering; an empty title with an
        // empty category returns an empty list.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(category)) {
            return getArticles(category);
        } else if (!TextUtils.isEmpty(title) && !CollectionUtils.isEmpty(this.list)) {
            for (int i = 0; i < this.list.size(); i++) {
                KbArticle model = this.list.get(i);
                // hasTitle runs first for every article, so each article has its highlight set or
                // cleared even if the category test then rejects it.
                if (model.hasTitle(title) && (TextUtils.isEmpty(category) || model.hasCategory(category))) {
                    list.add(model);
                }
            }
        }
        return list;
    }
}
