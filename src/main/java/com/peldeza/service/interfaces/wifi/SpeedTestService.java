/*
 * Two GET calls that take the full address through @Url, each returning the response body as a
 * String.
 */
package com.peldeza.service.interfaces.wifi;

import retrofit2.http.GET;
import retrofit2.http.Url;

import unnamed.ErrorInfo;

public interface SpeedTestService {

    @GET
    ErrorInfo<String> checkDummyTest1ForSpeed(@Url String url);

    @GET
    ErrorInfo<String> checkDummyTest2ForSpeed(@Url String url);
}
