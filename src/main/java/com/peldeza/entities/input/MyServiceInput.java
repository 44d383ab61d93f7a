/*
 * Sends the service id and the option id as decimal strings, with the option under the key
 * optionID.
 */
package com.peldeza.entities.input;

import java.util.HashMap;

public class MyServiceInput extends HNSInput {

    public final long serviceID;
    public final long serviceOptionID;

    public MyServiceInput(long serviceID, long serviceOptionID) {
        this.serviceID = serviceID;
        this.serviceOptionID = serviceOptionID;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        params.put("serviceID", String.valueOf(serviceID));
        params.put("optionID", String.valueOf(serviceOptionID));
    }
}
