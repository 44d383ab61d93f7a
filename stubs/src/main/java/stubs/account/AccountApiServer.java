/*
 * Stand-in for the app's account API server, which can't be had. A small HTTP server on the
 * loopback address (a free port unless one is given) that takes the app's POST <base URL><path>.pyt
 * calls, with a JSON object body (a form-encoded body is read too), and answers flat JSON from an
 * in-memory AccountStore (see AccountApi for the paths). Unknown paths get 404. GET
 * <base URL>cashReceipt/<payment number> shows a voucher that generateCashReceipt made.
 */
package stubs.account;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccountApiServer {

    private final AccountStore store;
    private final AccountApi api;
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    /** Seeded with the demo accounts, on a free port. */
    public AccountApiServer() {
        this(new AccountStore(), 0);
    }

    public AccountApiServer(AccountStore store) {
        this(store, 0);
    }

    public AccountApiServer(AccountStore store, int port) {
        this.store = store;
        this.api = new AccountApi(store);
        this.requestedPort = port;
    }

    public synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "account-api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        store.setBaseUrl(getBaseUrl());
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** For example "http://127.0.0.1:40123/". */
    public synchronized String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public AccountStore getStore() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("POST".equals(method) && path.endsWith(".pyt")) {
                String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".pyt".length());
                JsonObject answer = api.handle(name, parseBody(read(exchange.getRequestBody())));
                if (answer != null) {
                    send(exchange, 200, "application/json; charset=utf-8", answer.toString());
                    return;
                }
            } else if ("GET".equals(method) && path.startsWith("/cashReceipt/")) {
                String text = api.voucherText(path.substring("/cashReceipt/".length()));
                if (text != null) {
                    send(exchange, 200, "text/plain; charset=utf-8", text);
                    return;
                }
            }
            send(exchange, 404, "text/plain; charset=utf-8", "Not found");
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** A JSON object body, or a form-encoded one read into string values. */
    static JsonObject parseBody(String body) {
        String b = body.trim();
        if (b.startsWith("{")) {
            try {
                JsonElement e = JsonParser.parseString(b);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // read as an empty request below
            }
            return new JsonObject();
        }
        JsonObject o = new JsonObject();
        if (b.isEmpty()) return o;
        for (String pair : b.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            o.addProperty(key, value);
        }
        return o;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server (on the port given as the first argument, else a free one) and prints its base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        AccountApiServer server = new AccountApiServer(new AccountStore(), port);
        server.start();
        System.out.println(server.getBaseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
