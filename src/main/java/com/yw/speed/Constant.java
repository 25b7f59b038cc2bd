package com.yw.speed;

/**
 * Shared server endpoints; Url_head is the prefix for speed-test actions.
 */
public class Constant {
	public static final String Url_head="http://203.0.113.10/virnos/speed";
	
	public static final String checkUrl = "http://203.0.113.10/APPCLIENT/versionnow.txt";
	
}
