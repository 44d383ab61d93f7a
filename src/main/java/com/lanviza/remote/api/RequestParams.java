package com.lanviza.remote.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one call to the SDK's server: text values, sent form-encoded, and at most a few
 * files, which turn the request into a multipart one.
 */
public class RequestParams {

    public final Map<String, String> values = new LinkedHashMap<>();
    public final Map<String, File> files = new LinkedHashMap<>();
    public final Map<String, byte[]> streams = new LinkedHashMap<>();
    public final Map<String, String[]> streamInfo = new LinkedHashMap<>();

    public RequestParams() {
    }

    public RequestParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    public void putFile(String key, File file) {
        if (key != null && file != null) {
            files.put(key, file);
        }
    }

    public void put(String key, InputStream stream) {
        put(key, stream, key, "application/octet-stream");
    }

    /** Reads the stream whole now; it is sent as a file part with the given name and type. */
    public void put(String key, InputStream stream, String fileName, String contentType) {
        if (key == null || stream == null) {
            return;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            streams.put(key, out.toByteArray());
            streamInfo.put(key, new String[]{fileName, contentType});
        } catch (IOException e) {
            // an unreadable stream is left out
        }
    }

    public String get(String key) {
        return values.get(key);
    }

    public void remove(String key) {
        values.remove(key);
        files.remove(key);
        streams.remove(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
