/*
 * Declares Retrofit POST calls that fetch account, shop billing and fusion details, with each
 * reply wrapped in ErrorInfo.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.AccountsEntity;
import com.peldeza.entities.FusionEntity;
import com.peldeza.entities.ShopBillingInfoEntity;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.SanAndNumberInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface UserDetailsService {

    /**
     * The body type is SanAndNumberInput, not HNSInput as the parameter name suggests, matching
     * RegistrationService.validateSANAndNumber.
     */
    @POST("getAccountsList.pyt")
    ErrorInfo<AccountsEntity> retrieveAccounts(@Body SanAndNumberInput hnsInput);


    @POST("getShopBillingInfo.pyt")
    ErrorInfo<ShopBillingInfoEntity> getShopBillingInfo(@Body HNSInput hnsInput);

    @POST("isFusion.pyt")
    ErrorInfo<FusionEntity> getIsFusion(@Body HNSInput hnsInput);

}
