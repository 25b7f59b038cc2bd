/*
 * getNetworkState checks, in order, for no connection, then Wi-Fi, then mobile subtypes grouped by
 * generation, and falls back to 5 for anything else. getWifiRssi reads the signal from the current
 * Wi-Fi connection info and does not depend on the state check. Both methods are static and accept
 * any Context.
 */
package com.yw.speed.testspeed.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network state codes: 0 none, 1 Wi-Fi, 2/3/4 a 2G/3G/4G mobile network, 5 any other network.
 */
public class Net {
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network and an active network that is not yet connected both count as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// A mobile network whose subtype is not listed falls out of the switch to 5, as does any
		// type other than Wi-Fi or mobile.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				return 2;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return 3;
			// Only LTE maps to 4; any newer subtype is not listed and therefore yields 5.
			case TelephonyManager.NETWORK_TYPE_LTE:
				return 4;
			default:
				break;
			}
		}
		return 5;
	}

	/**
	 * The Wi-Fi signal in dBm.
	 */
	public static int getWifiRssi(Context context) {
		// The WifiManager is always fetched from the application context, whatever context is
		// passed in.
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getRssi();
	}
}
