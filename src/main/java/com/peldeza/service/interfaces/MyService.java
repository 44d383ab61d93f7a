/*
 * Retrofit endpoints for the account's services. Listing services and premium services and
 * checking voice qualification post the shared HNSInput. Adding or removing a premium service
 * takes a MyServiceInput, and Norton purchase or removal takes a NortonServiceInput. Every change
 * replies with an HNSServiceEntity inside ErrorInfo.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.HNSServiceEntity;
import com.peldeza.entities.PremiumServiceListEntity;
import com.peldeza.entities.QualifyServiceEntity;
import com.peldeza.entities.ServicesEntity;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.MyServiceInput;
import com.peldeza.entities.input.NortonServiceInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface MyService {

    @POST("getServices.pyt")
    ErrorInfo<ServicesEntity> getServices(@Body HNSInput inputEntity);

    @POST("getPremiumServiceList.pyt")
    ErrorInfo<PremiumServiceListEntity> getPremiumServices(@Body HNSInput input);

    @POST("addPremiumService.pyt")
    ErrorInfo<HNSServiceEntity> addPremiumService(@Body MyServiceInput inputEntity);

    /**
     * Qualification replies with a QualifyServiceEntity, not a service entity.
     */
    @POST("qualifyVoice.pyt")
    ErrorInfo<QualifyServiceEntity> getQualifyVoice(@Body HNSInput inputEntity);

    @POST("purchaseNorton.pyt")
    ErrorInfo<HNSServiceEntity> purchaseNorton(@Body NortonServiceInput inputEntity);

    @POST("removeNorton.pyt")
    ErrorInfo<HNSServiceEntity> removeNorton(@Body NortonServiceInput inputEntity);

    @POST("removePremiumService.pyt")
    ErrorInfo<HNSServiceEntity> removePremiumService(@Body MyServiceInput serviceInput);
}
