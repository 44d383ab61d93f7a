/*
 * Produces read-only memory-mapped ByteBuffers of font data from a file, a content Uri or a raw
 * resource. A raw resource is first copied into a uniquely named cache file through copyResource
 * and copyStream, then mapped, and the file is deleted afterwards. IOExceptions become a null or
 * false result instead of propagating. Streams and descriptors are closed on both success and
 * failure, with close errors attached as suppressed exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class TempFontFiles {

    // Creates a new file in the cache dir, trying up to 100 numbered names.
    public static File createTempFile(Context ctx) {
        // The pid and thread id in the prefix keep names from different processes and threads
        // apart. For example, with prefix ".font1234-5678-", index 0 is tried first and index 1 if
        // that name is taken.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";

        for (int i = 0; i < 100; i++) {
            File file = new File(ctx.getCacheDir(), prefix + i);

            try {

                // createNewFile creates the file only when the name is free, so false means the
                // name is taken and the loop moves to the next index. An IOException likewise just
                // skips that index.
                boolean created = file.createNewFile();
                if (created) {
                    return file;
                }
            } catch (IOException e) {
            }
        }

        // After 100 names fail, the caller gets null.
        return null;
    }

    public static ByteBuffer mapFile(File file) {
        try {

            FileInputStream inputStream = new FileInputStream(file);

            ByteBuffer buffer;
            try {

                FileChannel channel = inputStream.getChannel();
                long size = channel.size();
                // Maps the whole file by its current size. The mapping stays valid after the
                // stream and channel are closed.
                buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            } catch (Throwable e) {
                try {
                    inputStream.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                // The rethrown IOException reaches the outer catch and becomes null. Other
                // throwables propagate to the caller.
                throw e;
            }

            inputStream.close();

            return buffer;
        } catch (IOException e) {
            return null;
        }
    }

    public static ByteBuffer mapUri(Context ctx, CancellationSignal cancellationSignal, Uri uri) {
        try {

            // The cancellation signal is passed to the open so the caller can abort it.
            ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(uri, "r", cancellationSignal);

            if (pfd == null) {
                if (pfd != null) {
                    pfd.close();
                }
                return null;
            }

            ByteBuffer map;
            try {

                FileInputStream inputStream = new FileInputStream(pfd.getFileDescriptor());

                try {

                    FileChannel channel = inputStream.getChannel();
                    long size = channel.size();
                    map = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
                } catch (Throwable e) {
                    try {
                        inputStream.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }

                inputStream.close();
            } catch (Throwable e) {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                }
                throw e;
            }

            if (pfd != null) {
                pfd.close();
            }

            return map;
        } catch (IOException e) {
            return null;
        }
    }

    public static ByteBuffer mapResource(Context context, Resources resources, int resId) {

        // Without a temp file the resource cannot be mapped, so null is returned right away.
        File tempFile = createTempFile(context);
        if (tempFile == null) {
            return null;
        } else {
            try {

                boolean copied = copyResource(tempFile, resources, resId);
                // If the copy fails, nothing is mapped and null is returned.
                return copied ? mapFile(tempFile) : null;
            } finally {

                // The temp file is removed on every path, including after a successful map.
                tempFile.delete();
            }

        }
    }

    public static boolean copyStream(File dstFile, InputStream stream) {

        // Allows disk writes under StrictMode for this thread. The previous policy is restored in
        // finally.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
        FileOutputStream outputStream = null;


        boolean result;
        try {

            // Passing false truncates any existing content instead of appending to it.
            outputStream = new FileOutputStream(dstFile, false);
            FileOutputStream outputStreamCopy = outputStream;
            byte[] buffer = new byte[1024];

            int read;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while((read = stream.read(buffer)) != -1) {
                outputStreamCopy.write(buffer, 0, read);
            }

            // The finally block still runs before true is returned, so the output is closed and
            // the policy is restored.
            return true;
        } catch (IOException e) {
            String message = "Error copying resource contents to temp file: " + e.getMessage();

            result = false;
        } finally {
            closeQuietly(outputStream);
            StrictMode.setThreadPolicy(policy);
        }

        return result;
    }

    public static boolean copyResource(File file, Resources resources, int rawId) {

        InputStream inputStream = null;

        try {
            // copyResource closes the raw resource stream itself, while copyStream closes only the
            // output stream it opened.
            inputStream = resources.openRawResource(rawId);
            return copyStream(file, inputStream);
        } finally {
            closeQuietly(inputStream);
        }

    }

    /**
     * Close failures are swallowed, and null is ignored, so callers can pass a stream that was
     * never opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
