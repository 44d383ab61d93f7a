/*
 * Retrofit endpoints that read the profile with the shared HNSInput and update it with a
 * ProfileInput. The update replies with a SuccessEntity inside ErrorInfo.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.ProfileEntity;
import com.peldeza.entities.SuccessEntity;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.ProfileInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface ProfileService {

    // Endpoints starting here
    @POST("getProfile.pyt")
    ErrorInfo<ProfileEntity> getProfile(@Body HNSInput inputEntity);

    @POST("updateProfile.pyt")
    ErrorInfo<SuccessEntity> updateProfile(@Body ProfileInput inputEntity);
}
