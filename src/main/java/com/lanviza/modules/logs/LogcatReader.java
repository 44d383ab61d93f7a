/*
 * Runs the logcat command, reads its output line by line and forwards to the sink only lines whose
 * pid equals this process's pid. If the loop ends or throws before any line was handled, the sink
 * gets onLogReaderFailed. Lines carry no year, so the year captured at construction is prepended
 * before parsing.
 */
package com.lanviza.modules.logs;

import com.lanviza.LogTags;
import com.lanviza.util.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogcatReader extends LogReader {
	public static final String THREAD_NAME = "lanviza-logcat-reader";
	public final int currentYear;
	public InputStreamReader logReader = null;
	public Pattern linePattern = null;
	public final String pidString;

	public LogcatReader(LogEventListener sink) {
		super(sink);
		setName(THREAD_NAME);
		// Field 1 is Calendar.YEAR; a reader that keeps running past a year change keeps the old
		// year.
		this.currentYear = Calendar.getInstance().get(1);
		this.pidString = String.valueOf(this.pid);
	}

	@Override
	public void requestStop() {
		super.requestStop();
		if (this.logReader != null) {
			this.logReader = null;
		}
	}

	@Override
	public void run() {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(Constants.LOGCAT_COMMAND);
			this.logReader = new InputStreamReader(process.getInputStream());
			BufferedReader reader = new BufferedReader(this.logReader);
			while (!this.stopRequested) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				if (!this.paused) {
					LogEntry e = parseLine(line, this.pidString);
					// A line that fails to parse or comes from another pid hits continue and skips
					// setting ready; ready turns true only after a line reached the sink or
					// arrived while paused.
					if (e == null) {
						continue;
					}
					this.sink.onLogEvent(e.timestamp, e.level, e.tag, e.text);
				}
				Thread.sleep(1);
				this.ready = true;
			}
			if (!this.ready) {
				this.sink.onLogReaderFailed();
			}
			process.destroy();
		} catch (Throwable th) {
			if (process != null) {
				process.destroy();
			}
			String str = LogTags.TAG;
			if (!this.ready) {
				this.sink.onLogReaderFailed();
			}
		}
		if (this.logReader != null) {
			this.logReader = null;
		}
	}

	public LogEntry parseLine(String line, String expectedPid) {
		LogEntry e = new LogEntry();
		if (this.linePattern == null) {
			// Groups: 1 is month-day and time to milliseconds, 2 the one-letter level, 3 the tag,
			// 4 the pid inside parentheses, 5 the message text.
			this.linePattern = Pattern.compile("^([0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}.[0-9]{3}) (\\w)/([\\s\\w\\.\\-_\\(\\)\\[\\]\\{\\}\\#\\$\\%\\^\\&\\*\\@\\<\\>\\\\\\/\\:]+)\\s*\\(\\s*(\\d+)\\s*\\):\\s?(.*)$");
		}
		Matcher m = this.linePattern.matcher(line);
		if (!m.matches()) {
			return null;
		}
		e.pid = m.group(4);
		if (!e.pid.equals(expectedPid)) {
			return null;
		}
		e.timestamp = parseTimestamp(this.currentYear + "-" + m.group(1));
		e.level = m.group(2).trim();
		e.tag = m.group(3).trim();
		e.text = m.group(5);
		return e;
	}

	private long parseTimestamp(String dateStr) {
		try {
			// Returns 0 when the text does not parse, so such an entry still reaches the sink with
			// a zero timestamp.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS").parse(dateStr).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
