/*
 * Single Retrofit endpoint that posts an HNSInput body and returns the customer's tickets as a
 * TicketListEntity inside ErrorInfo.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.TicketListEntity;
import com.peldeza.entities.input.HNSInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface CustomerService {

    @POST("getCustomerTickets.pyt")
    ErrorInfo<TicketListEntity> getCustomerTickets(@Body HNSInput input);
}
