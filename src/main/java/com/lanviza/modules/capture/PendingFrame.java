package com.lanviza.modules.capture;

import com.lanviza.remote.api.ApiCallback;

import java.util.Map;

/**
 * A compressed screenshot kept with its upload parameters, so a failed upload can be sent again.
 */
public class PendingFrame {

    public final Map params;
    public final byte[] data;
    public final ApiCallback callback;

    public PendingFrame(Map params, byte[] data, ApiCallback callback) {
        this.params = params;
        this.data = data;
        this.callback = callback;
    }
}
