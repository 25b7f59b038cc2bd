/*
 * Uploads broadband speed-test and web page timing results to a server as a POST body of "data="
 * followed by a JSON object. update and updateHttp both return at once when the account is not
 * normal. Otherwise they copy account fields and measured values into the JSON and hand it to
 * sendCount, which retries send after short pauses. getReachMark compares a measured speed with a
 * threshold derived from the account's MB value, and getDeviceCode builds an identifier from the
 * device ID and the app version name.
 */
package com.yw.speed.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.yw.speed.AccountInfo;
import com.yw.speed.Constant;
import com.yw.speed.other.ModeHttp;
import com.yw.speed.other.ModeSpeed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpRealdate {

	/**
	 * Returns true only when one upload attempt got an accepted reply. It returns false with no
	 * network call when the account is not normal, and false when building the JSON throws.
	 */
	public static boolean update(Context mContext, ModeSpeed modespeed, AccountInfo accountInfo) {
		boolean isSuccess = false;
		String url = "";
		if (!accountInfo.isNormal())
			return isSuccess;
		JSONObject jsobjectData = new JSONObject();
		// Stays 0 when getMB is not a whole number, so a missing or malformed value is sent as
		// contractrage 0 instead of aborting the upload.
		int contract = 0;
		try {
			contract = Integer.parseInt(accountInfo.getMB());
		} catch (Exception e) {
			// 解析失败时按0处理
		}
		try {
			jsobjectData.put("machineCode", modespeed.getDeviceId());
			jsobjectData.put("userName", accountInfo.getAccount());
			if (accountInfo.getRegionCode().equals(""))
				jsobjectData.put("regionCode", "0000");// 无地区码
			else
				jsobjectData.put("regionCode", accountInfo.getRegionCode());
			jsobjectData.put("clientType", 2);// 2android
			url = Constant.Url_head + "/BroadBandSpeedAction_uploadSpeedInfo.do";
			jsobjectData.put("netSpeed", modespeed.getNetSpeed());
			jsobjectData.put("maxNetSpeed", modespeed.getMaxSpeed());
			jsobjectData.put("maxUpNetSpeed", modespeed.getUpSpeed());
			jsobjectData.put("isReachMark", getReachMark(accountInfo, modespeed.getNetSpeed()));
			jsobjectData.put("bgflows", 0);
			jsobjectData.put("machineNum", 0);

			// 以上为系统刷新数据。
			// 以下为初始化k-v
			jsobjectData.put("deviceCode", accountInfo.getDeviceCode());
			jsobjectData.put("contractrage", contract);// 可用带宽
			jsobjectData.put("grade", 2);// 设备等级
			jsobjectData.put("MacAddress", getWifi(mContext));
			String send = "data=" + jsobjectData.toString();
			isSuccess = sendCount(url, send, 3);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Makes one attempt, then up to count more, sleeping 200 ms before each retry. With count 3
	 * the loop runs for i = 2, 1, 0, so at most four sends happen, and it returns true on the
	 * first success. An interrupted sleep is only logged and the retry still happens.
	 */
	private static boolean sendCount(String url, String item, int count) {
		boolean rel = send(url, item);
		if (!rel) {
			for (int i = count-1; i >=0; i--) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (send(url, item)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * 获取手机imei号，并中获取deviceCode--格式"<imei>_android.<versionName>"
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceCode(Context context) {
		// Stays "未知" only when the telephony lookup throws; if getDeviceId returns null, the
		// concatenation below writes "null" instead.
		String deviceId = "未知";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
		}

		String versionName = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// For device ID 123 and version 1.2 this gives "123_android.1.2"; a package lookup failure
		// leaves the version part empty.
		return deviceId + "_android." + versionName;
	}

	/**
	 * Returns the BSSID of the access point the device is connected to, sent as MacAddress; any
	 * exception, such as a missing Wi-Fi service, leaves the empty string.
	 */
	private static String getWifi(Context mContext) {
		String mac = "";
		try {
			WifiManager wifi = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			Log.e("wifiMAc", info.getBSSID());
			mac = info.getBSSID();
		} catch (Exception e) {
			// 取不到时返回空串
		}
		return mac;
	}

	/**
	 * Posts content once and returns true only for HTTP 200 with a reply body that contains "ok"
	 * anywhere. A malformed URL, any other status or any exception returns false, and the output
	 * stream and connection are released in finally on every path.
	 */
	public static boolean send(String strURL, String content) {
		Log.e("上传数据22", "" + content);
		URL url;
		try {
			url = new URL(strURL);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return false;
		}

		OutputStream osWriter = null;
		HttpURLConnection httpConn = null;

		try {
			httpConn = (HttpURLConnection) url
					.openConnection();
			httpConn.setRequestMethod("POST");
			// Bounds one attempt to 5 seconds for connecting and 10 seconds per read, so
			// sendCount's retries are not held up indefinitely.
			httpConn.setConnectTimeout(5000);
			httpConn.setReadTimeout(10000);
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestProperty("Connection", "Keep-Alive");
			httpConn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
			osWriter = httpConn.getOutputStream();

			osWriter.write(content.getBytes());
			osWriter.flush();
			httpConn.connect();

			int code = httpConn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				StringBuffer strBuf = new StringBuffer();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpConn.getInputStream()));
				String line = "";
				while ((line = reader.readLine()) != null) {
					strBuf.append(line).append("\n");
				}
				reader.close();
				Log.e("上传返回22", strBuf.toString());
				if (strBuf.toString().contains("ok")) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (osWriter != null) {
				try {
					osWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Also closes the reply's reader, on the error paths too.
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
	}

	/**
	 * Returns 2 when getMB is null, empty, not a number or not positive. Otherwise it returns 0
	 * when netSpeed is below MB * 128 * 8 / 10 and 1 at or above it. For MB "100": 100 * 128 =
	 * 12800, * 8 = 102400, / 10 = 10240, so netSpeed 9000 gives 0 and 10240 gives 1.
	 */
	public static int getReachMark(AccountInfo accountInfo, long netSpeed) {// 达量
		int isReachMark = 2;// 默认为2
		String mark = accountInfo.getMB();
		if (mark == null || mark.equals(""))
			return isReachMark;
		try {
			// The int result is widened to long, so the multiplications below run in long and
			// cannot overflow for any int input.
			long maxNetSpeed = Integer.parseInt(mark);
			if (maxNetSpeed > 0) {
				if (((maxNetSpeed * 128) * 8 / 10) > netSpeed) {
					isReachMark = 0;
				} else
					isReachMark = 1;
			}
		} catch (Exception e) {
			// 解析失败时保持默认值
		}
		return isReachMark;
	}

	/**
	 * Uploads one web page timing result (DNS, TCP and HTTP times for a domain and its address).
	 * Unlike update it reads the account from AccountInfo.getInstance and returns nothing, so the
	 * outcome of sendCount is not reported.
	 */
	public static void updateHttp(Context mContext, ModeHttp modeHttp) {
		AccountInfo accountInfo = AccountInfo.getInstance();

		if (!accountInfo.isNormal())
			return;
		String url = "";
		JSONObject jsobjectData = new JSONObject();
		int contract = 0;
		try {
			contract = Integer.parseInt(accountInfo.getMB());
		} catch (Exception e) {
			// 解析失败时按0处理
		}
		try {
			if (accountInfo.getRegionCode().equals(""))
				jsobjectData.put("regionCode", "0000");// 无地区码
			else
				jsobjectData.put("regionCode", accountInfo.getRegionCode());
			jsobjectData.put("userName", accountInfo.getAccount());
			jsobjectData.put("contractrage", contract);// 可用带宽
			jsobjectData.put("clientType", 2);// 2android
			jsobjectData.put("machineCode", modeHttp.getDeviceId());
			jsobjectData.put("webDomain", modeHttp.getUrl());
			jsobjectData.put("webAddr", modeHttp.getIp());
			jsobjectData.put("dnsTime", modeHttp.getDnsTime());
			jsobjectData.put("tcpTime", modeHttp.getTcpTime());
			jsobjectData.put("httpTime", modeHttp.getHttpTime());
			jsobjectData.put("deviceCode", accountInfo.getDeviceCode());
			jsobjectData.put("MacAddress", getWifi(mContext));
			url = Constant.Url_head + "/BroadBandSpeedAction_uploadWebSpeedInfo.do";
			String send = "data=" + jsobjectData.toString();
			sendCount(url, send, 3);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

}
