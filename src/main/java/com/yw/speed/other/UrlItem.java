package com.yw.speed.other;

/**
 * 
 * @description 常用网址的实体类
 */
public class UrlItem {
	// 显示的名字
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// 协议头，http或https
	private String head;

	public void setHead(String head) {
		this.head = head;
	}

	// 不带协议头的地址
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String gethttpUrl() {
		return head + "://" + url;
	}

}
