/*
 * Holds speed readings for one module plus a device id, as plain fields with getters and setters.
 */
package com.yw.speed.other;

/**
 * 
 * @description 模块速度的实体类
 */
public class ModeSpeed {
	// 网络速度
	private int upSpeed;

	public int getUpSpeed() {
		return upSpeed;
	}

	public void setUpSpeed(int upSpeed) {
		this.upSpeed = upSpeed;
	}

	private int netSpeed;
	public int state = 1;

	public int getNetSpeed() {
		return netSpeed;
	}

	public void setNetSpeed(int netSpeed) {
		this.netSpeed = netSpeed;
	}

	private int maxSpeed;

	public int getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(int maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	private int maxupspeed;

	public int getMaxupspeed() {
		return maxupspeed;
	}

	public void setMaxupspeed(int maxupspeed) {
		this.maxupspeed = maxupspeed;
	}

	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		// Null and empty ids both become "未知", so once the setter has been called getDeviceId
		// returns neither null nor an empty string.
		if (deviceId == null || deviceId.equals("")) {
			this.deviceId = "未知";
		} else {
			this.deviceId = deviceId;
		}
	}

}
