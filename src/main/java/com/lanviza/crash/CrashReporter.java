/*
 * Sends crash reports through a SessionApi, either built now from a parameter map or read back
 * from JSON files in a CrashReportStore over the given directory. sendCrash saves each report
 * before sending it and hands the send a FileDeleter for that file. sendStoredReports later
 * resends whatever files the store still lists, each one on its own.
 */
package com.lanviza.crash;

import com.lanviza.remote.api.RequestParams;
import com.lanviza.f.net.FileDeleter;
import com.lanviza.f.net.SessionApi;
import com.lanviza.util.Constants;
import com.lanviza.util.CrashReportStore;
import com.lanviza.util.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CrashReporter {
	public final SessionApi sender;
	public CrashReportStore reportStore;

	public CrashReporter(SessionApi sender, String tfDir) {
		this.sender = sender;
        this.reportStore = new CrashReportStore(tfDir);
	}

	public void sendStoredReports() {
		File[] all = reportStore.listReports();
		if (all == null) {
			return;
		}
		for (File file : all) {
			try {
				String sendingMessage = "Sending " + file.getName();

				String content = FileUtils.readText(file);

				String readMessage = "Read this from file: '" + content + "'";
				JSONObject o = new JSONObject(content);


				// Files without sessionToken go out as checkpoint parameters, with each value of
				// the data object read as a string; files with a token send data as a string
				// together with that token.
				if (!o.has("sessionToken")) {
					String anonymousMessage = "Sending anonymous crash report from " + Constants.quote(file.getName());

					JSONObject data = o.getJSONObject("data");
					Iterator keys = data.keys();
					RequestParams params = new RequestParams();

					while(keys.hasNext()) {
						String key = (String) keys.next();
						params.put(key, data.getString(key));
					}

					sender.sendCheckpoint(params, new FileDeleter(file.getAbsolutePath()));
				} else {
					String tokenMessage = "Sending crash report with sessionToken " + o.getString("sessionToken");
					sender.sendSessionData(o.getString("data"), o.getString("sessionToken"), new FileDeleter(file.getAbsolutePath()));
				}
			} catch (Exception ex) {
				// A file that cannot be read or parsed is skipped and left in the store, and the
				// loop moves on to the next one.
				String errorMessage = "Could not read stack trace data from " + file;
			}
		}
	}

	public void sendCrash(String sessionToken, Map params) {
        JSONObject data = new JSONObject(params);
        File saved = reportStore.save(sessionToken, data);
        // Once sent, the saved copy is deleted, so sendStoredReports does not send it again.
        FileDeleter deleter = saved == null ? null : new FileDeleter(saved.getAbsolutePath());

        String sendingMessage = "Sending crash " + data.toString();
        if (sessionToken != null) {
            sender.sendSessionData(data.toString(), sessionToken, deleter);
        } else {
            sender.sendCheckpoint(new RequestParams(params), deleter);
        }
	}
}
