/*
 * Normalizes a typed address so it carries a scheme, then runs an HTTP or HTTPS test on it. After
 * geturl the address always contains "://", so getTest can split off the scheme. An ftp address
 * yields null.
 */
package com.yw.speed.profspeed;

import com.yw.speed.model.HttpTestResult;
import com.yw.speed.netutil.TestHttp;
import com.yw.speed.netutil.TestHttps;

public class TestUtil {
	public static HttpTestResult getTest(String url) {
		url = geturl(url);
		int post = url.indexOf("://");
		if (url.subSequence(0, post).equals("http")) {
			return TestHttp.httpTestUrl(url);
		} else if (url.subSequence(0, post).equals("https")) {
			return TestHttps.httpsTestUrl(url);
		}
		return null;
	}

	/**
	 * 获得拥有http头的url;
	 */
	public static String geturl(String url) {
		// Only "://" marks a scheme; a colon alone may come before a port, as in host:8080.
		if (url.contains("://")) {
			int index = url.indexOf(":");
			String urlmode = url.substring(0, index);
			if (urlmode.equals("http") || urlmode.equals("https")
					|| urlmode.equals("ftp")) {

			} else if ("http".contains(urlmode)) {
				url = "http"
						+ url.substring(index, url.length());
			} else if ("https".contains(urlmode)) {
				url = "https"
						+ url.substring(index, url.length());
			} else if("ftp".contains(urlmode)){
				url = "ftp"
						+ url.substring(index, url.length());
			}
			else{
				url = "http"
						+ url.substring(index, url.length());
			}
		} else {
			String mode = gethttpMode(url);
			url = mode + "://" + url;
		}
		return url;
	}

	public static String gethttpMode(String url) {
		return "http";
	}
}
