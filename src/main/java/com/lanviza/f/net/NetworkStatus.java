/*
 * Static cache of whether Wi-Fi and mobile networks are connected, read from the
 * ConnectivityManager given to init. Each type is queried again at most once per
 * CHECK_INTERVAL_MS, 1000 ms, and the cached answer is returned in between. Any error, including a
 * call before init, returns false.
 */
package com.lanviza.f.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkStatus {

	public final static long CHECK_INTERVAL_MS = 1000;
	public static ConnectivityManager connectivityManager;
	public static WifiManager wifiManager;
	public static long lastMobileCheck;
	public static long lastWifiCheck;
	public static boolean mobileConnected;
	public static boolean wifiConnected;

	public static void init(ConnectivityManager connectivity, WifiManager wifi) {
		connectivityManager = connectivity;
		wifiManager = wifi;
	}

	public static WifiManager getWifiManager() {
		return wifiManager;
	}

	public static boolean isWifiConnected() {

		try {
			long now = System.currentTimeMillis();
			// lastWifiCheck starts at 0, so the first call always queries.
			if (now - lastWifiCheck >= CHECK_INTERVAL_MS) {
				lastWifiCheck = now;
				NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				wifiConnected = info != null && info.isConnected();
			}
		} catch (Throwable e) {
			return false;
		}

		return wifiConnected;
	}

	public static boolean isMobileConnected() {

		try {
			long now = System.currentTimeMillis();
			if (now - lastMobileCheck >= CHECK_INTERVAL_MS) {
				lastMobileCheck = now;
				NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				mobileConnected = info != null && info.isConnected();
			}
		} catch (Throwable e) {
			return false;
		}

		return mobileConnected;
	}

	/**
	 * Mobile is checked first; Wi-Fi is queried only when mobile reports false.
	 */
	public static boolean isConnected() {
		return isMobileConnected() || isWifiConnected();
	}
}
