package com.peldeza.entities;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.l01;
import unnamed.o01;
import unnamed.q01;

public class KbArticleCategoryListEntity extends HNSEntity {
    /**
     * Initialised here so the list is non-null even when a load returns early.
     */
    public List<KbArticleCategory> list = new ArrayList<>();

    public List<KbArticleCategory> getList() {
        return list;
    }

    @Override
    public void loadAttributes(q01 params) {
        // Rebuilt on every load; items keep the array's order.
        list = new ArrayList<>();
        l01 array = JsonUtils.getObject(params, "LIST");
        if (array != null && array.size() != 0) {
            for (o01 json : array) {
                KbArticleCategory articleCategory = new KbArticleCategory();
                articleCategory.loadJson(json);
                list.add(articleCategory);
            }
        }
    }
}
