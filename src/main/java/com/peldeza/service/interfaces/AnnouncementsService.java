/*
 * Retrofit endpoint that posts an HNSInput body to getAnnouncements.pyt and returns an
 * AnnouncementListEntity wrapped in ErrorInfo.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.AnnouncementListEntity;
import com.peldeza.entities.input.HNSInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface AnnouncementsService {

    @POST("getAnnouncements.pyt")
    ErrorInfo<AnnouncementListEntity> getAnnouncements(@Body HNSInput inputEntity);
}
