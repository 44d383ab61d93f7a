package unnamed;

import java.util.HashMap;

/**
 * The chat platform's request headers: the signed headers of each request and the session
 * headers kept once a session is open.
 */
public interface ChatManager {

    HashMap<String, String> getSessionHeaders();

    void setSessionHeaders(HashMap<String, String> sessionHeaders);

    HashMap<String, String> buildSignedHeaders(String accessKey, String secretKey, String sessionToken, String httpMethod, String url, String reqData, HashMap<String, String> queryParams);
}
