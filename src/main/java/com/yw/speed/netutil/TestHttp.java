/*
 * Measures one HTTP page load: resolves the host, connects, reads the whole body and stores DNS,
 * link and download times with size and speed in an HttpTestResult. System.nanoTime marks each
 * phase boundary and the differences become milliseconds. Once timing is done it asks AdessID for
 * a label to attach to the IP. Any exception or a non-200 status gives null instead of a partial
 * result.
 */
package com.yw.speed.netutil;

import android.util.Log;

import com.yw.speed.model.HttpTestResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class TestHttp {
	/**
	 * http测试方法
	 * 
	 * @param url
	 * @return
	 */
	public static HttpTestResult httpTestUrl(String url) {
		StringBuilder strbui = new StringBuilder(url);
		// 定义测试对象
		HttpTestResult httpTestResult = new HttpTestResult();
		// 接收返回文件的大小
		long rec = 0;
		// 初始化所需要的时间
		long starttime = System.nanoTime();
		long tcptime = 0;
		long dnstime = 0;
		// 获取"//"的位置（跳过http头）
		int firstx = strbui.indexOf("//");
		// 获取第一个域名与path目录的标签
		int firstg = strbui.indexOf("/", firstx + 3);
		if (firstg == -1)
			firstg = strbui.length();
		try {
			// 获取主机IP
			InetAddress inetAddress = InetAddress.getByName(strbui.substring(
					firstx + 2, firstg));
			String ip = "";
			// 分别获取IP中每个数字
			byte[] b = inetAddress.getAddress();
			for (int i = 0; i < b.length; i++) {
				// Masking with 0xff turns the signed byte into 0..255, so -64 prints as 192.
				ip = ip + (b[i] & 0xff);
				if (i < b.length - 1)
					ip = ip + ".";
			}
			// 设置IP地址
			httpTestResult.setIp(ip);
			// Taken after the lookup, so dnstime - starttime covers name resolution and building
			// the IP string.
			dnstime = System.nanoTime();
			URL upage = new URL(url);
			HttpURLConnection httpURLConnection = null;
			try {
				Log.e("url:", url);
				httpURLConnection = (HttpURLConnection) upage
						.openConnection();
				//设置请求头
				httpURLConnection.setRequestProperty("Connection", "close");
				httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; Trident/5.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; .NET CLR 1.1.4322; .NET4.0C; .NET4.0E)");
				httpURLConnection.setRequestProperty("Accept-Language","zh-CN");
				httpURLConnection.setRequestProperty("Accept-Charset","utf-8");
				httpURLConnection.setRequestProperty("contentType","utf-8");
				//设置网络连接信息
				httpURLConnection.setInstanceFollowRedirects(true);
				httpURLConnection.setUseCaches(false);
				httpURLConnection.setConnectTimeout(6000);
				httpURLConnection.setReadTimeout(10000);
				httpURLConnection.setDoOutput(false);
				httpURLConnection.setDoInput(true);
				httpURLConnection.connect();
				// The end of connect() closes the link phase, so linktime = tcptime - dnstime.
				tcptime = System.nanoTime();

				// Redirects are followed, so a 200 reached by redirect is measured, while the IP
				// stays that of the first host.
				if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream dis = httpURLConnection.getInputStream();
					// The first byte is read alone and counted, unless the body is empty.
					rec += dis.read() == -1 ? 0 : 1;
					// 读取缓冲区
					byte[] b1 = new byte[1024];
					// 记录一个文件总共读入的字节
					StringBuffer document = new StringBuffer();
					int n = 0;

					// 循环读入文件
					while ((n = dis.read(b1)) != -1) {
						String s = new String(b1, 0, n);
						document.append(s);
						rec += n;
					}
					Log.e("结果", document.toString());
					long rdt = System.nanoTime();
					httpTestResult
							.setDnstime((double) (dnstime - starttime) / 1000000);
					httpTestResult
							.setLinktime((double) (tcptime - dnstime) / 1000000);
					httpTestResult.setDowntime((double) (rdt - tcptime) / 1000000);
					// Whole KB by integer division: 3000 bytes gives 2, and under 1024 bytes gives
					// 0 and so a speed of 0.
					httpTestResult.setSize((int) (rec / 1024));
					// 2 KB over 400 ms gives 2*1000/400 = 5.0 kb/s.
					httpTestResult
							.setSpeed(httpTestResult.getSize() * 1000 / httpTestResult.getDowntime());
					httpTestResult
							.setSumtime((double) (rdt - starttime) / 1000000);
					// Runs after rdt, so its own network request is left out of every timing.
					String address=AdessID.getAddress(ip);
				    if(address!=null&&!address.equals(""))
				    	httpTestResult.setIp(ip+"("+address+")");
				    else
				    	httpTestResult.setIp(ip);
					httpTestResult.setUrl(url);
					httpTestResult.setTestTime(System.currentTimeMillis());
				} else {
					// Any status other than 200 returns null, as does any failure.
					return null;
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return null;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			finally{
				if(httpURLConnection!=null)
					httpURLConnection.disconnect();
			}
		} catch (UnknownHostException e) {
			// These catches cover the host lookup and URL parsing, which run before the inner try.
			e.printStackTrace();
			return null;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		return httpTestResult;
	}
}
