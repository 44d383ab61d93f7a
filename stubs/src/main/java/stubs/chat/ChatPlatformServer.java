/*
 * Stand-in for the chat platform the app's support chat talks to, and for the sign-in service
 * that hands out the chat's AWS credentials; neither can be had. A small HTTP server on the
 * loopback address (a free port) that really keeps chat sessions:
 * - POST / with X-Amz-Target AWSCognitoIdentityService.GetId / GetCredentialsForIdentity: a new
 *   identity id, then fresh credentials for it (the AWS SDK's JSON protocol).
 * - <base>via/v2/organizations/hughes/streaming/session/webClient (POST): a session, for requests
 *   signed (AWS4-HMAC-SHA256) with issued credentials and carrying their session token.
 * - .../messaging/connect, sendText, pushUrl, disconnect (POST, header via-client-sessionid):
 *   join, a customer message queued for the agent, leave (the session ends).
 * - .../streaming/events/webClient?maxEvents=n (GET): the oldest n events queued for the customer;
 *   404 once the session has ended or is unknown.
 * - <base>clientweb/api/v1/files (POST multipart): the file is stored; chats/{id}/files/{fileId}
 *   (GET) gives it back; chats/{id}/events (POST) queues a customer event for the agent;
 *   chats/{id}/history (GET) lists every event of the session.
 * A test speaks as the agent through agentJoin, agentSay, agentEnd and takeCustomerMessages.
 */
package stubs.chat;

import com.google.gson.JsonArray;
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
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatPlatformServer {

    public static final String VIA_PATH = "/via/v2/organizations/hughes/";
    public static final String API_PATH = "/clientweb/api/v1/";

    /** One chat session: the events queued for each side, every event, the stored files. */
    public static class Session {
        public final String id;
        public JsonObject invite;
        public boolean connected;
        public boolean ended;
        public final Deque<JsonObject> toCustomer = new ArrayDeque<>();
        public final List<JsonObject> toAgent = new ArrayList<>();
        public final List<JsonObject> history = new ArrayList<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    private final Map<String, String> secretsByAccessKey = new HashMap<>();
    private final Map<String, String> tokensByAccessKey = new HashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private Session latest;
    private HttpServer server;
    private ExecutorService executor;
    private int eventCounter;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    /** http://127.0.0.1:port/ : the ChatServerUrl and CredentialsServerUrl settings. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The ChatApiUrl setting. */
    public String getApiUrl() {
        return getBaseUrl() + API_PATH.substring(1);
    }

    public synchronized Session getLatestSession() {
        return latest;
    }

    // ---- the agent's side ----

    public synchronized void agentJoin(String agentName) {
        queueForCustomer(latest, "chat_session_party_joined", payload(agentName, "", "agent_joined"));
    }

    public synchronized void agentSay(String agentName, String text) {
        queueForCustomer(latest, "chat.customer.SendText", payload(agentName, text, ""));
    }

    /** The agent ends the chat: the customer gets an end_chat event and the session ends. */
    public synchronized void agentEnd(String agentName, String message) {
        queueForCustomer(latest, "chat_session_ended", payload(agentName, message, "end_chat"));
        latest.ended = true;
    }

    /** The customer's messages queued for the agent since the last call (text, url or file_id). */
    public synchronized List<JsonObject> takeCustomerMessages() {
        List<JsonObject> messages = new ArrayList<>(latest == null ? new ArrayList<>() : latest.toAgent);
        if (latest != null) {
            latest.toAgent.clear();
        }
        return messages;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
            int[] status = {200};
            String answer;
            synchronized (this) {
                if (target != null) {
                    answer = credentials(target, new String(body, StandardCharsets.UTF_8), status);
                } else if (path.startsWith(VIA_PATH)) {
                    answer = via(exchange, path.substring(VIA_PATH.length()), new String(body, StandardCharsets.UTF_8), status);
                } else if (path.startsWith(API_PATH)) {
                    byte[] raw = api(exchange, path.substring(API_PATH.length()), body, status);
                    send(exchange, status[0], raw, raw != null && status[0] == 200 && path.contains("/files/") ? "application/octet-stream" : "application/json");
                    return;
                } else {
                    status[0] = 404;
                    answer = "{\"message\":\"not found\"}";
                }
            }
            send(exchange, status[0], answer == null ? null : answer.getBytes(StandardCharsets.UTF_8), target != null ? "application/x-amz-json-1.1" : "application/json");
        } catch (RuntimeException e) {
            send(exchange, 400, ("{\"message\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private String credentials(String target, String body, int[] status) {
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject answer = new JsonObject();
        if (target.endsWith(".GetId")) {
            answer.addProperty("IdentityId", request.has("IdentityPoolId") ? request.get("IdentityPoolId").getAsString().split(":")[0] + ":" + UUID.randomUUID() : UUID.randomUUID().toString());
        } else if (target.endsWith(".GetCredentialsForIdentity")) {
            String accessKey = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.US);
            String secret = UUID.randomUUID().toString().replace("-", "");
            String token = UUID.randomUUID().toString();
            secretsByAccessKey.put(accessKey, secret);
            tokensByAccessKey.put(accessKey, token);
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", accessKey);
            credentials.addProperty("SecretKey", secret);
            credentials.addProperty("SessionToken", token);
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            answer.addProperty("IdentityId", request.has("IdentityId") ? request.get("IdentityId").getAsString() : "");
            answer.add("Credentials", credentials);
        } else {
            status[0] = 400;
            answer.addProperty("__type", "UnknownOperationException");
        }
        return answer.toString();
    }

    /** The request carries issued credentials: a SigV4 Authorization for the key and its token. */
    private boolean signed(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = exchange.getRequestHeaders().getFirst("x-amz-security-token");
        if (authorization == null || !authorization.startsWith("AWS4-HMAC-SHA256 Credential=")) {
            return false;
        }
        String accessKey = authorization.substring("AWS4-HMAC-SHA256 Credential=".length()).split("/")[0];
        return secretsByAccessKey.containsKey(accessKey) && tokensByAccessKey.get(accessKey).equals(token)
                && authorization.contains("Signature=");
    }

    private String via(HttpExchange exchange, String endpoint, String body, int[] status) {
        if (!signed(exchange)) {
            status[0] = 403;
            return "{\"message\":\"Missing or invalid credentials\"}";
        }
        if (endpoint.equals("streaming/session/webClient")) {
            Session session = new Session(UUID.randomUUID().toString());
            sessions.put(session.id, session);
            latest = session;
            return "{\"sessionId\":\"" + session.id + "\"}";
        }
        Session session = sessions.get(exchange.getRequestHeaders().getFirst("via-client-sessionid"));
        if (session == null || session.ended) {
            status[0] = 404;
            return "{\"message\":\"Chat session not found\"}";
        }
        switch (endpoint) {
            case "messaging/connect":
                session.invite = JsonParser.parseString(body).getAsJsonObject();
                session.connected = true;
                return "{\"status\":\"connected\"}";
            case "messaging/sendText":
            case "messaging/pushUrl": {
                JsonObject message = JsonParser.parseString(body).getAsJsonObject();
                session.toAgent.add(message);
                JsonObject payload = payload("Me", message.has("text") ? message.get("text").getAsString() : "", "");
                if (message.has("url")) {
                    payload.addProperty("pushURL", message.get("url").getAsString());
                }
                session.history.add(event(endpoint.endsWith("Url") ? "chat.customer.PushUrl" : "chat.customer.SendText", payload));
                return "{\"status\":\"sent\"}";
            }
            case "messaging/disconnect":
                session.ended = true;
                JsonObject left = new JsonObject();
                left.addProperty("event", "chat_session_party_left");
                session.toAgent.add(left);
                return "{\"status\":\"disconnected\"}";
            case "streaming/events/webClient": {
                int max = 1;
                String query = exchange.getRequestURI().getQuery();
                if (query != null && query.startsWith("maxEvents=")) {
                    max = Integer.parseInt(query.substring("maxEvents=".length()).split("&")[0]);
                }
                JsonArray events = new JsonArray();
                while (events.size() < max && !session.toCustomer.isEmpty()) {
                    events.add(session.toCustomer.poll());
                }
                JsonObject answer = new JsonObject();
                answer.add("events", events);
                return answer.toString();
            }
            default:
                status[0] = 404;
                return "{\"message\":\"not found\"}";
        }
    }

    private byte[] api(HttpExchange exchange, String endpoint, byte[] body, int[] status) {
        String[] parts = endpoint.split("/");
        if (parts.length == 1 && parts[0].equals("files") && "POST".equals(exchange.getRequestMethod())) {
            Session session = sessions.get(exchange.getRequestHeaders().getFirst("via-client-sessionid"));
            if (session == null || session.ended) {
                status[0] = 404;
                return "{\"message\":\"Chat session not found\"}".getBytes(StandardCharsets.UTF_8);
            }
            String[] file = multipartFile(exchange.getRequestHeaders().getFirst("Content-Type"), body, session);
            if (file == null) {
                status[0] = 400;
                return "{\"message\":\"No file\"}".getBytes(StandardCharsets.UTF_8);
            }
            return ("{\"file_id\":\"" + file[0] + "\",\"file_name\":\"" + file[1] + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        Session session = parts.length >= 2 && parts[0].equals("chats") ? sessions.get(parts[1]) : null;
        if (session == null) {
            status[0] = 404;
            return "{\"message\":\"Chat not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        if (parts.length == 3 && parts[2].equals("history")) {
            JsonArray events = new JsonArray();
            for (JsonObject event : session.history) {
                events.add(event);
            }
            JsonObject answer = new JsonObject();
            answer.add("events", events);
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (parts.length == 3 && parts[2].equals("events") && !session.ended) {
            JsonObject event = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            session.toAgent.add(event);
            return "{\"status\":\"sent\"}".getBytes(StandardCharsets.UTF_8);
        }
        if (parts.length == 4 && parts[2].equals("files") && session.files.containsKey(parts[3])) {
            return session.files.get(parts[3]);
        }
        status[0] = 404;
        return "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
    }

    /** Stores the part named "file" of a multipart body; returns its id and file name. */
    private String[] multipartFile(String contentType, byte[] body, Session session) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.contains("name=\"file\"")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String fileName = "file";
            int nameAt = headers.indexOf("filename=\"");
            if (nameAt >= 0) {
                fileName = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String fileId = UUID.randomUUID().toString();
            session.files.put(fileId, content.getBytes(StandardCharsets.ISO_8859_1));
            return new String[]{fileId, fileName};
        }
        return null;
    }

    private JsonObject payload(String from, String body, String presence) {
        JsonObject payload = new JsonObject();
        payload.addProperty("from", from);
        payload.addProperty("body", body);
        payload.addProperty("presence", presence);
        payload.addProperty("pushURL", "");
        payload.addProperty("info", "");
        return payload;
    }

    private JsonObject event(String type, JsonObject payload) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject event = new JsonObject();
        event.addProperty("id", "evt-" + (++eventCounter));
        event.addProperty("kind", "chat");
        event.addProperty("type", type);
        event.addProperty("publishedTime", format.format(new Date()));
        // The platform sends the payload as a JSON string.
        event.addProperty("payload", payload.toString());
        return event;
    }

    private void queueForCustomer(Session session, String type, JsonObject payload) {
        if (session == null) {
            throw new IllegalStateException("No chat session");
        }
        JsonObject event = event(type, payload);
        session.toCustomer.add(event);
        session.history.add(event);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
