package com.lanviza.remote.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP POST to the SDK's server, run on a background thread so that no caller waits for the
 * network. The answer goes to the ApiCallback, which may be null.
 */
public class ApiRequest {

    public static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "lanviza-request");
        thread.setDaemon(true);
        return thread;
    });

    public int timeout = 15000;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Posts params to url: form-encoded, or multipart when params hold a file. */
    public void sendRequest(String url, RequestParams params, ApiCallback callback) {
        executor.execute(() -> {
            try {
                if (params != null && (!params.files.isEmpty() || !params.streams.isEmpty())) {
                    String boundary = "lanviza" + System.nanoTime();
                    send(url, multipart(params, boundary), "multipart/form-data; boundary=" + boundary, null, callback);
                } else {
                    send(url, formEncode(params).getBytes("UTF-8"), "application/x-www-form-urlencoded", null, callback);
                }
            } catch (IOException e) {
                fail(callback, e, null);
            }
        });
    }

    /** Posts params form-encoded to url, which carries no query string. */
    public void sendParams(String url, RequestParams params, ApiCallback callback) {
        sendRequest(url, params, callback);
    }

    /** Posts body as it is, with its content type; headers, if any, go with it. */
    public void sendBody(Map<String, String> headers, String url, byte[] body, String contentType, ApiCallback callback) {
        executor.execute(() -> {
            try {
                send(url, body, contentType, headers, callback);
            } catch (IOException e) {
                fail(callback, e, null);
            }
        });
    }

    public void send(String url, byte[] body, String contentType, Map<String, String> headers, ApiCallback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String response = in == null ? "" : read(in);
        connection.disconnect();
        if (callback == null) {
            return;
        }
        if (status >= 200 && status < 300) {
            callback.onSuccess(response);
            callback.onComplete();
        } else {
            fail(callback, new IOException("HTTP " + status), response);
        }
    }

    public static void fail(ApiCallback callback, Throwable error, String response) {
        if (callback != null) {
            callback.onFailure(error, response);
            callback.onComplete();
        }
    }

    public static String formEncode(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.values.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    public static byte[] multipart(RequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.values.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : params.files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                    + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            try (InputStream in = new FileInputStream(e.getValue())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, byte[]> e : params.streams.entrySet()) {
            String[] info = params.streamInfo.get(e.getKey());
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                    + info[0] + "\"\r\nContent-Type: " + info[1] + "\r\n\r\n").getBytes("UTF-8"));
            out.write(e.getValue());
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
