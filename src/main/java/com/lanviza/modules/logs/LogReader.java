/*
 * Base for threads that read the device log and pass entries to a LogEventListener. The
 * constructor records this process's pid and uid and kills processes matching the uid before the
 * thread starts. Subclasses implement run and poll the paused and stopRequested flags, which other
 * threads set through pause, unpause and requestStop.
 */
package com.lanviza.modules.logs;

import com.lanviza.LogTags;
import com.lanviza.util.ProcessUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

public abstract class LogReader extends Thread {
	public static final String THREAD_NAME_PREFIX = "lanviza-log";
	public LogEventListener sink;
	public int pid;
	public boolean ready = false;
	/**
	 * Volatile so that flags set from the caller's thread are seen by the reading loop in run
	 * without further locking.
	 */
	public volatile boolean paused = false;
	public volatile boolean stopRequested = false;
	public int uid;

	/**
	 * One parsed log line, handed to the sink field by field; both readers fill timestamp with
	 * epoch milliseconds.
	 */
	public static class LogEntry {
		public String level;
		public String pid;
		public String tag;
		public String text;
		public long timestamp;

		@Override
		public String toString() {
			return "LogObject:\n\ttimestemp = " + this.timestamp + " (" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS").format(Long.valueOf(this.timestamp)) + ")\n" + "\tlevel = " + this.level + "\n" + "\ttag = " + this.tag + "\n" + "\tpid = " + this.pid + "\n" + "\ttext = " + this.text;
		}
	}

	public LogReader(LogEventListener queue) {
		this.sink = queue;
		setName(THREAD_NAME_PREFIX);
		this.pid = android.os.Process.myPid();
		this.uid = android.os.Process.myUid();
		killOtherProcesses(this.uid);
	}

	public void requestStop() {
		this.stopRequested = true;
	}

	public void pause() {
		this.paused = true;
	}

	public void unpause() {
		this.paused = false;
	}

	public boolean isPaused() {
		return this.paused;
	}

	// Kills processes that ProcessUtils reports as belonging to the given uid
	private void killOtherProcesses(int ownerUid) {
		List<String> pids = ProcessUtils.listPids();
		for (int k = 0; k < pids.size(); k++) {
			try {
				int p_id = Integer.valueOf(pids.get(k)).intValue();
				if (ProcessUtils.isOwnedBy(p_id, ownerUid)) {
					Process proc = Runtime.getRuntime().exec("kill -9 " + pids.get(k));
					try {
						// Waits for each kill to finish before the next one; an interrupt is
						// re-flagged on the thread, and the process handle is destroyed in every
						// case.
						proc.waitFor();
					} catch (InterruptedException ie) {
						Thread.currentThread().interrupt();
					} finally {
						proc.destroy();
					}
				}
			} catch (IOException e) {
				String tag = LogTags.TAG;
			}
		}
	}

	private void killPidsOf(int targetPid) {
		String pids = ProcessUtils.getPidsOf(targetPid);
		if (pids != null) {
			String[] s = pids.split(",");
			for (int k = 0; k < s.length; k++) {
				try {
					Runtime.getRuntime().exec("kill -9 " + s[k]);
				} catch (IOException e) {
					String tag = LogTags.TAG;
				}
			}
		}
	}
}
