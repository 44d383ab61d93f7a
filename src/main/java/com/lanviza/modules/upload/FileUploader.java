/*
 * Uploads files passed to onFileReady to the session API, after filtering out files that are
 * missing, over 15 MB, or beyond the fifth name in the session. Each accepted file gets a unique
 * cleaned name and an UploadTask. The task is submitted to the executor at once, or, while no
 * session token exists, parked in pendingUploads until onContextUpdate flushes it. onReset
 * switches to offline mode and drops parked tasks, and onClose clears work still waiting in the
 * executor.
 */
package com.lanviza.modules.upload;

import android.content.Context;

import com.lanviza.lifecycle.AppConfig;
import com.lanviza.lifecycle.SessionCallbacks;
import com.lanviza.events.Event;
import com.lanviza.remote.api.ApiCallback;
import com.lanviza.remote.api.RequestParams;
import com.lanviza.f.net.SessionApi;
import com.lanviza.util.Constants;
import com.lanviza.util.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class FileUploader extends SessionCallbacks {

	public final AppConfig session;
	public boolean offline;
	public final TaskExecutor executor;
	/**
	 * Tasks created before a session token existed; raw list of UploadTask, emptied on flush and
	 * on reset.
	 */
	public final ArrayList pendingUploads = new ArrayList();
	/**
	 * Names already handed out this session; its size is also the per-session file count checked
	 * in upload.
	 */
	public final HashSet usedNames;

	public FileUploader(AppConfig session) {
		this.session = session;
		this.offline = false;
		this.executor = new TaskExecutor(1);
		this.usedNames = new HashSet();
	}

	private void flushPending() {
		Iterator it = this.pendingUploads.iterator();
		while (it.hasNext()) {
			this.executor.submit((Runnable) it.next());
		}
		this.pendingUploads.clear();
	}

	private void goOffline() {
		this.offline = true;
		this.pendingUploads.clear();
	}

	private void shutdownExecutor() {
		this.executor.clearPending();
	}

	@Override
	public void onContextUpdate(Context context, JSONObject contextInfo) {
		this.flushPending();
	}

	@Override
	public void onReset() {
		this.goOffline();
	}

	@Override
	public void onClose() {
		this.shutdownExecutor();
	}

	private void upload(final File file) {
		if (file == null) {
			return;
		}
		if (this.offline) {
			String msg = "Operating in offline mode. " + Constants.escape(file.getName()) + " will not be uploaded";
			return;
		}
		if (!file.exists()) {
			String msg = "Will not upload file " + Constants.escape(file.getName()) + ": file does not exist.";
			return;
		}
		// Size is compared in units of 1,048,576 bytes: exactly 15 of them passes, while
		// 15,728,641 bytes is refused.
		if (((double) file.length()) / 1048576.0d > 15.0d) {
			String msg = "Will not upload file " + Constants.escape(file.getName()) + ": file exceeds maximum size of 15MB";
			return;
		}
		// The count includes every name reserved by uniqueName, so files still pending or whose
		// upload failed still use up one of the five.
		if (this.usedNames.size() == 5) {
			String msg = "Will not upload file " + Constants.escape(file.getName()) + ": There is a maximum of 5 files that can be uploaded per session.";
			return;
		}
		String uniqName = uniqueName(file);
		UploadTask rr = new UploadTask(uniqName, file, this.session);
		// Without a session token the upload waits until the context is updated
		if (this.session.getSessionState().getSessionToken() == null) {
			this.pendingUploads.add(rr);
		} else {
			this.executor.submit(rr);
		}
	}

	public static class UploadTask implements Runnable {
		public final String fileName;
		public final File file;
		public final AppConfig session;
		public int failureCount = 0;

		public UploadTask(String fileName, File file, AppConfig session) {
			this.fileName = fileName;
			this.file = file;
			this.session = session;
		}

		@Override
		public void run() {
			try {
				SessionApi api = this.session.getSessionState().getSessionApi();
				String dbg = "Uploading file " + Constants.escape(this.file.getAbsolutePath()) + " with name " + this.fileName;
				RequestParams params = new RequestParams();
				params.putFile("file", this.file);
				params.put("name", this.fileName);
				params.put("sessionToken", this.session.getSessionState().getSessionToken());
				// The latch holds run until the API calls onComplete, so run does not return
				// before that callback.
				final CountDownLatch latch = new CountDownLatch(1);
				api.sendFile(params, new ApiCallback() {
					@Override
					public void onSuccess(String responseBody) {
						try {
							// A status of fail counts a failure, ok queues an event with the name,
							// returned url and file size, and any other status does nothing. A
							// body that is not JSON or lacks a required key lands in the catch and
							// counts as a failure.
							JSONObject ri = new JSONObject(responseBody);
							String status = ri.getString("status");
							if (status != null && status.equals("fail")) {
								String m = ri.getString("message");
								String msg = "Failed to upload file " + Constants.escape(UploadTask.this.fileName) + " because " + Constants.escape(m);
								UploadTask.this.incrementFailures();
							}
							if (status != null && status.equals("ok")) {
								String url = ri.getString("url");
								String msg = "File uploaded successfully " + Constants.escape(UploadTask.this.fileName);
								HashMap payload = new HashMap(4);
								payload.put("type", 23);
								payload.put("name", UploadTask.this.fileName);
								payload.put("url", url);
								payload.put("size", String.valueOf(UploadTask.this.file.length()));
								UploadTask.this.session.getEventQueue().addEvent(new Event(16, payload));
							}
						} catch (Exception e) {
							String msg = "Failed to upload meta event with url for file " + Constants.escape(UploadTask.this.fileName);
							UploadTask.this.incrementFailures();
						}
					}

					@Override
					public void onComplete() {
						latch.countDown();
					}

					@Override
					public void onFailure(Throwable e, String responseBody) {
						String msg = "Failed to upload file " + Constants.escape(UploadTask.this.fileName);
						UploadTask.this.incrementFailures();
					}
				});
				latch.await();
			} catch (Exception ex) {
				String msg = "Failed to upload file " + Constants.escape(this.fileName);
				incrementFailures();
			}
		}

		private void incrementFailures() {
			this.failureCount++;
		}
	}

	private String uniqueName(File file) {
		String fn = sanitizeFileName(file.getName());
		// Appends a numeric suffix until the name has not been used in this session
		if (this.usedNames.contains(fn)) {
			String basename = baseNameOf(fn);
			String extension = extensionOf(fn);
			// Numbering starts at 0: with report.txt taken, report-0.txt is tried first, then
			// report-1.txt, for at most 100,000 tries.
			int cnt = 0;
			while (cnt < 100000) {
				fn = String.format(Locale.US, "%s-%d%s", basename, Integer.valueOf(cnt), extension);
				if (!this.usedNames.contains(fn)) {
					break;
				}
				cnt++;
			}
		}
		this.usedNames.add(fn);
		return fn;
	}

	@Override
	public void onFileReady(File file) {
		upload(file);
	}

	public static String extensionOf(String path) {
		// 46 is '.', 47 is '/' and 92 is backslash; the dot counts only when it comes after the
		// last separator, so a/b.tar.gz gives .gz and dir.v2/file gives an empty string.
		int pi = path.lastIndexOf(46);
		if (pi > Math.max(path.lastIndexOf(47), path.lastIndexOf(92))) {
			return path.substring(pi);
		}
		return "";
	}

	public static String baseNameOf(String path) {
		// Complement of extensionOf: everything before that same dot, or the whole path when there
		// is no extension.
		int pi = path.lastIndexOf(46);
		if (pi > Math.max(path.lastIndexOf(47), path.lastIndexOf(92))) {
			return path.substring(0, pi);
		}
		return path;
	}

	public static String sanitizeFileName(String path) {
		String basename = baseNameOf(path);
		String extension = extensionOf(path);
		// Only the base name is stripped of backslash, slash, colon, asterisk, question mark,
		// quote, angle brackets and pipe; for example a:b?.log becomes ab.log.
		return String.format(Locale.US, "%s%s", basename.replaceAll("[\\\\/:*?\"<>|]", ""), extension);
	}
}
