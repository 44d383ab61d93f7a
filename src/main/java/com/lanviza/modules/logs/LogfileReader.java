/*
 * Reads binary entries from the log device at LOG_PATH, treating each read as one entry, and
 * forwards those written by this process to the sink. A watchdog timer checks after two seconds
 * whether any read has completed; if none has, it stops the loop, closes the stream and reports
 * failure. markSessionFinished lets only the first of the watchdog or run's error path call
 * onLogReaderFailed.
 */
package com.lanviza.modules.logs;

import com.lanviza.LogTags;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class LogfileReader extends LogReader {
	public static final int BUFFER_SIZE = 4096;
	public static final int HEADER_LENGTH = 20;
	/**
	 * Indexed by the priority byte: 0 to 2 map to V, 3 to D, 4 to I, 5 to W, 6 to E, 7 to A;
	 * larger values fall back to D in parseEntry.
	 */
	public static final String[] LEVEL_NAMES = {"V", "V", "V", "D", "I", "W", "E", "A"};
	public static final String LOG_PATH = "/dev/log/main";
	public static final String THREAD_NAME = "lanviza-logfile-reader";
	public FileInputStream logStream = null;
	public int lines = 0;
	public boolean sessionFinished = false;
	public TimerTask watchdog = new TimerTask() {
		@Override
		public void run() {
			if (LogfileReader.this.lines == 0) {
				String tag = LogTags.TAG;
				LogfileReader.this.requestStop();
				try {
					// Closing the stream can end a read blocked in run; if run then lands in its
					// catch, markSessionFinished returns false there, so failure is reported once.
					LogfileReader.this.logStream.close();
				} catch (Throwable th) {
				}
				if (LogfileReader.this.markSessionFinished()) {
					LogfileReader.this.sink.onLogReaderFailed();
				}
			}
		}
	};

	public LogfileReader(LogEventListener sink) {
		super(sink);
		setName(THREAD_NAME);
	}

	@Override
	public void run() {
		Timer timer = null;
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			this.logStream = new FileInputStream(LOG_PATH);
			timer = new Timer("lanviza-log-watchdog");
			timer.schedule(this.watchdog, 2000L);
			while (!this.stopRequested) {
				if (this.paused) {
					Thread.sleep(1000L);
					continue;
				}
				int read = this.logStream.read(buffer);
				if (read < 0) {
					String tag = LogTags.TAG;
					break;
				}
				this.lines++;
				LogEntry entry = parseEntry(buffer, read, this.pid);
				if (entry != null) {
					this.sink.onLogEvent(entry.timestamp, entry.level, entry.tag, entry.text);
				}
			}
			if (this.logStream != null) {
				try {
					this.logStream.close();
				} catch (IOException e) {
					String tag = LogTags.TAG;
				}
			}
			this.watchdog.cancel();
			timer.cancel();
		} catch (Throwable th) {
			FileInputStream stream = this.logStream;
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					String tag = LogTags.TAG;
				}
			}
			if (timer != null) {
				this.watchdog.cancel();
				timer.cancel();
			}
			if (markSessionFinished()) {
				this.sink.onLogReaderFailed();
			}
		}
	}

	private synchronized boolean markSessionFinished() {
		if (this.sessionFinished) {
			return false;
		}
		this.sessionFinished = true;
		return true;
	}

	private int findLineEnd(byte[] buff, int start, int end) {
		int p = start;
		while (p < end) {
			if (buff[p] == 0) {
				return p;
			}
			p++;
		}
		return -1;
	}

	// Raw log entry: payload length, pid, seconds, nanoseconds, priority byte, then tag and text separated by 0
	public LogEntry parseEntry(byte[] buff, int len, int filterOnPid) {
		LogEntry e = new LogEntry();
		int entryPid = (buff[4] & 255) | ((buff[5] & 255) << 8) | ((buff[6] & 255) << 16) | ((buff[7] & 255) << 24);
		if (entryPid != filterOnPid) {
			return null;
		}
		e.pid = String.valueOf(entryPid);
		// Seconds times 1000 plus nanoseconds divided by 1,000,000 gives milliseconds; for example
		// 10 s and 500,000,000 ns give 10,500.
		e.timestamp = (((long) ((buff[12] & 255) | ((buff[13] & 255) << 8) | ((buff[14] & 255) << 16) | ((buff[15] & 255) << 24))) * 1000) + (((long) ((buff[16] & 255) | ((buff[17] & 255) << 8) | ((buff[18] & 255) << 16) | ((buff[19] & 255) << 24))) / 1000000);
		int msgLen = (buff[0] & 255) | ((buff[1] & 255) << 8);
		int logLevel = buff[20];
		// The payload ends msgLen bytes past the 20-byte header; the tag starts just after the
		// priority byte at offset 20, and tag and text each end at a 0 byte.
		int msgEnd = msgLen + HEADER_LENGTH;
		int tagStart = 20 + 1;
		int tagEnd = findLineEnd(buff, tagStart, msgEnd);
		int textStart = tagEnd + 1;
		int textEnd = findLineEnd(buff, textStart, msgEnd);
		// With no 0 after the text, the text runs to the last byte read, and a trailing newline
		// (byte 10) is trimmed in either case.
		if (textEnd == -1) {
			textEnd = len - 1;
		}
		if (textEnd > 0 && buff[textEnd - 1] == 10) {
			textEnd--;
		}
		e.tag = new String(buff, tagStart, tagEnd - tagStart);
		e.text = new String(buff, textStart, textEnd - textStart);
		e.level = logLevel <= 7 ? LEVEL_NAMES[logLevel] : "D";
		return e;
	}
}
