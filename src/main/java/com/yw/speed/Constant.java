package com.yw.speed;

/**
 * Shared server endpoints; Url_head is the prefix for speed-test actions. The host comes from the
 * system property speed.server.
 */
public class Constant {
	public static final String server = System.getProperty("speed.server", "203.0.113.10");

	public static final String Url_head="http://" + server + "/virnos/speed";
	
	public static final String checkUrl = "http://" + server + "/APPCLIENT/versionnow.txt";
	
}
