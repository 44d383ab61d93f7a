/*
 * Declares Retrofit POST calls for terminal commands, each sending an SDTCommandInput body.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.SDTActionEntity;
import com.peldeza.entities.SDTRebootEntity;
import com.peldeza.entities.input.SDTCommandInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface SDTService {

    @POST("customer360.pyt")
    ErrorInfo<SDTActionEntity> customer360(@Body SDTCommandInput input);

    /**
     * Uses the same path and input type as customer360; only the type the reply is converted into
     * differs.
     */
    @POST("customer360.pyt")
    ErrorInfo<SDTRebootEntity> rebootTerminal(@Body SDTCommandInput input);
}
