/*
 * Declares a frame handler that takes a listener, consumes raw byte buffers (possibly throwing
 * InvalidDataException), and can be switched on or off.
 */
package unnamed;

import com.mixpanel.android.java_websocket.exceptions.InvalidDataException;

import java.nio.ByteBuffer;

public interface WebSocketListener extends WebSocketFrame {

	public void setListener( WebSocketFrame.Listener listener );

	public void handleBuffer( ByteBuffer buffer ) throws InvalidDataException;

	public void setEnabled( boolean enabled );
}
