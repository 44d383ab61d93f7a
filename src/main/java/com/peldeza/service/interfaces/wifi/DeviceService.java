/*
 * Two bare GET calls: callers pass the full address through @Url and receive the raw body as a
 * String.
 */
package com.peldeza.service.interfaces.wifi;

import retrofit2.http.GET;
import retrofit2.http.Url;

import unnamed.ErrorInfo;

public interface DeviceService {

    @GET
    ErrorInfo<String> getDeviceInfo(@Url String url);

    @GET
    ErrorInfo<String> checkForHughesNetwork(@Url String url);
}
