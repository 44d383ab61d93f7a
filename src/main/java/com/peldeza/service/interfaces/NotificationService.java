/*
 * Retrofit endpoints for notification preferences. Retrieval posts the shared HNSInput and an
 * update posts a PreferencesInput; both return the resulting PreferencesEntity inside ErrorInfo.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.PreferencesEntity;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.PreferencesInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface NotificationService {

    @POST("retrievePreferences.pyt")
    ErrorInfo<PreferencesEntity> retrievePreferences(@Body HNSInput inputEntity);

    @POST("updatePreferences.pyt")
    ErrorInfo<PreferencesEntity> updatePreferences(@Body PreferencesInput inputEntity);
}
