/*
 * Retrofit endpoints for usage and bandwidth. Three calls post the shared HNSInput body to fetch
 * usage meter info (the V2 path), bandwidth packages and gateway info. Adding bandwidth alone
 * takes a BandwidthInput, and it returns an AddTokenEntity.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.AddTokenEntity;
import com.peldeza.entities.GatewayInfoEntity;
import com.peldeza.entities.PackagesEntity;
import com.peldeza.entities.UsageMeterInfoEntity;
import com.peldeza.entities.input.BandwidthInput;
import com.peldeza.entities.input.HNSInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface BandwidthService {

    /**
     * The method name carries no version, but the path targets the V2 usage meter endpoint.
     */
    @POST("getUsageMeterInfoV2.pyt")
    ErrorInfo<UsageMeterInfoEntity> getUsageMeterInfo(@Body HNSInput inputEntity);

    @POST("getBandwidthInfo.pyt")
    ErrorInfo<PackagesEntity> retrieveBandwidthPackages(@Body HNSInput inputEntity);

    @POST("addBandwidth.pyt")
    ErrorInfo<AddTokenEntity> addBandwidthPackages(@Body BandwidthInput inputEntity);

    @POST("getGatewayInfo.pyt")
    ErrorInfo<GatewayInfoEntity> getGatewayInfo(@Body HNSInput inputEntity);
}
