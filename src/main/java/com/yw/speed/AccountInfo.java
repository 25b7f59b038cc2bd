/*
 * Keeps one shared record of the user's broadband account, filled from the server's user-info
 * action. refresh() sends an HTTP GET, and its callback parses the JSON "details" object into the
 * fields. On success it reports type 1 with the shared instance; on a failed request or any parse
 * error it reports type 0 with null. The account, ip, city and bandwidth getters return null until
 * a parse has finished, while the other getters return whatever is stored.
 */
package com.yw.speed;

import android.util.Log;

import com.yw.speed.utils.HttpGetTask;
import com.yw.speed.utils.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {
	/**
	 * Set to true only after every field, including the speedServer URLs, has been read, so it
	 * shows that a full parse finished.
	 */
	private boolean isNormal = false;
	private String account;
	private String ip;
	private String city;// 城市名字
	private String MB; // 带宽
	private String regionCode;
	private String upServerUrl;
	private String downSeverUrl;
	
	private static AccountInfo instance;
	
	private String deviceCode="";
	private AccountInfo(){

	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance, which every later call
	 * returns.
	 */
	public static synchronized AccountInfo getInstance(){
		if(instance == null){
			instance = new AccountInfo();
		}
		return instance;
	}

	public interface RefreshChange{
		public void refreshResult(int Type,AccountInfo data);
	}
	
	public void refresh(final RefreshChange change){
		HttpGetTask httpGetTask = new HttpGetTask();
		httpGetTask.setUrl(Constant.Url_head + "/BroadBandSpeedAction_getUserInfo.do");
		httpGetTask.setReCallBack(new RequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				Log.e("88888查询结果", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The value is not kept, but a response without a "common" object throws here
					// and is reported as a failure.
					jsonObject.getJSONObject("common");
					JSONObject jsonDetails = jsonObject.getJSONObject("details");
					account = jsonDetails.optString("account","未知");
					ip = jsonDetails.optString("ip","未知");
					regionCode = jsonDetails.optString("regionCode", "");
					deviceCode = jsonDetails.optString("deviceCode", "");
					city = jsonDetails.optString("cityText","未知");
					MB = jsonDetails.optString("contractRage","0");
					// "speedServer" is required: if it is missing, the fields above are already
					// overwritten, isNormal keeps its old value, and type 0 is reported.
					JSONObject speedServer = jsonDetails.getJSONObject("speedServer");
					downSeverUrl = speedServer.optString("downSeverUrl");
					upServerUrl = speedServer.optString("upServerUrl","http://203.0.113.11/virnos/UploadFileTest");
					isNormal  = true;
					// The constructor is private, so refresh can only run on the shared instance
					// and this passes back the same object.
					change.refreshResult(1,instance);
				} catch (JSONException e) {
					e.printStackTrace();
					change.refreshResult(0,null);
				}catch (Exception e) {
					change.refreshResult(0,null);
				}
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFailed(String err) {
				change.refreshResult(0,null);
			}
		});
		httpGetTask.run();
	}
	
	
	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getRegionCode() {
		return regionCode;
	}

	/**
	 * The same isNormal gate is used by getIp, getCity and getMB.
	 */
	public String getAccount() {
		return (isNormal)?account:null;
	}

	public String getIp() {
		return (isNormal)?ip:null;
	}


	

	public String getCity() {
		return (isNormal)?city:null;
	}

	public String getMB() {
		return (isNormal)?MB:null;
	}

	public boolean isNormal() {
		return isNormal;
	}

	public String getDownSeverUrl() {
		return downSeverUrl;
	}

	public String getUpServerUrl() {
		return upServerUrl;
	}
	
	

}
