/*
 * Downloads one URL to a file on a new thread for each start2 call. It uses a blocking Apache
 * HttpClient GET, copies in 4 KB chunks and reports through a DownloadListener. cancel sets a flag
 * that the copy loop checks before each read, and a cancelled download deletes the partial file.
 * setListener must be called before start2, since the thread calls the listener directly.
 */
package com.lanviza.f.net;

import com.lanviza.LogTags;
import com.lanviza.util.Constants;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {

    private File file;
    private String url;
    /**
     * Volatile so a cancel from another thread is seen by the download loop.
     */
    private volatile boolean cancelled;
    private DownloadListener listener;

    public interface DownloadListener {
        public void onStart();
        public void onProgress(long current, long total);
        public void onCancel();
        public void onComplete();
    }

    public FileDownloader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void cancel() {
        cancelled = true;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public void start2() {

        // Clears any earlier cancel, so the same instance can download again.
        cancelled = false;

        Thread downloadThread = new DownloadThread();

        downloadThread.start();
    }

    public class DownloadThread extends Thread {
        public void run() {

            InputStream is = null;
            OutputStream os = null;
            try {

                String tag = LogTags.TAG;
                String message = "Downloading2 " + Constants.maskForLog(url);

                HttpClient client = new DefaultHttpClient();
                HttpResponse httpResponse = client.execute(new HttpGet(url));
                HttpEntity entity = httpResponse.getEntity();

                is = entity.getContent();

                listener.onStart();

                // getContentLength is negative when the server gives no length, and that value is
                // then passed as total to every progress call.
                long total = entity.getContentLength();

                listener.onProgress(0, total);

                os = new FileOutputStream(file);

                byte[] buf = new byte[4096];

                int r;
                long copied = 0;
                long notify = 0;
                while (!cancelled && (r = is.read(buf)) != -1) {
                    os.write(buf, 0, r);

                    copied += r;
                    // Progress is reported after every chunk; the log message is built only after
                    // more than 1048576 bytes since the last one.
                    listener.onProgress(copied, total);

                    if (copied - notify > 1024 * 1024) {
                        String progressTag = LogTags.TAG;
                        String progressMessage = "Downloaded " + copied + " bytes so far";
                        notify = copied;
                    }
                }

                // Closes both streams on the normal path; the catch closes them only when an
                // exception skips this.
                os.flush();
                os.close();
                is.close();

                if (cancelled) {
                    String cancelTag = LogTags.TAG;
                    listener.onCancel();
                    file.delete();
                } else {
                    // Sends a final total-of-total report before completion, so a listener sees
                    // 100% even if the last chunk report lagged.
                    listener.onProgress(total, total);
                    String completeTag = LogTags.TAG;
                    listener.onComplete();
                }

            } catch (Exception e) {
                String tag = LogTags.TAG;
                closeQuietly(os);
                closeQuietly(is);
                listener.onCancel();
            }
        }
    };
}
