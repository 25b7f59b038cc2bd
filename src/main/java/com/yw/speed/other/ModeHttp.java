/*
 * Plain holder for one HTTP test result: a device id, the tested URL, an IP and three millisecond
 * timings named dns, tcp and http. It only stores values and does no validation.
 */
package com.yw.speed.other;

/**
 * 
 * @description http测试上传结果的实体类
 */
public class ModeHttp {
	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	// 时间均为毫秒
	private int dnsTime;

	public int getDnsTime() {
		return dnsTime;
	}

	public void setDnsTime(int dnsTime) {
		this.dnsTime = dnsTime;
	}

	private int tcpTime;

	public int getTcpTime() {
		return tcpTime;
	}

	public void setTcpTime(int tcpTime) {
		this.tcpTime = tcpTime;
	}

	private int httpTime;

	public int getHttpTime() {
		return httpTime;
	}

	public void setHttpTime(int httpTime) {
		this.httpTime = httpTime;
	}

}
