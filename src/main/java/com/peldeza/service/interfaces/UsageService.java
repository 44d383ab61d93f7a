/*
 * Declares Retrofit POST calls for usage graphs and video optimization settings. The reads take an
 * HNSInput body, and each reply comes wrapped in ErrorInfo.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.HNSDefaultSuccessEntity;
import com.peldeza.entities.SubscriberAttributesEntity;
import com.peldeza.entities.UsageAllowanceListEntity;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.SubscriberAttributesInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface UsageService {
    @POST("getUsageGraph.pyt")
    ErrorInfo<UsageAllowanceListEntity> getUsageGraph(@Body HNSInput hnsInput);

    @POST("getVideoOptimizationSettings.pyt")
    ErrorInfo<SubscriberAttributesEntity> getVideoOptimizationSettings(@Body HNSInput hnsInput);

    /**
     * Write counterpart of getVideoOptimizationSettings: it sends a SubscriberAttributesInput and
     * gets back only an HNSDefaultSuccessEntity, not the updated settings.
     */
    @POST("updateVideoOptimizationSettings.pyt")
    ErrorInfo<HNSDefaultSuccessEntity> updateVideoOptimizationSettings(@Body SubscriberAttributesInput subscriberAttributesInput);

}
