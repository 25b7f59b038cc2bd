/*
 * Holds the figures from one page-load test (timings in milliseconds, size in whole KB, speed, IP
 * and URL) and turns them into a string map for saving. The test code fills it through the
 * setters; reseting clears the timings and IP between uses, and getsaveData produces the text form
 * with units appended.
 */
package com.yw.speed.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * http测试结果bean
 * 
 */
public class HttpTestResult {

	// 测试时间
	private long testTime;
	// URL
	private String url;
	// dns解析时间ms
	private double dnstime;
	// 连接建立时间ms
	private double linktime;
	// 文件下载时间ms
	private double downtime;
	// 总共花费时间ms
	private double sumtime;
	// 网页速度kb/s
	private double speed;
	// 网页大小kb
	private int size;
	// IP地址
	private String ip;

	/**
	 * Zeroes the timing fields and testTime and empties ip, but leaves url and size as they were.
	 */
	public void reseting(){
		testTime=0;
		dnstime=0;
		linktime=0;
		downtime=0;
		sumtime=0;
		speed=0;
		ip="";
	}
	
	// 清洗数据
	public HashMap<String, String> getsaveData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// A new formatter is built on each call because SimpleDateFormat instances are not
		// thread-safe; the quoted 'at' is printed as literal text.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd 'at' HH:mm:ss");
		map.put("testTime", dateFormat.format(new Date(testTime)));
		map.put("url", url);
		map.put("ip", ip);
		// Doubles print in Java's default form, so 12.5 becomes "12.5ms"; size is not written to
		// the map.
		map.put("dnstime", dnstime + "ms");
		map.put("linktime", linktime + "ms");
		map.put("downtime", downtime + "ms");
		map.put("sumtime", sumtime + "ms");
		map.put("speed", speed + "kb/s");
		return map;
	}

	public long getTestTime() {
		return testTime;
	}

	public void setTestTime(long testTime) {
		this.testTime = testTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public double getDnstime() {
		return dnstime;
	}

	public void setDnstime(double dnstime) {
		this.dnstime = dnstime;
	}

	public double getLinktime() {
		return linktime;
	}

	public void setLinktime(double linktime) {
		this.linktime = linktime;
	}

	public double getDowntime() {
		return downtime;
	}

	public void setDowntime(double downtime) {
		this.downtime = downtime;
	}

	public double getSumtime() {
		return sumtime;
	}

	public void setSumtime(double sumtime) {
		this.sumtime = sumtime;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	

}
