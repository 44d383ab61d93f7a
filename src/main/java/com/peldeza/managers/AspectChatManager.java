/*
 * Keeps one process-wide instance that builds request headers for the chat API. It signs each
 * request for the execute-api service in US_EAST_1 with the given access and secret keys. It then
 * merges in fixed API-key, content-type and accept headers, the stored chat session id and the
 * security token. Session headers are set from outside, and only their via-client-sessionid entry
 * is read here.
 */
package com.peldeza.managers;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;

import unnamed.ChatManager;
import unnamed.SignedRequest;

final public class AspectChatManager implements ChatManager {
    public static AspectChatManager instance = null;
    public Context context;
    public HashMap<String, String> sessionHeaders;

    public static synchronized AspectChatManager getInstance(Context _context) {
        if (instance == null) {
            instance = new AspectChatManager();
        }
        // Every call replaces the stored context with the caller's, so the singleton keeps
        // whichever context was passed last.
        instance.context = _context;
        return instance;
    }

    public HashMap<String, String> getSessionHeaders() {
        return sessionHeaders;
    }

    public void setSessionHeaders(HashMap<String, String> sessionHeaders) {
        this.sessionHeaders = sessionHeaders;
    }

    /**
     * Each call returns a new map. A null or empty httpMethod is signed as POST.
     */
    public HashMap<String, String> buildSignedHeaders(String accessKey, String secretKey, String sessionToken, String httpMethod, String url, String reqData, HashMap<String, String> queryParams) {
        HashMap<String, String> headers = new HashMap<>();
        // the host header is only needed while signing
        headers.put("host", "api-internal-a7.us.via.aspect-cloud.net");
        SignedRequest.Builder builder = new SignedRequest.Builder(accessKey, secretKey);
        builder.setRegion(Regions.US_EAST_1.getName());
        builder.setServiceName("execute-api");
        if (TextUtils.isEmpty(httpMethod)) {
            httpMethod = "POST";
        }
        builder.setMethod(httpMethod);
        builder.setPath(url);
        builder.setQueryParams(queryParams);
        builder.setHeaders(headers);
        builder.setPayload(reqData);
        builder.prepare();
        SignedRequest signedRequest = builder.build();

        if (sessionHeaders != null && sessionHeaders.containsKey("via-client-sessionid")) {
            headers.put("via-client-sessionid", sessionHeaders.get("via-client-sessionid"));
        }
        headers.put("x-api-key", "YOUR_API_KEY");
        headers.put("Content-Type".toLowerCase(), "application/json");
        headers.put("accept", "application/json");
        // Headers from the signed request overwrite any same-named entries set above; only the
        // security token is written after them.
        for (Map.Entry<String, String> entry : signedRequest.getHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
        headers.put("x-amz-security-token", sessionToken);

        headers.remove("host");

        return headers;
    }
}
