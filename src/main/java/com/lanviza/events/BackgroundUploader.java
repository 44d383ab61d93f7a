/*
 * Keeps a queue of saved event files, oldest first, and sends one file per run of uploadTask on a
 * minimum-priority handler thread. The constructor scans the app files directory and starts that
 * thread, and scheduleUpload posts the first run after two seconds. Files with an anonymous- token
 * are put back at the head while the server is asked for a session token, and the files are then
 * renamed to it. Other tokens are resumed once to cache their endpoint, and the file is then
 * gzipped and sent. Each success callback posts the next run, so the queue drains as a chain;
 * pendingFiles is shared with the callbacks under lock.
 */
package com.lanviza.events;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.lanviza.LogTags;
import com.lanviza.lifecycle.AppConfig;
import com.lanviza.remote.api.ApiCallback;
import com.lanviza.remote.api.RequestParams;
import com.lanviza.f.net.NetworkStatus;
import com.lanviza.f.net.SessionApi;
import com.lanviza.session.SessionStore;
import com.lanviza.util.Constants;
import com.lanviza.util.FileUtils;
import com.lanviza.util.PrefixFilenameFilter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONException;

import org.json.JSONObject;

/**
 * Uploads saved event files named lanviza-events.<token>.<suffix>, one at a time, on a
 * low-priority handler thread. Anonymous tokens are first exchanged for a server token, and known
 * tokens are resumed to learn their endpoint before the data is sent.
 */
public class BackgroundUploader {
    /**
     * Queue of files still to send; index 0 is the next upload. The upload task and the callbacks
     * add or remove entries while holding lock, and they may re-insert a file at the head.
     */
    private Vector pendingFiles = new Vector();
    /**
     * Session attributes from AppConfig, sent as JSON text in the options parameter of the
     * anonymous-token request.
     */
    private JSONObject settings;
    private AppConfig config;
    /**
     * Sum of the file sizes found by loadPendingFiles. Only deleteAnonymousFiles lowers it, so it
     * does not shrink as files are sent.
     */
    private long bytesPending = 0;
    /**
     * Running total of sent file sizes, added in SendCallback just before each file is deleted.
     */
    private long bytesSent = 0;
    /**
     * Maps a server session token to the endpoint address returned by the resume call. A token
     * found here skips the resume request and its file is sent directly.
     */
    private HashMap endpoints;
    private Handler handler;
    private final Object lock = new Object();
    /**
     * App files directory. When it is null, the queue is not loaded and no handler is created.
     */
    private File persistentPath;
    /**
     * Set by token, resume and parse failures; a failed send does not set it.
     */
    private boolean stopped = false;

    /**
     * Orders files by lastModified, ascending. It returns the sign rather than casting the long
     * difference to int, which could overflow: a difference of 2^32 ms would cast to 0.
     */
    private Comparator modifiedComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            // Sort by last modified date, older files first
            long diff = ((File) o1).lastModified() - ((File) o2).lastModified();
            return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
        }
    };

    public long getPendingTotal() {
        return bytesPending;
    }

    public int getPendingCount() {
        return pendingFiles.size();
    }

    public long getBytesSentTotal() {
        return bytesSent;
    }

    /**
     * Loads the queue before starting the thread, so the first run sees the files. The handler
     * exists only when getFilesDir is non-null, and scheduleUpload needs that handler.
     */
    public BackgroundUploader(Context context, AppConfig appConfig) {
        this.endpoints = new HashMap();

        this.settings = appConfig.getSessionAttributes();
        this.config = appConfig;
        persistentPath = context.getFilesDir();
        String tag = LogTags.TAG;
        String message = "BackgroundUploader: persistentPath=" + persistentPath;
        if (persistentPath != null) {
            loadPendingFiles();

            HandlerThread thread = new HandlerThread("lanviza-background-uploader", Thread.MIN_PRIORITY);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * Rebuilds the queue from each file that passes the lanviza-events prefix filter, sorted
     * oldest first. It also resets bytesSent to 0 and bytesPending to their total size. If
     * listFiles returns null, the previous queue and counters are kept.
     */
    private void loadPendingFiles() {

        // scan files in path
        File[] files = persistentPath.listFiles(new PrefixFilenameFilter("lanviza-events"));
        if (files == null) {
            return;
        }

        File[] sortedFiles = sortByModified(files);

        pendingFiles = new Vector();

        long total = 0;

        for (File file : sortedFiles) {
            String tag = LogTags.TAG;
            String message = "Found file: " + file + ": " + file.length() + " bytes";
            total += file.length();
            pendingFiles.add(file);
        }

        String tag = LogTags.TAG;
        String message = "Total of " + total + " bytes are waiting to be sent";

        this.bytesSent = 0;
        this.bytesPending = total;
    }

    /**
     * Scans from the end of the queue, so among files with the same token it returns the last one
     * in queue order, or null when none match.
     */
    private File findFileForToken(String token) {
        // find the latest file for parsed token
        for (int i = pendingFiles.size() - 1; i >= 0; i--) {
            if (parseToken((File) pendingFiles.get(i)).equals(token)) {
                return (File) pendingFiles.get(i);
            }
        }

        return null;
    }

    /**
     * Posts a single run after 2000 ms. Later runs are posted by the callbacks and by processFile,
     * not by this method.
     */
    public void scheduleUpload() {
        handler.postDelayed(uploadTask, 2000);
    }

    public boolean isEmpty() {
        return (pendingFiles.size() == 0);
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Removes the head under lock but does the network work outside it, so callbacks can re-add
     * files without waiting. An empty queue ends the chain without posting again.
     */
    private Runnable uploadTask = new Runnable() {
        public void run() {
            File fileToUpload = null;
            synchronized (lock) {
                if (pendingFiles.size() > 0) {
                    fileToUpload = (File) pendingFiles.remove(0);
                }
            }

            if (fileToUpload != null) {
                String tag = LogTags.TAG;
                String message = "Uploading file " + Constants.maskForLog(fileToUpload.getAbsolutePath());
                processFile(fileToUpload);
            }
        }
    };

    /**
     * With a cached endpoint, the file text is sent with its token and the fixed build string, and
     * SendCallback deletes the file on success. Without one, the token is resumed at the
     * configured server endpoint. ResumeCallback then caches the endpoint and re-queues this file,
     * so the next run takes the first branch.
     */
    private void uploadWithSession(File file) throws IOException {
        String sessionToken = parseToken(file);
        if (endpoints.containsKey(sessionToken)) {
            String endpoint = (String) endpoints.get(sessionToken);
            String json = FileUtils.readText(file);
            String tag = LogTags.TAG;
            String message = "Sending persistent file to endpoint " + Constants.maskForLog(endpoint);
            SessionApi api = new SessionApi(endpoint);
            api.sendData("20190212-0eaced5", sessionToken, json, new SendCallback(file));
        } else {
            String tag = LogTags.TAG;
            String message = "Resuming session for token " + Constants.maskForLog(sessionToken);

            RequestParams params = new RequestParams();
            params.put("sessionToken", sessionToken);

            SessionStore sessionStore = config.getSessionInfo();
            SessionApi api = new SessionApi(sessionStore.getServerEndpoint());
            api.sendEvents(params, new ResumeCallback(sessionToken, file));
        }
    }

    /**
     * Routes by token prefix. A name with no parsable token makes startsWith throw and lands in
     * the catch. Any exception leaves this file off the queue, because uploadTask already removed
     * it, and the next run is posted at once.
     */
    private void processFile(File file) {
        try {
            String sessionToken = parseToken(file);
            if (sessionToken.startsWith("anonymous-")) {
                uploadAnonymousFile(file);
            } else {
                uploadWithSession(file);
            }
        } catch (Throwable t) {
            String tag = LogTags.TAG;
            String message = "Exception while reading " + Constants.maskForLog(file.getAbsolutePath());
            handler.post(uploadTask);
        }
    }

    private void uploadAnonymousFile(File file) {
        String anonymousToken = parseToken(file);
        // Everything after the 10-character anonymous- prefix is the session start time. For
        // example, anonymous-1000 gives 1000, and it must parse as a long or processFile catches
        // the failure.
        String startTime = anonymousToken.substring(10);

        String tag = LogTags.TAG;
        String message = "Found an anonymous disk event file to be uploaded: " + Constants.maskForLog(anonymousToken)
                + ", with start time " + Constants.maskForLog(startTime);

        long duration = computeDuration(Long.valueOf(startTime), file, anonymousToken);

        SessionStore sessionStore = config.getSessionInfo();
        // Client id joins tester, project, build and secret with dashes; the request also carries
        // start time, duration, options, platform value 2, an offline flag, Wi-Fi state and the
        // build string.
        String clientId = sessionStore.getTesterId() + "-" + sessionStore.getProjectId() + "-" +
                          sessionStore.getBuildId() + "-" + sessionStore.getSecret();

        RequestParams params = new RequestParams();
        params.put(Constants.KEY_CLIENT_ID, clientId);
        params.put(Constants.KEY_START_TIME, startTime);
        params.put("duration", String.valueOf(duration));
        params.put(Constants.KEY_OPTIONS, settings.toString());
        params.put(Constants.KEY_PLATFORM, String.valueOf(2));
        params.put("isOffline", "1");
        params.put("wifi", NetworkStatus.isWifiConnected() ? "on" : "off");
        params.put(Constants.KEY_SDK_VERSION, "20190212-0eaced5");

        // The file is put back at the head before the request. After the token is associated and
        // the file renamed, the next run picks it up as a session-token file.
        synchronized (lock) {
            pendingFiles.add(0, file);
        }

        SessionApi api = new SessionApi(sessionStore.getServerEndpoint());
        // Sent with a 30-second timeout; TokenAssociationCallback decides whether the chain
        // continues.
        api.sendWithTimeout(params, new TokenAssociationCallback(anonymousToken));
    }

    /**
     * Sorts the array in place and returns it. If sorting throws, the array is returned in
     * whatever order it had reached.
     */
    private File[] sortByModified(File[] files) {
        try {
            Arrays.sort(files, modifiedComparator);
        } catch (Exception ex) {
            String tag = LogTags.TAG;
            for (File file : files) {
                String fileTag = LogTags.TAG;
                String message = "     " + file.getAbsolutePath() + " @ " + file.lastModified();
            }
        }

        return files;
    }

    /**
     * Milliseconds from startTime to the last modification of the last queued file with this
     * token. If no such file remains queued, it uses the file being sent instead. A lastModified
     * of 0, which File reports when the time is unknown, gives duration 0. For example, start 1000
     * and modified 61000 give 60000.
     */
    private long computeDuration(long startTime, File finalEventsFile, String anonymousToken) {
        long lastModified = 0;
        File fileForToken = findFileForToken(anonymousToken);
        if (fileForToken != null) {
            lastModified = fileForToken.lastModified();
        } else {
            lastModified = finalEventsFile.lastModified();
        }

        long duration = 0;

        if (lastModified > 0) {
            duration = (lastModified - startTime);
        }

        return duration;
    }

    /**
     * Returns the text between "/lanviza-events." and the next dot, so a token cannot contain a
     * dot. For example, a name ending lanviza-events.abc.3 gives abc; a non-matching name gives
     * null.
     */
    private String parseToken(File file) {
        String path = file.getAbsolutePath();
        String prefix = "/lanviza-events.";
        int i = path.lastIndexOf(prefix);
        if (i >= 0) {
            int j = i + prefix.length();
            int k = path.indexOf('.', j);
            // k > 0 rejects a name with no dot after the token. A dot right after the prefix gives
            // an empty token.
            if (k > 0) {
                return path.substring(j, k);
            }
        }

        String tag = LogTags.TAG;
        String message = "Could not parse token from " + Constants.maskForLog(path);
        return null;
    }

    /**
     * Handles the reply to the anonymous-token request for one anonymous token.
     */
    public class TokenAssociationCallback extends ApiCallback {

        public String anonymousToken;

        public TokenAssociationCallback(String anonymousToken) {
            this.anonymousToken = anonymousToken;
        }

        /**
         * A status of ok renames this token's files and posts the next run. A fail with code
         * CODE_101 deletes the queued anonymous files. Any other status, a fail without CODE_101,
         * or unparsable JSON sets stopped and posts nothing.
         */
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            String tag = LogTags.TAG;
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // A missing status or sessionToken makes getString throw, and that ends in the
                // JSONException branch.
                String status = jsonResponse.getString("status");
                if (status != null && status.equals("ok")) {
                    String sessionToken = jsonResponse.getString("sessionToken");

                    associateToken(sessionToken);
                    handler.post(uploadTask);
                } else if (status != null && status.equals("fail")) {
                    String failureTag = LogTags.TAG;
                    int errorCode = jsonResponse.getInt("code");
                    if (errorCode == SessionApi.CODE_101) {
                        deleteAnonymousFiles();
                    }
                    stopped = true;
                } else {
                    String failureTag = LogTags.TAG;
                    stopped = true;
                }
            } catch (JSONException e) {
                String errorTag = LogTags.TAG;
                String message = "Background uploader could not parse json" + e;
                stopped = true;
            }
        }

        /**
         * Deletes and dequeues each queued file whose name contains anonymous, not only this
         * token's files, and subtracts their sizes from bytesPending. The iterator's remove keeps
         * the walk valid while entries are removed.
         */
        private void deleteAnonymousFiles() {
            int count = 0;
            int totalSize = 0;

            synchronized (lock) {
                Iterator it = pendingFiles.iterator();
                while (it.hasNext()) {
                    File pendingFile = (File) it.next();
                    if (pendingFile.getName().contains("anonymous")) {
                        totalSize += pendingFile.length();
                        ++count;
                        pendingFile.delete();
                        it.remove();
                    }
                }
            }

            String tag = LogTags.TAG;
            String message = count + " files was deleted (total size : " + totalSize + ")";

            bytesPending -= totalSize;
        }

        /**
         * Renames names starting with lanviza-events.<anonymousToken>. to the same suffix under
         * the session token. For example, lanviza-events.anonymous-1000.3 becomes
         * lanviza-events.abc.3 for token abc. Each entry is replaced at the same index, so queue
         * order is kept.
         */
        private void associateToken(String sessionToken) {
            String tag = LogTags.TAG;
            String message = "Associating anonymous token " + Constants.maskForLog(anonymousToken)
                    + " with server token " + Constants.maskForLog(sessionToken);
            synchronized (lock) {
                String prefix = "lanviza-events." + anonymousToken + ".";
                for (int i = 0; i < pendingFiles.size(); i++) {
                    File file = (File) pendingFiles.elementAt(i);
                    if (file.getName().startsWith(prefix)) {
                        // move file
                        String newPath = file.getParent()
                                + "/lanviza-events." + sessionToken + "."
                                + file.getName().substring(prefix.length());
                        String maskedPath = Constants.maskForLog(newPath);
                        String renameTag = LogTags.TAG;
                        file.renameTo(new File(newPath));
                        pendingFiles.remove(i);
                        pendingFiles.add(i, new File(newPath));
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable throwable, String responseText) {
            super.onFailure(throwable, responseText);
            String tag = LogTags.TAG;
            stopped = true;
        }
    }

    //------------------------------------------------------------------------------------------

    public class SendCallback extends ApiCallback {

        public File file;

        public SendCallback(File file) {
            this.file = file;
        }

        @Override
        public void onSuccess(String response) {
            String tag = LogTags.TAG;
            super.onSuccess(response);
            // The size is read before the delete, since a deleted file reports length 0.
            bytesSent += file.length();

            file.delete();
            // upload the next one right away
            handler.postDelayed(uploadTask, 1);
        }

        @Override
        public void onFailure(Throwable throwable, String responseText) {
            super.onFailure(throwable, responseText);
            String tag = LogTags.TAG;
            String message = "Could not send " + Constants.maskForLog(this.file.getAbsolutePath())
                    + " to server endpoint";
        }
    }

    /**
     * On success, reads endpointAddress, caches it for the token, re-queues the file at the head
     * and posts a run, which then sends it through the cached-endpoint branch. A missing
     * endpointAddress, another parse error or a transport failure sets stopped and leaves the file
     * off the queue.
     */
    public class ResumeCallback extends ApiCallback {

        public File file;
        public String token;

        public ResumeCallback(String token, File file) {
            this.file = file;
            this.token = token;
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);

            String tag = LogTags.TAG;
            String message = "Resumed session with token " + Constants.maskForLog(this.token)
                    + " => " + Constants.maskForLog(response);
            try {
                JSONObject jsonResponse = new JSONObject(response);
                String endpoint = jsonResponse.getString("endpointAddress");

                endpoints.put(this.token, endpoint);

                synchronized (lock) {
                    pendingFiles.add(0, this.file);
                }

                handler.post(uploadTask);
            } catch (Exception e) {
                String errorTag = LogTags.TAG;
                stopped = true;
            }
        }

        @Override
        public void onFailure(Throwable throwable, String responseText) {
            super.onFailure(throwable, responseText);

            String tag = LogTags.TAG;
            stopped = true;
        }
    }
}
