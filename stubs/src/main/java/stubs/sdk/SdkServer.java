/*
 * Stand-in for the embedded session SDK's own server, which can't be had here. A small HTTP server on
 * 127.0.0.1 that takes what the SDK sends (POST <base>services/?method=NAME, form-encoded, multipart
 * or gzip bodies), keeps every request in memory, and answers what the SDK parses: a session start
 * gets a token and a write endpoint on this same server, a distribution check gets its status.
 */
package stubs.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class SdkServer {

    /** One request as received: its method name, its query and form fields, and its raw body. */
    public static class Received {
        public final String method;
        public final Map<String, String> params;
        public final byte[] body;

        Received(String method, Map<String, String> params, byte[] body) {
            this.method = method;
            this.params = params;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    /** When set, a session start is refused with this fail code. */
    public volatile Integer refuseCode;
    /** The distribution status the server gives, and the update address with it. */
    public volatile boolean distributionEnabled;
    public volatile String autoUpdateUrl = "";
    private HttpServer server;
    private int sessions;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/services/";
    }

    /** The requests received under one method name. */
    public List<Received> received(String method) {
        List<Received> result = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) if (method.equals(r.method)) result.add(r);
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding")) || isGzip(body)) {
            body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String method = params.containsKey("method") ? params.get("method") : "";
        received.add(new Received(method, params, body));
        String answer;
        if ("start".equals(method)) {
            answer = startAnswer();
        } else if (params.containsKey("distributionUrl")) {
            answer = "{\"status\":\"" + (distributionEnabled ? "enabled" : "disabled") + "\",\"autoUpdateDownloadUrl\":\""
                    + autoUpdateUrl + "\"}";
        } else {
            answer = "{\"status\":\"ok\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String startAnswer() {
        if (refuseCode != null) {
            return "{\"status\":\"fail\",\"code\":" + refuseCode + "}";
        }
        sessions++;
        String token = "session-" + sessions;
        return "{\"status\":\"ok\",\"sessionToken\":\"" + token + "\",\"endpointAddress\":\"" + getBaseUrl()
                + "\",\"sessionUrl\":\"" + getBaseUrl() + "sessions/" + token + "\",\"buildId\":1,\"projectId\":1}";
    }

    private static boolean isGzip(byte[] body) {
        return body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
