/*
 * Declares the account-registration calls as Retrofit POST endpoints. Each method's input object
 * is converted into the request body and posted to a path relative to the base URL. The reply
 * comes back wrapped in ErrorInfo, so the Retrofit instance needs a call adapter that produces
 * that type.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.DefaultEntity;
import com.peldeza.entities.EmailEntity;
import com.peldeza.entities.PasswordRulesEntity;
import com.peldeza.entities.SecurityQuestionsEntity;
import com.peldeza.entities.input.CheckEmailInput;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.RegisterUserInput;
import com.peldeza.entities.input.SanAndNumberInput;
import com.peldeza.entities.input.SecurityQuestionsLocaleInput;
import com.peldeza.entities.input.UpdateSecurityQuestionInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface RegistrationService {

    @POST("createAccount.pyt")
    ErrorInfo<DefaultEntity> registerUser(@Body RegisterUserInput registerUserInput);

    /**
     * Shares SanAndNumberInput with UserDetailsService.retrieveAccounts, so one input object can
     * feed both calls.
     */
    @POST("validateSan.pyt")
    ErrorInfo<DefaultEntity> validateSANAndNumber(@Body SanAndNumberInput input);

    /**
     * Takes the same input and returns the same result type as retrieveSecurityQuestions; the two
     * differ only in the path they post to.
     */
    @POST("getAccountSecurityQuestions.pyt")
    ErrorInfo<SecurityQuestionsEntity> retrieveAccountSecurityQuestions(@Body SecurityQuestionsLocaleInput input);

    @POST("checkEmailAvailability.pyt")
    ErrorInfo<EmailEntity> checkEmailAvailability(@Body CheckEmailInput checkEmailInput);

    @POST("updateSecurityQuestions.pyt")
    ErrorInfo<DefaultEntity> updateSecurityQuestions(@Body UpdateSecurityQuestionInput input);

    @POST("getSecurityQuestions.pyt")
    ErrorInfo<SecurityQuestionsEntity> retrieveSecurityQuestions(@Body SecurityQuestionsLocaleInput input);

    @POST("getPasswordRules.pyt")
    ErrorInfo<PasswordRulesEntity> retrievePasswordRules(@Body HNSInput input);

}
