/*
 * Decides which log lines pass on: accept returns false to drop a line and true to keep it. Checks
 * run in order: whole tags that are always dropped, then exact, suffix and substring matches that
 * apply only to System.out text, then a few text patterns checked on every tag.
 */
package com.lanviza.modules.logs;

import com.lanviza.LanviZa;

public class LogNoiseFilter implements LanviZa.LogEventFilter {
	public static final String DALVIK_TAG = "dalvikvm";
	public static final String[] IGNORED_MESSAGES = {"propertyValue:false"};
	public static final String[] IGNORED_SUBSTRINGS = {"(HTTPLog)-Static: isSBSettingEnabled", "(ApacheHTTPLog):isShipBuild", "(ApacheHTTPLog):isSBSettingEnabled", "(ApacheHTTPLog):getDebugLevel", "(ApacheHTTPLog):Smart Bonding Setting is"};
	public static final String[] IGNORED_SUFFIXES = {"calls detatch()"};
	public static final String LIBC_NETBSD_TAG = "libc-netbsd";
	public static final String LIBC_TAG = "libc";
	public static final String MEMMALLOC_TAG = "memmalloc";
	public static final String NATIVE_CRYPTO_TAG = "NativeCrypto";
	public static final String SYSTEM_OUT_TAG = "System.out";

	@Override
	public boolean accept(String ts, String tag, String text) {
		if (tag.equals(DALVIK_TAG) || tag.equals(LIBC_TAG) || tag.equals(MEMMALLOC_TAG) || tag.equals(NATIVE_CRYPTO_TAG) || tag.equals("TS_DISCARD_TEST")) {
			return false;
		}
		if (tag.equals(SYSTEM_OUT_TAG)) {
			for (String message : IGNORED_MESSAGES) {
				if (text.equals(message)) {
					return false;
				}
			}
			for (String suffix : IGNORED_SUFFIXES) {
				if (text.endsWith(suffix)) {
					return false;
				}
			}
			for (String substring : IGNORED_SUBSTRINGS) {
				if (text.contains(substring)) {
					return false;
				}
			}
		}
		// Unlike the tag list above, libc-netbsd is dropped only for getaddrinfo lines; its tag
		// does not equal libc, so a libc-netbsd line with other text is kept.
		if (text.endsWith("get result from proxy >>") || text.equals("RegisterTcmMonitor from: org.apache.http.impl.conn.TcmIdleTimerMonitor") || (tag.equals(LIBC_NETBSD_TAG) && text.startsWith("[getaddrinfo]:"))) {
			return false;
		}
		return true;
	}
}
