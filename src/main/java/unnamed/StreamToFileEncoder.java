/*
 * Copies an input stream into a file through a 64 KB buffer borrowed from Glide's ArrayPool and
 * reports whether the whole copy finished.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamToFileEncoder implements FileValidator<InputStream> {
    public final ArrayPool byteArrayPool;

    public StreamToFileEncoder(ArrayPool byteArrayPool) {
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public boolean isValid(InputStream data, File file, Options options) {
        // Stays false on any IOException, so a partly written file still yields false.
        boolean success = false;
        byte[] buffer = byteArrayPool.get(64 * 1024, byte[].class);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();
            success = true;
        } catch (IOException e) {
            Log.isLoggable("StreamEncoder", Log.DEBUG);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            // The buffer goes back to the pool on every path, failures included.
            byteArrayPool.put(buffer);
        }
        return success;
    }
}
