package unnamed;

import java.io.IOException;

/**
 * Knows the layout of one message type: how big it is on the wire and how to write it.
 */
public interface Schema<T> {
    int getSerializedSize(T message);

    void writeTo(T message, FieldWriter writer) throws IOException;
}
