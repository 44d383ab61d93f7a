/*
 * Stand-in for the home modem (at 192.168.0.1 in the field), a device that can't be had here. A
 * small HTTP server on the loopback address, on a free port, answering the two things the app asks
 * of the modem through AppConfig.getModemUrl() (the ModemUrl preference, pointed at getBaseUrl()):
 *  - GET getdeviceinfo/info.bin: the device info, a JSON object whose hssSubscriberID is the SAN
 *    of the account the modem belongs to (DeviceInfoParser reads that key);
 *  - GET cgi-bin/command.cgi?CommandStr=<command>?=: the LAN speed probes of the Wi-Fi speed test.
 *    A command ending in a number (_COM_LAN_SPEED_DOWNLOAD_TEST_DUMMY_123) is answered with that
 *    many bytes; the download handler (_COM_LAN_SPEED_DOWNLOAD_TEST_HDLR) with DOWNLOAD_BYTES bytes.
 *    Any other command gets 400.
 * Other paths get 404.
 */
package stubs.modem;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModemServer {

    /** Size of the download handler's payload. */
    public static final int DOWNLOAD_BYTES = 256 * 1024;

    static final String SPEED_PREFIX = "_COM_LAN_SPEED_DOWNLOAD_TEST_";
    static final Pattern SIZED = Pattern.compile("_(\\d+)$");

    private final String subscriberId;
    private HttpServer server;
    private ExecutorService executor;

    /** A modem whose device info names the demo account's SAN. */
    public ModemServer() {
        this("DSS10000001");
    }

    public ModemServer(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "modem-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** For example "http://127.0.0.1:40124/". */
    public synchronized String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/getdeviceinfo/info.bin")) {
                String json = "{\"hssSubscriberID\":\"" + subscriberId + "\"}";
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/cgi-bin/command.cgi")) {
                int size = payloadSize(command(exchange.getRequestURI().getRawQuery()));
                if (size < 0) {
                    send(exchange, 400, "text/plain", "unknown command".getBytes(StandardCharsets.UTF_8));
                } else {
                    byte[] payload = new byte[size];
                    Arrays.fill(payload, (byte) 'x');
                    send(exchange, 200, "text/plain", payload);
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** The CommandStr value without its trailing "?=", or "". */
    static String command(String rawQuery) {
        if (rawQuery == null) return "";
        for (String part : rawQuery.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            if (key.equals("CommandStr") && eq >= 0) {
                String value = URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
                int mark = value.indexOf('?');
                return mark < 0 ? value : value.substring(0, mark);
            }
        }
        return "";
    }

    /** Bytes to answer a speed probe with, or -1 when the command is not one. */
    static int payloadSize(String command) {
        if (!command.startsWith(SPEED_PREFIX)) return -1;
        Matcher m = SIZED.matcher(command);
        if (m.find()) return Integer.parseInt(m.group(1));
        return command.equals(SPEED_PREFIX + "HDLR") ? DOWNLOAD_BYTES : -1;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
