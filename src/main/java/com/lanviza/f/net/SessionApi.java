/*
 * Client for one server endpoint. Most send methods give ApiRequest the parameters and the URL
 * endpoint?method=<name>. sendMethod instead puts method into the parameters and posts to the bare
 * endpoint. Data uploads gzip the UTF-8 JSON and post it as an application/json body to a URL that
 * also carries build and session token, and fall back to a parameter request if that throws.
 */
package com.lanviza.f.net;

import android.net.Uri;

import com.lanviza.LogTags;
import com.lanviza.remote.api.ApiCallback;
import com.lanviza.remote.api.ApiRequest;
import com.lanviza.remote.api.RequestParams;
import com.lanviza.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class SessionApi {

    /**
     * Numeric codes compared against a server reply's code field; BackgroundUploader deletes
     * queued anonymous files when a fail reply has CODE_101.
     */
    public static final int CODE_100 = 100;
    public static final int CODE_107 = 107;
    public static final int CODE_122 = 122;
    public static final int CODE_2 = 2;
    public static final int CODE_119 = 119;
    public static final int CODE_101 = 101;

    public static final String BUILD_KEY = "build";
    public static final String SESSION_TOKEN_KEY = "sessionToken";
    public static final String DATA_KEY = "data";

    private final String endpoint;

    public SessionApi(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * The only send with a timeout, 30000 ms; the others pass null or never call setTimeout.
     */
    public void sendWithTimeout(RequestParams params, ApiCallback callback){
        sendRequestWithTimeout(Constants.METHOD_EVENTS_WITH_TIMEOUT, params, callback, 30000);
    }

    public void sendEvents(RequestParams params, ApiCallback callback) {
        sendRequest(Constants.METHOD_EVENTS, params, callback);
    }

    public void sendLogs(RequestParams params, ApiCallback callback) {
        sendRequest(Constants.METHOD_LOGS, params, callback);
    }

    public void sendStatus(RequestParams params, ApiCallback callback) {
        sendRequest(Constants.METHOD_STATUS, params, callback);
    }

    public void sendCheckpoint(RequestParams params, ApiCallback callback) {
        sendRequest(Constants.METHOD_CHECKPOINT, params, callback);
    }

    public void sendHeartbeat(RequestParams params, ApiCallback callback) {
        sendRequest(Constants.METHOD_HEARTBEAT, params, callback);
    }

    public void sendFile(RequestParams params, ApiCallback callback) {
        String tag = LogTags.TAG;
        String message = "Sending file to:  " + Constants.maskForLog(endpoint);
        sendRequest(Constants.METHOD_FILE, params, callback);

    }

    public void sendSettings(RequestParams params, ApiCallback callback) {
        sendRequest(Constants.METHOD_SETTINGS, params, callback);
    }

    public void sendFeedback(RequestParams params, ApiCallback callback) {
        String tag = LogTags.TAG;
        String message = "Sending feedback to:  " + Constants.maskForLog(endpoint);
        sendRequest(Constants.METHOD_FEEDBACK, params, callback);
    }

    public void sendAnonymousFeedback(RequestParams params, ApiCallback callback) {
        String tag = LogTags.TAG;
        String message = "Sending anonymous feedback to:  " + Constants.maskForLog(endpoint);
        sendRequest(Constants.METHOD_ANONYMOUS_FEEDBACK, params, callback);
    }

    public void sendMethod(RequestParams params, ApiCallback callback) {
        sendMethodCall(Constants.METHOD_CALL, params, callback);
    }

    public void sendEnd(RequestParams params, ApiCallback callback) {
        sendRequest(Constants.METHOD_END, params, callback);
    }

    public void sendStart(RequestParams params, ApiCallback callback) {
        sendRequest(Constants.METHOD_START, params, callback);
    }

    /**
     * Adds method to the caller's params, changing that object, then posts to the endpoint with no
     * query string.
     */
    private void sendMethodCall(String method, RequestParams params, ApiCallback callback) {
        params.put("method", method);
        new ApiRequest().sendParams(endpoint, params, callback);
    }

    /**
     * Targets this instance's endpoint; sendDataForBuild does the same with an endpoint passed per
     * call, which shadows the field.
     */
    public void sendData(String sdkVersion, String sessionToken, String data, ApiCallback callback) {
        sendCompressedData(sdkVersion, sessionToken, data, callback, buildRequestUrl(endpoint, Constants.METHOD_DATA, sdkVersion, sessionToken));
    }

    public void sendDataForBuild(String sdkVersion, String sessionToken, String endpoint, String data, ApiCallback callback) {
        sendCompressedData(sdkVersion, sessionToken, data, callback, buildRequestUrl(endpoint, Constants.METHOD_DATA, sdkVersion, sessionToken));
    }

    /**
     * Sends the data and token as ordinary parameters through the status method, uncompressed.
     */
    public void sendSessionData(String data, String sessionToken, ApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put(SESSION_TOKEN_KEY, sessionToken);
        params.put(DATA_KEY, data);
        sendStatus(params, callback);
    }

    /**
     * Appends each map entry as an encoded query parameter to the heartbeat method URL and posts
     * the raw bytes as image/jpeg. Keys and values must be Strings, or the casts throw.
     */
    public void uploadImage(Map params, byte[] bytes, ApiCallback callback) {
        String url = buildUrl(Constants.METHOD_HEARTBEAT);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Object key : params.keySet()) {
            String param = (String)key;
            builder.appendQueryParameter(param, (String)params.get(param));
        }

        url = builder.toString();

        new ApiRequest().sendBody(null, url, bytes, "image/jpeg", callback);
    }


    public String getEndpoint() {
        return this.endpoint;
    }

    private String buildUrl(String method) {
        return endpoint + "?method=" + method;
    }

    private void sendRequest(String method, RequestParams params, ApiCallback callback) {
        sendRequestWithTimeout(method, params, callback, null);
    }

    /**
     * An Integer so that null can mean no timeout is set.
     */
    private void sendRequestWithTimeout(String method, RequestParams params, ApiCallback callback, Integer timeout) {
        ApiRequest apiRequest = new ApiRequest();
        if (timeout != null)
            apiRequest.setTimeout(timeout);
        apiRequest.sendRequest(buildUrl(method), params, callback);

    }

    private void sendJsonBody(String url, byte[] body, ApiCallback callback) {
        new ApiRequest().sendBody(null, url, body, "application/json", callback);
    }

    /**
     * Concatenates without encoding: endpoint E, method M, build B and token T give
     * E?method=M&build=B&sessionToken=T, and any & or space in a value goes in raw.
     */
    public static String buildRequestUrl(String endpoint, String method, String sdkVersion, String sessionToken) {
        String url = endpoint + "?method=" + method;
        url += "&" + BUILD_KEY + "=" + sdkVersion;
        url += "&" + SESSION_TOKEN_KEY + "=" + sessionToken;
        return url;
    }

    /**
     * Any Throwable from encoding, compressing or sending the body switches to sendRequest, with
     * build, token and the uncompressed data as parameters.
     */
    private void sendCompressedData(String sdkVersion, String sessionToken, String data, ApiCallback callback, String url) {
        try {

            byte[] jsonBytes = data.getBytes("UTF-8");
            byte[] compressedBytes = gzip(jsonBytes);

            sendJsonBody(url, compressedBytes, callback);

        } catch (Throwable t) {
            RequestParams params = new RequestParams();
            params.put(BUILD_KEY, sdkVersion);
            params.put(SESSION_TOKEN_KEY, sessionToken);
            params.put(DATA_KEY, data);

            sendRequest(url, params, callback);
        }
    }

    /**
     * Closing the GZIP stream writes the remaining deflated data and trailer, so toByteArray after
     * close returns a complete stream. The buffer starts at the input size, for example 10000
     * bytes, and grows if needed.
     */
    private byte[] gzip(byte[] data) throws IOException {

        int initialSize = data.length;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(initialSize);
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        gos.write(data);
        gos.close();

        byte[] compressedBytes = bos.toByteArray();
        bos.close();
        return compressedBytes;
    }
}
