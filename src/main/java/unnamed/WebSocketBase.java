package unnamed;

import java.net.InetSocketAddress;

public interface WebSocketBase {
    public enum Role {
        CLIENT, SERVER
    }

    public enum ReadyState {
        /**
         * Listed in lifecycle order, from before connecting through closed.
         */
        NOT_YET_CONNECTED, CONNECTING, OPEN, CLOSING, CLOSED
    }

    void send(WebSocketFrame frame);
    InetSocketAddress getRemoteSocketAddress();
}
