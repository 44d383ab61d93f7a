/*
 * Minimal web socket contract: role and connection-state enums, sending a frame, and reading the
 * peer's address.
 */
package unnamed;

import com.mixpanel.android.java_websocket.framing.Framedata;

import java.net.InetSocketAddress;

public interface WebSocketBase {
    public enum Role {
        CLIENT, SERVER
    }

    public enum ReadyState {
        NOT_YET_CONNECTED, CONNECTING, OPEN, CLOSING, CLOSED
    }

    void send(Framedata frame);
    InetSocketAddress getRemoteSocketAddress();
}
