package unnamed;

import androidx.emoji2.text.flatbuffer.MetadataList;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds the emoji metadata in an emoji font: the "meta" table holds a data map tagged "Emji"
 * whose data is the metadata list.
 */
public final class MetadataListReader {
    public static final int META_TABLE_NAME = 'm' << 24 | 'e' << 16 | 't' << 8 | 'a';
    public static final int EMJI_TAG = 'E' << 24 | 'm' << 16 | 'j' << 8 | 'i';
    public static final int EMJI_TAG_DEPRECATED = 'e' << 24 | 'm' << 16 | 'j' << 8 | 'i';

    public static MetadataList read(ByteBuffer byteBuffer) throws IOException {
        ByteBuffer buffer = byteBuffer.duplicate();
        buffer.order(ByteOrder.BIG_ENDIAN);
        // Offset table: sfnt version, table count, then three search hints.
        buffer.position(buffer.position() + 4);
        int numTables = buffer.getShort() & 0xFFFF;
        if (numTables > 100) {
            throw new IOException("Cannot read metadata.");
        }
        buffer.position(buffer.position() + 6);

        long metaOffset = -1;
        // Table records: tag, checksum, offset, length.
        for (int i = 0; i < numTables; i++) {
            int tag = buffer.getInt();
            buffer.getInt();
            long offset = buffer.getInt() & 0xFFFFFFFFL;
            buffer.getInt();
            if (tag == META_TABLE_NAME) {
                metaOffset = offset;
                break;
            }
        }

        if (metaOffset != -1) {
            // Meta header: version, flags, reserved, then the data map count.
            buffer.position((int) metaOffset + 12);
            long mapsCount = buffer.getInt() & 0xFFFFFFFFL;
            for (int i = 0; i < mapsCount; i++) {
                int tag = buffer.getInt();
                long dataOffset = buffer.getInt() & 0xFFFFFFFFL;
                buffer.getInt();
                if (tag == EMJI_TAG || tag == EMJI_TAG_DEPRECATED) {
                    buffer.position((int) (metaOffset + dataOffset));
                    return MetadataList.getRootAsMetadataList(buffer.slice());
                }
            }
        }

        throw new IOException("Cannot read metadata.");
    }
}
