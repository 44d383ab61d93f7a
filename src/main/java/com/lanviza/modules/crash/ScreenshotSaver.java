/*
 * Stores the latest frame of an active session on disk and uploads every stored frame when a later
 * context is ready. Each save writes a scaled JPEG, a serialized parameter map and, if the frame
 * has a view tree, a JSON event, all named with the same session token and millisecond timestamp.
 * Sending finds the screenshots by prefix and derives the other two names by swapping that prefix.
 * Upload goes through a client built for the endpoint recorded at save time, and each call gets a
 * FileDeleter naming the files it covers. Every save adds new files because the timestamp changes.
 */
package com.lanviza.modules.crash;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanviza.LogTags;
import com.lanviza.lifecycle.AppConfig;
import com.lanviza.lifecycle.SessionCallbacks;
import com.lanviza.events.Event;
import com.lanviza.modules.capture.ScreenFrame;
import com.lanviza.options.SessionOptions;
import com.lanviza.f.net.FileDeleter;
import com.lanviza.f.net.SessionApi;
import com.lanviza.util.Constants;
import com.lanviza.util.FileUtils;
import com.lanviza.util.PrefixFilenameFilter;
import com.lanviza.util.ViewTree;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONArray;

/**
 * Saves the last screenshot and view tree of a session to disk and sends the
 * stored ones when a later session starts.
 */
public class ScreenshotSaver extends SessionCallbacks {

    /**
     * The message is not used; only the tag is read.
     */
    public static void logInfo(String message) {
        String tag = LogTags.TAG;
    }

    public static void logError(String message, Throwable t) {
        String tag = LogTags.TAG;
    }

    public final AppConfig session;
    /**
     * Sent as "seq" both inside the stored view-node event and with each image upload; no shown
     * code changes it.
     */
    public String sequence = "1000000";

    public ScreenshotSaver(AppConfig session) {
        this.session = session;
    }

    @Override
    public void onContextEvent(android.content.Context context, ScreenFrame frame) {
        saveLastScreenshot(frame);
    }

    @Override
    public void onContextReady(Context context) {
        sendLastScreenshot();
    }

    /**
     * Gives an empty array when the files root is null or listing throws; otherwise it returns
     * what File.list gave.
     */
    private String[] findScreenshotFiles() {
        String files[] = new String[0];

        String filesRoot = session.getFilesPath();
        String tag = LogTags.TAG;
        String filesRootPath = "Absolute path: " + filesRoot;
        if (filesRoot == null) {
            return files;
        }

        try {

            File f = new File(filesRoot + "/");
            // Matches names written by saveLastScreenshot, such as
            // "lanviza-last-screenshot.<token>.<timestamp>".
            files = f.list(new PrefixFilenameFilter("lanviza-last-screenshot"));

            if (files != null && files.length > 0) {
                logInfo("Found " + files.length + " screenshots");
            } else {
                logInfo("No previous screenshot found");
            }
            return files;

        } catch (Exception e) {
            logError("Can't send old screenshot", e);
            return files;
        }
    }

    public void sendLastScreenshot() {
        String[] screenshotFiles = findScreenshotFiles();
        for (String sf : screenshotFiles) {
            try {
                String tag = LogTags.TAG;
                String sendingMessage = "Sending " + sf;
                final File screenshotFile = new File(session.getFilesPath() + "/" + sf);
                byte[] screenshotData = FileUtils.readBytes(screenshotFile);

                // Example: "lanviza-last-screenshot.T.1550000000000" maps to
                // "lanviza-screenshot-params.T.1550000000000", which saveLastScreenshot wrote with
                // the same token and timestamp.
                String paramsFileName = sf.replace("lanviza-last-screenshot", "lanviza-screenshot-params");
                final String paramsFilePath = session.getFilesPath() + "/" + paramsFileName;
                final Map<String, String> params = (Map<String, String>)
                        FileUtils.readObject2(paramsFilePath);
                // This returns from the whole method, so any screenshots later in the list wait
                // for a later call.
                if (!params.containsKey("collector")) {
                    return;
                }

                String collector = params.get("collector");
                // The collector chooses the client and is taken out of the map so it is not sent
                // as an upload field.
                params.remove("collector");
                SessionApi sessionApi = session.getClientFactory().createClient(collector);

                String viewNodeFileName = sf.replace("lanviza-last-screenshot", "lanviza-last-viewnode");
                String viewNodePath = session.getFilesPath() + "/" + viewNodeFileName;
                // View-node errors are caught on their own, so the screenshot upload below still
                // runs when the view file is absent.
                try {
                    File viewNodeFile = new File(viewNodePath);
                    String viewNodeString = FileUtils.readText(viewNodeFile);
                    sessionApi.sendData(
                            "20190212-0eaced5",
                            params.get("sessionToken"),
                            viewNodeString,
                            new FileDeleter(viewNodeFileName));
                } catch (Exception e) {
                    logError("Can't find a viewNode " + viewNodePath, e);
                }

                params.put("seq", sequence);
                // The deleter is given the screenshot and params paths; the view node has its own
                // deleter.
                sessionApi.uploadImage(params, screenshotData, new FileDeleter(screenshotFile.getAbsolutePath(), paramsFilePath));
            } catch (Exception e) {
                logError("Could not send last screenshot data from " + sf, e);
            }
        }
    }

    public void saveLastScreenshot(ScreenFrame frame) {
        if (frame == null) {
            return;
        }

        // Nothing is written unless the session is active and video is enabled.
        if (!session.isSessionActive()) {
            logInfo("SaveLastScreenshot can't work, no valid session");
            return;
        }

        if (!session.getSessionOptions().isVideoEnabled()) {
            logInfo("SaveLastScreenshot can't work, video is disabled");
            return;
        }

        long timestamp = System.currentTimeMillis();

        Bitmap image = frame.getBitmap();
        ViewTree viewStructure = frame.getInfo();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.reset();
        SessionOptions options = session.getSessionOptions();
        int quality = options.getJpegQuality();

        // The video quality scales both sides, e.g. a 1080x1920 frame at 0.5 becomes 540x960; a
        // side that truncates to 0 makes createScaledBitmap throw.
        int width = (int) (image.getWidth() * options.getVideoQuality());
        int height = (int) (image.getHeight() * options.getVideoQuality());

        image = Bitmap.createScaledBitmap(image, width, height, true);
        image.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        final byte[] screenshot = bytes.toByteArray();

        // Name format "lanviza-last-screenshot.<token>.<timestamp>", the pattern
        // findScreenshotFiles and the prefix swaps in sendLastScreenshot rely on.
        final File screenshotFile = new File(session.getFilesPath() + "/lanviza-last-screenshot." + session.getSessionInfo().getToken() + "." + timestamp);
        FileUtils.writeBytesSafely(screenshotFile, screenshot);

        Map<String, String> params = new HashMap<String, String>(8);

        params.put("sessionToken", session.getSessionInfo().getToken());
        // This timestamp comes from a second clock read, so it can differ slightly from the one in
        // the file names.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));

        String checkpointName = session.getCurrentActivityName() != null ? session.getCurrentActivityName() : "NONE";

        params.put(Constants.CHECKPOINT_NAME, checkpointName);
        params.put("type", String.valueOf(0));
        // Storing the endpoint lets a later session upload through the server this session used.
        params.put("collector", session.getSessionInfo().getServerEndpoint());

        // Written after the screenshot, so a failure between the two leaves a screenshot whose
        // params read fails and is reported in sendLastScreenshot.
        FileUtils.writeObjectSafely(new File(session.getFilesPath() + "/lanviza-screenshot-params." + session.getSessionInfo().getToken() + "." + timestamp), params);

        // save view tree to disk
        try {
            // Any failure here is swallowed, leaving screenshot and params without a view node;
            // sending tolerates that.
            if (viewStructure != null) {
                File viewTreeFile = new File(session.getFilesPath() + "/lanviza-last-viewnode." + session.getSessionInfo().getToken() + "." + timestamp);

                Map<String, Object> fields = new HashMap<String, Object>(2);
                fields.put("seq", sequence);
                fields.put("viewNode", viewStructure);

                Event event = new Event(23, fields);
                JSONArray dl = new JSONArray();
                dl.put(event.toJson());

                // The stored text has the form {"events":[<event>]} with one event holding seq and
                // the view tree.
                JSONObject body = new JSONObject();
                body.put("events", dl);

                String treeData = body.toString();

                FileUtils.writeTextSafely(viewTreeFile, treeData);
            }
        } catch (Throwable t) {
        }
    }
}
