package com.lanviza.f.net;

/**
 * Makes the SessionApi that talks to one endpoint of the SDK's server.
 */
public class ClientFactory {

    public SessionApi createClient(String endpoint) {
        return new SessionApi(endpoint);
    }
}
