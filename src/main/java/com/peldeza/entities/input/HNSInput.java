/*
 * Base for these request inputs. It builds the common parameter map in the final getParams and
 * then calls the updateParams hook that subclasses override to add their own keys. The auth token
 * is read from the session when the object is constructed and can be replaced with setAccessToken
 * before getParams is called.
 */
package com.peldeza.entities.input;

import android.text.TextUtils;

import java.util.HashMap;

import unnamed.RequestInput;
import unnamed.SessionManager;

public class HNSInput extends RequestInput {
    public String accessToken;

    public HNSInput() {
        // The token is captured once at construction, so a later session change does not reach
        // this object.
        this.accessToken = SessionManager.getInstance().getUser().getAuthToken();
    }

    @Override
    public final HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("vendorID", "VENDOR_ID_PLACEHOLDER");
        params.put("apiVersion", "1.0");

        // Signed-in requests carry the token; otherwise the device is described instead
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("authToken", accessToken);
        } else {
            params.put("deviceType", "mobile");
            params.put("operatingSystem", "Android");
        }

        // The hook runs after the common keys are put, so a subclass putting the same key replaces
        // the common value.
        updateParams(params);

        return params;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void updateParams(HashMap<String, Object> params) {
    }
}
