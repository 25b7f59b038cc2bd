/*
 * Runs an HTTP GET on a background thread and passes the body or an error text to a
 * RequestCallBack on the main thread. doInBackground calls mainConnection up to three times, each
 * failed attempt writes its message to the shared err field, and onPostExecute picks onSuccess or
 * onFailed from the Boolean result. Set the url, callback and read timeout before calling run() or
 * execute().
 */
package com.yw.speed.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpGetTask extends AsyncTask<Void, Void, Boolean> {

	public String url;// 请求的地址

	private RequestCallBack reCallBack; //接口回调
	private int readTimeout = 20000;// 读取超时时间设定
	private StringBuffer result = null;
	/**
	 * Holds the message of the latest failed attempt, and it is not cleared when a later attempt
	 * succeeds.
	 */
	public String err = null;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setReCallBack(RequestCallBack reCallBack) {
		this.reCallBack = reCallBack;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	/**
	 * An AsyncTask can be executed only once, so each request needs a new HttpGetTask.
	 */
	public void run() {
		execute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// i limits the attempts: after each null result it drops to 2, then 1, then 0, so the loop
		// stops after the third failure.
		int i = 3;
		do{
			result = mainConnection();
		}while ((result == null) && (-- i> 0));
		boolean complet=true;
		if (result == null ){
			Log.e("000结果", "null");
			complet = false;// 连接错误
		}else if(result.toString().equals("")){
			err = "连接超时";
			Log.e("000结果", "超时");
			complet = false;// 读取错误
		}else {
			Log.e("000结果" , result.toString());
		}
		return complet;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			// reCallBack must be set before the task runs, because it is called here without a
			// null check.
			reCallBack.onSuccess(this.result.toString());
		} else {
			reCallBack.onFailed(err);
		}
	}

	public StringBuffer mainConnection() {

		URL Url = null;
		try {
			Url = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			err = "url出错";
			return null;
		}
		HttpURLConnection urlConnection = null;
		StringBuffer buffer = null;
		if (url != null) {
			try {
				urlConnection = (HttpURLConnection) Url.openConnection();
				urlConnection.setRequestMethod("GET");// 设置请求类型 --- 必须大写
				urlConnection.setConnectTimeout(5000);// 设置连接超时时间
				urlConnection.setReadTimeout(readTimeout);// 设置读取超时的毫秒数
				urlConnection.setDoInput(true);// 设置允许输入
				urlConnection.setUseCaches(false);// 取消缓存
				urlConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
				urlConnection
						.setRequestProperty("User-Agent",
								"Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");// 设置用户代理
				urlConnection.connect();
				Log.e("httpgetTask", "code" + urlConnection.getResponseCode());
				// 判断是否访问成功
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					buffer = new StringBuffer();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(urlConnection
									.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						// readLine strips line endings, so each line gets "\n" added back, which
						// leaves a newline after the last line too.
						buffer.append(line).append("\n");
					}
					reader.close();
				} else {
					err = "服务器未正常响应";
					buffer = null;
				}
			} catch (IOException e) {
				err = "网络连接错误";
				e.printStackTrace();
				buffer = null;
			} catch (Exception e) {
				err = "连接未知错误";
				e.printStackTrace();
				buffer = null;
			} finally {
				// The connection is closed after every attempt, whether it succeeded or failed.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
		return buffer;
	}
}
