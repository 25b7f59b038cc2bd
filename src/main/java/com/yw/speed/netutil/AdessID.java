/*
 * Looks up a location and carrier label for an IP through a JSON web API. getAddress fetches the
 * reply and hands it to StringtoId, which picks part of the result; a failed fetch or parse ends
 * as an empty string.
 */
package com.yw.speed.netutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据IP获取地址ID
 * 
 */
public class AdessID {
	public static String getAddress(String ip) {
		String strurl = "http://api.k780.com:88/?app=ip.get&ip=" + ip
				+ "&appkey=YOUR_APPKEY&sign=YOUR_SIGN&format=json";
		BufferedReader br = null;
		String back = "";
		try {
			URL url = new URL(strurl);
			URLConnection urlConnection = url.openConnection();
			br = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()));
			back = br.readLine();
			// An empty body has no line at all.
			if (back == null) {
				back = "";
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			back = "";
		} catch (IOException e) {
			e.printStackTrace();
			back = "";
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// On failure back is "", which JSONObject rejects with a JSONException, so the result is
		// "".
		return StringtoId(back);
	}

	public static String StringtoId(String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			JSONObject jsonobj = json.getJSONObject("result");
			String att = jsonobj.getString("att");
			int address1 = att.indexOf(",");
			int address2 = -1;
			// With no comma the whole att is taken.
			if (address1 == -1) {
				address2 = att.length();
			} else {
				address2 = att.indexOf(",", address1 + 1);
				if (address2 == -1)
					address2 = att.length();
			}
			// Takes the text after the first comma up to the next one: "A,B,C" and "A,B" both give
			// "B", and with no comma substring(0, length) keeps all of att.
			String address = att
					.substring(address1 + 1, address2);
			String isp = jsonobj.getString("operators");
			// The carrier is appended with no separator, so "B" and "X" give "BX".
			address = address + isp;
			return address;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
