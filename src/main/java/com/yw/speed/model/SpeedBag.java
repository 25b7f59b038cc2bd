/*
 * Holds the text of one speed-up package offer as plain strings and one int, read and replaced
 * through getters and setters with nothing computed; cost, time and way start empty and the rest
 * start preset.
 */
package com.yw.speed.model;

public class SpeedBag {
	private String cost="";
	private String time="";
	private String outtime="超出时长自动终止服务";
	/**
	 * Default Chinese text describing the monthly free trial hours and how ordered packages are
	 * charged once and their hours add up.
	 */
	private String recommend="1、每月提供3-5小时的免费体验时长（具体赠送时长以页面显示为准），不累积至下月。"+
							"2、用户可以订购任何一种智能提速套餐，用户订购的套餐为一次性扣费，套餐扣费后立即生效，重复订购套餐后使用时长累加，可沉淀使用，最长可累计半年。";
	private String way="";
	private String sendcont="TS11111";
	private int sendmumber=10010;
	
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getOuttime() {
		return outtime;
	}
	public void setOuttime(String outtime) {
		this.outtime = outtime;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public String getWay() {
		return way;
	}
	public void setWay(String way) {
		this.way = way;
	}
	public String getSendcont() {
		return sendcont;
	}
	public void setSendcont(String sendcont) {
		this.sendcont = sendcont;
	}
	public int getSendmumber() {
		return sendmumber;
	}
	public void setSendmumber(int sendmumber) {
		this.sendmumber = sendmumber;
	}
    
	
}
