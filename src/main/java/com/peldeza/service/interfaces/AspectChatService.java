/*
 * Retrofit calls for the chat backend. Every URL is passed whole through @Url and every header set
 * through @HeaderMap, so callers supply complete maps such as those from
 * AspectChatManager.buildSignedHeaders. Responses arrive as raw strings, except the event list and
 * the session entity.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.AspectSessionEntity;
import com.peldeza.entities.ChatEventList;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import unnamed.ErrorInfo;
import okhttp3.MultipartBody;

public interface AspectChatService {

    @GET
    ErrorInfo<String> checkServiceAvailability(@Url String chatUrl, @HeaderMap HashMap<String, String> headers);

    @GET
    ErrorInfo<String> getData(@Url String filesUrl, @HeaderMap HashMap<String, String> headers);

    @GET
    ErrorInfo<String> getData(@Url String filesUrl, @Path("fileId") String fileId, @HeaderMap HashMap<String, String> headers);

    @POST
    ErrorInfo<String> postData(@Url String filesUrl, @HeaderMap HashMap<String, String> headers, @Body String data);

    @POST
    ErrorInfo<String> postData(@Url String filesUrl, @HeaderMap HashMap<String, String> headers);

    /**
     * maxEvents is appended as a query parameter to the given events URL.
     */
    @GET
    ErrorInfo<ChatEventList> getEvents(@Url String eventsUrl, @Query("maxEvents") int maxEvents, @HeaderMap HashMap<String, String> headers);

    /**
     * The login body is a raw string, and the reply is parsed into an AspectSessionEntity.
     */
    @POST
    ErrorInfo<AspectSessionEntity> getSessionId(@Url String loginUrl, @HeaderMap HashMap<String, String> headers, @Body String data);

    /**
     * Sent as a multipart form, with the file as a single part and the headers as given.
     */
    @Multipart
    @POST
    ErrorInfo<String> uploadFile(@Url String uploadUrl, @Part MultipartBody.Part file, @HeaderMap HashMap<String, String> headers);
}
