package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One request signed with AWS Signature Version 4: prepare() adds x-amz-date and Authorization
 * to the given headers, signing method, path, sorted query, the headers and the payload's hash
 * under the key derived from the secret key, date, region and service.
 */
public class SignedRequest {

    public static final String ALGORITHM = "AWS4-HMAC-SHA256";

    private final Map<String, String> headers;

    private SignedRequest(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        private final String accessKey;
        private final String secretKey;
        private String region;
        private String serviceName;
        private String method;
        private String path;
        private HashMap<String, String> queryParams;
        private HashMap<String, String> headers;
        private String payload;
        private Map<String, String> signedHeaders;

        public Builder(String accessKey, String secretKey) {
            this.accessKey = accessKey;
            this.secretKey = secretKey;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setQueryParams(HashMap<String, String> queryParams) {
            this.queryParams = queryParams;
        }

        public void setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public void prepare() {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String amzDate = format.format(new Date());
            String dateStamp = amzDate.substring(0, 8);

            TreeMap<String, String> canonical = new TreeMap<>();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    canonical.put(entry.getKey().toLowerCase(Locale.US), entry.getValue() == null ? "" : entry.getValue().trim());
                }
            }
            canonical.put("x-amz-date", amzDate);
            StringBuilder canonicalHeaders = new StringBuilder();
            List<String> names = new ArrayList<>();
            for (Map.Entry<String, String> entry : canonical.entrySet()) {
                canonicalHeaders.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
                names.add(entry.getKey());
            }
            String signedNames = join(names, ";");

            String canonicalRequest = method + "\n" + canonicalPath(path) + "\n" + canonicalQuery(queryParams) + "\n"
                    + canonicalHeaders + "\n" + signedNames + "\n" + hex(sha256(payload == null ? "" : payload));
            String scope = dateStamp + "/" + region + "/" + serviceName + "/aws4_request";
            String stringToSign = ALGORITHM + "\n" + amzDate + "\n" + scope + "\n" + hex(sha256(canonicalRequest));

            byte[] key = hmac(("AWS4" + secretKey).getBytes(StandardCharsets.UTF_8), dateStamp);
            key = hmac(key, region);
            key = hmac(key, serviceName);
            key = hmac(key, "aws4_request");
            String signature = hex(hmac(key, stringToSign));

            signedHeaders = new HashMap<>();
            if (headers != null) {
                signedHeaders.putAll(headers);
            }
            signedHeaders.put("x-amz-date", amzDate);
            signedHeaders.put("Authorization", ALGORITHM + " Credential=" + accessKey + "/" + scope + ", SignedHeaders=" + signedNames + ", Signature=" + signature);
        }

        public SignedRequest build() {
            if (signedHeaders == null) {
                prepare();
            }
            return new SignedRequest(signedHeaders);
        }
    }

    public static String canonicalPath(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        StringBuilder builder = new StringBuilder();
        String[] segments = path.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                builder.append('/');
            }
            builder.append(encode(segments[i]));
        }
        return builder.toString();
    }

    public static String canonicalQuery(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(encode(entry.getKey()) + "=" + encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        Collections.sort(pairs);
        return join(pairs, "&");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts.get(i));
        }
        return builder.toString();
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02x", b));
        }
        return builder.toString();
    }
}
