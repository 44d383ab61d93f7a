/*
 * Sends an old and a new password with the common parameters for a password change.
 */
package com.peldeza.entities.input;

import android.text.TextUtils;

import java.util.HashMap;

public class PasswordInput extends HNSInput {
    public String oldPassword;
    public String newPassword;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        // These keys and values are the same ones getParams has just put. With an empty token, the
        // deviceType and operatingSystem keys put by getParams stay in the map, because nothing
        // here removes them.
        params.put("vendorID", "VENDOR_ID_PLACEHOLDER");
        params.put("apiVersion", "1.0");

        if (!TextUtils.isEmpty(accessToken)) {
            params.put("authToken", accessToken);
        }

        // The passwords are not passed through nullToEmpty.
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
    }
}
