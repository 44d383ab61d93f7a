/*
 * Retrofit endpoints for checking, changing and recovering a password, each taking its own input
 * type. Recovery spans three calls: retrieveSecurityQuestions takes a ForgotPasswordUserIdInput,
 * checkSecurityAnswers takes a CheckSecurityAnswerInput, and resetPassword takes a
 * ResetPasswordInput. checkPassword and resetPassword both reply with the generic DefaultEntity.
 * changePassword replies with a ChangePasswordEntity.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.ChangePasswordEntity;
import com.peldeza.entities.CheckSecurityAnswerEntity;
import com.peldeza.entities.DefaultEntity;
import com.peldeza.entities.ForgotPasswordEntity;
import com.peldeza.entities.input.CheckPasswordInput;
import com.peldeza.entities.input.CheckSecurityAnswerInput;
import com.peldeza.entities.input.ForgotPasswordUserIdInput;
import com.peldeza.entities.input.PasswordInput;
import com.peldeza.entities.input.ResetPasswordInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface PasswordService {

    @POST("checkPassword.pyt")
    ErrorInfo<DefaultEntity> checkPassword(@Body CheckPasswordInput inputEntity);

    @POST("changePassword.pyt")
    ErrorInfo<ChangePasswordEntity> changePassword(@Body PasswordInput inputEntity);

    @POST("retrieveSecurityQuestions.pyt")
    ErrorInfo<ForgotPasswordEntity> getSecurityQuestion(@Body ForgotPasswordUserIdInput inputEntity);

    @POST("checkSecurityAnswers.pyt")
    ErrorInfo<CheckSecurityAnswerEntity> checkSecurityAnswers(@Body CheckSecurityAnswerInput inputEntity);

    @POST("resetPassword.pyt")
    ErrorInfo<DefaultEntity> resetPassword(@Body ResetPasswordInput inputEntity);
}
