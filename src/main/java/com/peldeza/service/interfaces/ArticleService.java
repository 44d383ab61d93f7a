/*
 * Retrofit endpoints that post the same HNSInput body to fetch either Kb article categories or Kb
 * articles, relative to the service's base URL, each result wrapped in ErrorInfo.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.KbArticleCategoryListEntity;
import com.peldeza.entities.KbArticleListEntity;
import com.peldeza.entities.input.HNSInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface ArticleService {

    @POST("getKbArticleCategories.pyt")
    ErrorInfo<KbArticleCategoryListEntity> getKbArticleCategories(@Body HNSInput input);

    @POST("getKbArticles.pyt")
    ErrorInfo<KbArticleListEntity> getKbArticles(@Body HNSInput input);
}
