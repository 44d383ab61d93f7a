/*
 * Keeps user feedback on disk until it can be sent. saveFeedback writes the data map as JSON and
 * an optional screenshot under names sharing one millisecond timestamp. sendStoredFeedback later
 * pairs them by that timestamp and posts each pair, through sendFeedback when the data has a
 * sessionToken key and sendAnonymousFeedback otherwise, each with a FileDeleter given both paths.
 * Listing and counting scan the directory by prefix, and only ".data." names count as entries
 * because screenshots share that prefix.
 */
package com.lanviza.modules.feedback;

import com.lanviza.LogTags;
import com.lanviza.remote.api.RequestParams;
import com.lanviza.f.net.FileDeleter;
import com.lanviza.f.net.SessionApi;
import com.lanviza.util.FileUtils;
import com.lanviza.util.PrefixFilenameFilter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Saves feedback to disk and sends the stored feedback.
 */
public class FeedbackSender {

    public static void logInfo(String message) {
        String tag = LogTags.TAG;
    }

    public static void logError(String message, Throwable t) {
        String tag = LogTags.TAG;
    }

    public static void saveFeedback(Map<String, Object> data,
                                    byte[] screenshot,
                                    String filesDir) {
        long timestamp = System.currentTimeMillis();

        // feedback data as string bytes (json format)
        JSONObject context = new JSONObject(data);
        // getBytes() uses the platform default charset, and readText reads the file back when
        // sending.
        byte[] feedbackData = context.toString().getBytes();

        // Two saves within the same millisecond produce the same names and target the same files.
        File feedbackFile = new File(filesDir + "/lanviza-feedback.data." + timestamp);
        FileUtils.writeBytesSafely(feedbackFile, feedbackData);

        if (screenshot != null) {
            // screenshot as image bytes
            File screenshotFile = new File(filesDir + "/lanviza-feedback.screenshot." + timestamp);
            FileUtils.writeBytesSafely(screenshotFile, screenshot);
        }
    }

    public static String[] listFeedbackFiles(String filesRoot) {
        String tag = LogTags.TAG;
        String filesRootPath = "Absolute path: " + filesRoot;
        // Null is returned for a null root, an empty or unreadable directory, or an error, never
        // an empty array; callers check for null.
        if (filesRoot == null) {
            return null;
        }

        try {

            File f = new File(filesRoot + "/");
            String[] files = f.list(new PrefixFilenameFilter("lanviza-feedback"));

            if (files != null && files.length > 0) {
                logInfo("Found " + files.length + " feedback");
                return files;
            } else {
                logInfo("No previous feedback found");
                return null;
            }

        } catch (Exception e) {
            logError("Can't send old feedback", e);
            return null;
        }
    }

    public static int countFeedbackFiles(String filesRoot) {
        String[] files = listFeedbackFiles(filesRoot);
        if (files == null) {
            return 0;
        }

        int counter = 0;
        for (String fileName : files) {
            // Example: "lanviza-feedback.data.1550000000000" counts,
            // "lanviza-feedback.screenshot.1550000000000" does not.
            if (fileName.contains(".data.")) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Returns the text after the last dot. For example, "lanviza-feedback.data.1550000000000"
     * gives "1550000000000". A name without a dot is returned whole.
     */
    public static String extractTimestamp(File f) {
        String name = f.getName();
        try {
            int lastIndexOf = name.lastIndexOf(".");
            return name.substring(lastIndexOf + 1);
        } catch (Exception ignored) {
            return "";
        }
    }

    public static void sendStoredFeedback(String filesDir, SessionApi sessionApi) {
        String[] feedbackFiles = listFeedbackFiles(filesDir);
        if (feedbackFiles == null) {
            return;
        }

        RequestParams params;
        for (String fd : feedbackFiles) {
            try {
                String tag = LogTags.TAG;
                String sendingMessage = "Sending " + fd;
                final File feedbackFile = new File(filesDir + "/" + fd);
                // Screenshot files fall through here; each is handled through the data file with
                // the same timestamp.
                if (fd.contains("lanviza-feedback.data.")) {
                    final String timestamp = extractTimestamp(feedbackFile);

                    // 'data' contents
                    String feedbackData = FileUtils.readText(feedbackFile);
                    logInfo("Read this from file: '" + feedbackData + "'");

                    params = new RequestParams();

                    // A data file holding invalid JSON throws here and is reported by the catch
                    // below, staying on disk.
                    JSONObject feedbackDataJson = new JSONObject(feedbackData);

                    // add feedback data to parameters
                    for (Iterator iterator = feedbackDataJson.keys(); iterator.hasNext(); ) {
                        String key = (String) iterator.next();
                        // Every value is sent as a string parameter, keyed as it was in the saved
                        // map.
                        params.put(key, feedbackDataJson.getString(key));
                    }

                    // The path is built from the data file's timestamp, which pairs it with the
                    // screenshot saved alongside.
                    final File screenshotFile = new File(filesDir + "/lanviza-feedback.screenshot." + timestamp);
                    if (screenshotFile.exists()) {
                        // 'screenshot' contents
                        byte[] sc_bytes = FileUtils.readBytes(screenshotFile);
                        if (sc_bytes != null) {
                            // add screenshot to parameters
                            params.put("screenshot", new ByteArrayInputStream(sc_bytes));
                        }
                    }

                    // The deleter gets the screenshot path even when no screenshot file exists.
                    if (feedbackDataJson.has("sessionToken")) {
                        logInfo("Sending feedback with sessionToken " + feedbackDataJson.getString("sessionToken"));
                        sessionApi.sendFeedback(
                                params,
                                new FileDeleter(
                                        feedbackFile.getAbsolutePath(),
                                        screenshotFile.getAbsolutePath()));
                    } else {
                        logInfo("Sending anonymous feedback");
                        sessionApi.sendAnonymousFeedback(
                                params,
                                new FileDeleter(
                                        feedbackFile.getAbsolutePath(),
                                        screenshotFile.getAbsolutePath()));
                    }
                }
            } catch (Exception e) {
                // Errors are caught per file, so one bad entry does not stop the rest of the loop.
                logError("Could not read stack feedback data from " + fd, e);
            }
        }
    }
}
