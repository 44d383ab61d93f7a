/*
 * Retrofit endpoints for the account session. Login posts a LoginInput and returns a User,
 * partial-account setup posts a PartialAccountInput, and logout posts the shared HNSInput; each
 * result is wrapped in ErrorInfo.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.HNSDefaultEntity;
import com.peldeza.entities.User;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.LoginInput;
import com.peldeza.entities.input.PartialAccountInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface AuthService {

    @POST("loginUser.pyt")
    ErrorInfo<User> loginUser(@Body LoginInput inputEntity);

    @POST("configureAccount.pyt")
    ErrorInfo<HNSDefaultEntity> configurePartialAccount(@Body PartialAccountInput inputEntity);

    @POST("logoutUser.pyt")
    ErrorInfo<HNSDefaultEntity> logoutUser(@Body HNSInput inputEntity);
}
