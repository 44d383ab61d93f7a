/*
 * Reply whose LIST array becomes KbArticleCategory objects, one per element, in array order.
 */
package com.peldeza.entities;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class KbArticleCategoryListEntity extends HNSEntity {
    public List<KbArticleCategory> list = new ArrayList<>();

    public List<KbArticleCategory> getList() {
        return list;
    }

    @Override
    public void loadAttributes(JsonObject params) {
        // Replaced on each load, so a missing or empty LIST yields an empty list rather than stale
        // entries from an earlier reply.
        list = new ArrayList<>();
        JsonArray array = JsonUtils.getJsonArray(params, "LIST");
        if (array != null && array.size() != 0) {
            for (JsonElement json : array) {
                KbArticleCategory articleCategory = new KbArticleCategory();
                articleCategory.loadJson(json);
                list.add(articleCategory);
            }
        }
    }
}
