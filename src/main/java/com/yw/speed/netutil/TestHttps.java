/*
 * Measures one HTTPS page load the same way as the HTTP test: resolve the host, connect, read the
 * whole body and store DNS, link and download times with size and speed in an HttpTestResult.
 * Phase boundaries come from System.nanoTime and are turned into milliseconds. It installs a
 * default TLS socket factory before connecting, then labels the IP through AdessID once timing is
 * done. Any exception or a non-200 status gives null.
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
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

/**
 * Https测试工具类 
 * 
 */
public class TestHttps {

	/**
	 * https的测试方法
	 * 
	 * @param url
	 * @return
	 */
	public static HttpTestResult httpsTestUrl(String url) {
		//将请求链接转换成字符串
		StringBuilder strbui = new StringBuilder(url);
		// 定义测试对象
		HttpTestResult httpTestResult = new HttpTestResult();
		// rec counts raw bytes, while size is derived later in whole KB.
		// 接收返回文件的大小
		long rec = 0;

		// DNS解析开始，初始化DNS需要的时间
		long starttime = System.nanoTime();

		// 获取"//"的位置（跳过HTTP头）
		int firstx = strbui.indexOf("//");

		// 获取第一个域名与path的分割点的位置
		int firstg = strbui.indexOf("/", firstx + 3);

		// 处理点分割线没有的情况
		if (firstg == -1) {
			firstg = strbui.length();
		}

		// Declared outside the try so the finally block can disconnect it on every path, the null
		// returns included.
		HttpsURLConnection httpURLConnection = null;
		try {
			// 获取主机IP
			InetAddress inetAddress = InetAddress.getByName(strbui.substring(
					firstx + 2, firstg));
			String ip = "";

			// 分别获取IP中的每个数字
			byte[] b = inetAddress.getAddress();
			for (int i = 0; i < b.length; i++) {
				// Masking with 0xff turns the signed byte into 0..255, e.g. -64 becomes 192.
				ip = ip + (b[i] & 0xff);
				if (i < b.length - 1)
					ip = ip + ".";
			}

			// 设置ip地址
			httpTestResult.setIp(ip);

			// DNS解析完毕，开始建立TCP连接
			// The DNS end time is taken after the IP is built from the address bytes, so the
			// string building counts toward dnstime.
			long dnstime = System.nanoTime();

			// 初始化TCP建立时间戳
			long tcptime = 0;

			// 使用系统默认的证书校验
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			// Null key and trust managers make the context use the platform defaults.
			sslcontext.init(null, null,
					new java.security.SecureRandom());
			// This replaces the process-wide default factory, so it applies to every
			// HttpsURLConnection opened afterwards, not only this one; it also runs after dnstime,
			// so its cost lands in linktime.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext
					.getSocketFactory());

			URL upage = new URL(url);

			// 建立请求连接
			httpURLConnection = (HttpsURLConnection) upage
					.openConnection();
			Log.e("url:", url);
			// 设置响应数据是否用于接收
			httpURLConnection.setDoInput(true);

			// 设置连接头等信息
			httpURLConnection
					.setRequestProperty("User-Agent",
							"Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; Trident/5.0)");
			httpURLConnection.setConnectTimeout(6000);
			httpURLConnection.setReadTimeout(10000);
			httpURLConnection.setDoOutput(false);
			httpURLConnection.setDoInput(true);

			// 发出请求并连接
			httpURLConnection.connect();
			// For HTTPS, connect() also sets up the TLS session, so linktime includes it.
			tcptime = System.nanoTime();
			// Only a 200 response is measured; any other code, and any failure, returns null.
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获取输入流
				InputStream dis = httpURLConnection.getInputStream();
				// 读入第一个字节
				rec += dis.read() == -1 ? 0 : 1;

				// 将返回结果置入数组
				byte[] b1 = new byte[1024];

				// 用来记录所读入的字节
				StringBuffer document = new StringBuffer();

				// 记录读入字节个数
				int n = 0;

				// 循环读入
				while ((n = dis.read(b1)) != -1) {
					String s = new String(b1, 0, n);
					document.append(s);
					rec += n;
				}
				Log.e("结果", document.toString());

				// 接受数据结束
				long rdt = System.nanoTime();

				// 计算结果并存储
				httpTestResult
						.setDnstime((double) (dnstime - starttime) / 1000000);
				httpTestResult
						.setLinktime((double) (tcptime - dnstime) / 1000000);
				httpTestResult.setDowntime((double) (rdt - tcptime) / 1000000);
				// Whole KB by integer division: 5000 bytes gives 4, and under 1024 bytes gives 0.
				httpTestResult.setSize((int) (rec / 1024));
				// With size 4 and downtime 800 ms, speed is 4*1000/800 = 5.0 kb/s.
				httpTestResult
						.setSpeed(httpTestResult.getSize() * 1000 / httpTestResult.getDowntime());
				httpTestResult
						.setSumtime((double) (rdt - starttime) / 1000000);
				// Called after rdt, so the extra lookup request adds nothing to the stored
				// timings.
				String address=AdessID.getAddress(ip);
			    if(address!=null&&!address.equals(""))
			    	httpTestResult.setIp(ip+"("+address+")");
			    else
			    	httpTestResult.setIp(ip);
				httpTestResult.setUrl(url);
				httpTestResult.setTestTime(System.currentTimeMillis());
			} else {
				return null;
			}
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			return null;
		} catch (KeyManagementException e) {
			e.printStackTrace();
			return null;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			// UnknownHostException from the host lookup is an IOException, so it also ends here
			// with null.
			e.printStackTrace();
			return null;
		} finally {
			// Also closes the reply's stream.
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return httpTestResult;
	}

	public static class MyHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}

	// 信任所有证书的TrustManager
	public static class MyTrustManager implements X509TrustManager {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

	}
}
