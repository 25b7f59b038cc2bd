/*
 * Pings a host four times with the system ping command and returns a map with the url and test
 * time. Loss percent, average delay and responding address are added when their lines turn up in
 * the output. The command goes as separate arguments, so no shell reads the host. An empty host,
 * or one starting with "-", returns early so it cannot be taken as a ping option. Failures are
 * only printed, and the map holds whatever was parsed before them.
 */
package com.yw.speed.testspeed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Ping {
        public static HashMap<String, String> getdelay(String path){
        	HashMap<String, String> rel = new HashMap<String, String>();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd 'at' HH:mm:ss");
    		rel.put("url", path);
			rel.put("testTime", formatter.format(new Date()));
            Process p = null;
            try {
            	
				long time = System.currentTimeMillis();
				StringBuilder buff = new StringBuilder();
				String host = path == null ? "" : path.trim();
				if (host.length() == 0 || host.startsWith("-")) {
					return rel;
				}
				p = Runtime.getRuntime().exec(new String[] { "ping", "-c", "4", host });
				BufferedReader buf = new BufferedReader(new InputStreamReader(
						p.getInputStream()));
				buff.append(buf.read());
				Log.i("8888888", System.currentTimeMillis() - time + "");
				String str;
				while ((str = buf.readLine()) != null) {
					buff.append(str);
					if(str.contains("packet loss")){
						int startIndex = str.indexOf("received");
						int endIndex = str.indexOf("%");
						// From "4 packets transmitted, 4 received, 0% packet loss", skipping the
						// ten characters "received, " leaves "0".
						rel.put("lost", str.substring(startIndex+10, endIndex));
					}
					if(str.contains("avg")){
						// Searching from index 20 passes "rtt min/avg/max/mdev" and lands on the
						// slash after the min value. In "rtt min/avg/max/mdev = 10.1/20.4/30.2/1.0
						// ms" that gives delay "20", the whole milliseconds of the average.
						int startIndex = str.indexOf("/",20);
						int endIndex = str.indexOf(".",startIndex);
						rel.put("delay", str.substring(startIndex+1, endIndex));
					}
					if(str.contains("from")){
						int startIndex = str.indexOf("from");
						int endIndex = str.indexOf(":",startIndex);
						rel.put("ip", str.substring(startIndex+5, endIndex));
					}
				}
				Log.i("88888", buff.toString());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Ends the process if it still runs and closes its pipes.
				if (p != null) {
					p.destroy();
				}
			}
        	
        	return rel;
        }
}
