package com.lanviza.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Keeps crash reports as files in the SDK's folder until they are sent: each holds the session
 * token (when there was one) and the report's data.
 */
public class CrashReportStore {

    public static final String PREFIX = "lanviza-crash.";

    public final File dir;

    public CrashReportStore(String dir) {
        this.dir = new File(dir);
    }

    public File[] listReports() {
        return dir.listFiles(new PrefixFilenameFilter(PREFIX));
    }

    /** The saved file, or null when the report could not be stored. */
    public File save(String sessionToken, JSONObject data) {
        try {
            JSONObject report = new JSONObject();
            if (sessionToken != null) {
                report.put("sessionToken", sessionToken);
            }
            report.put("data", data);
            dir.mkdirs();
            File file = new File(dir, PREFIX + System.currentTimeMillis());
            FileUtils.writeBytes(file, report.toString().getBytes("UTF-8"));
            return file;
        } catch (JSONException | IOException e) {
            // a report that can't be stored is sent only now
            return null;
        }
    }
}
