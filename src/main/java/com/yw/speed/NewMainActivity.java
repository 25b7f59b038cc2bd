/*
 * Home screen that shows live download speed and CPU and memory gauges, and opens the personal,
 * speed-test and professional-test screens on click. onCreate starts two daemon timers.
 * NetSpeedTask samples the device byte counters every 500 ms, and CpuTask samples /proc/stat every
 * second. A background thread posts message 1 every 400 ms, and the handler reads the latest
 * samples on the UI thread to redraw the text and needle rotations. onDestroy ends the thread loop
 * and cancels both timers.
 */
package com.yw.speed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.yw.speed.activity.NetspeedMainActivity;
import com.yw.speed.activity.PersonalActivity;
import com.yw.speed.other.FristTask;
import com.yw.speed.ourView.CpuView;
import com.yw.speed.profspeed.ProfessionTestActivity;
import com.yw.speed.utils.UpdateManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class NewMainActivity extends Activity implements OnClickListener {
	private TextView tvNetShow;
	private TextView cup_date;
	private ImageView cup_needle;

	
	private TextView mem_date;
	private ImageView mem_needle;
	private TextView canShow;
	private long SumMem = 0;
	private Timer netTimer;
	private Timer cpuTimer;
	private NetSpeedTask netSpeed;
	private CpuTask cpuTask;
	/**
	 * Message 1 only reads values the timers last stored; it never samples itself.
	 */
	private Handler handler = new Handler() {
		DecimalFormat df = new DecimalFormat("#0.##");
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				double speed = netSpeed.getDownSpeed();
				// Speeds are in KB/s, and anything over 1024 is shown in M/s, e.g. 1536 gives "1.5
				// M/s".
				if (speed > 1024) {
					tvNetShow.setText(df.format(speed / 1024.0) + " M/s");
				} else {
					tvNetShow.setText(df.format(speed) + " KB/s");
				}		
				CpuAnimation();
				MemAnimation();
				break;
			}
		}
	};

	protected void CpuAnimation() {
		AnimationSet animationSet = new AnimationSet(true);
		// Maps 0–100% onto a needle angle from -60 to 240 degrees, e.g. 50% gives 90.
		int end = cpuTask.getcpuRate() * 3 - 60; 
		cup_date.setText(cpuTask.getcpuRate() + "%");
		Log.i("", "********************begin:" + begin + "***end:" + end);
		RotateAnimation rotateAnimation = new RotateAnimation(begin, end,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(600);
		animationSet.addAnimation(rotateAnimation);
		cup_needle.startAnimation(animationSet);
		// Saving the end angle makes the next rotation start where this one stopped, so the needle
		// moves smoothly instead of jumping back to -60.
		begin = end;
	}
	
	protected void MemAnimation() {
		AnimationSet animationSet = new AnimationSet(true);
		long canUse = getmem_UNUSED(this);
		// Percent of memory in use; SumMem and canUse are both in KB, e.g.
		// (4000000-1000000)*100/4000000 = 75. SumMem must be nonzero.
		int bi = (int) ((SumMem - canUse) * 100 / SumMem);
		// Uses the same -60 to 240 degree mapping as the CPU needle.
		int end = bi * 3 - 60; 
		mem_date.setText(bi + "%");
		// Both values are in KB, so integer division by 1024 shows whole MB.
		canShow.setText("剩余：" + canUse/1024 + "M/" +SumMem/1024+ "M");
		Log.i("", "********************begin:" + begin_m + "***end:" + end);
		RotateAnimation rotateAnimation = new RotateAnimation(begin_m, end,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(600);
		animationSet.addAnimation(rotateAnimation);
		mem_needle.startAnimation(animationSet);
		begin_m = end;
	}

	private int begin = -60;
	private int begin_m = -60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UpdateManager.updateCheck(this);
		new FristTask(this).execute();
		setContentView(R.layout.layout_mian_new);
		findId();
		// update must run before updateShow, because the handler reads netSpeed, cpuTask and
		// SumMem as soon as the first message arrives. findId must run first as well, because the
		// handler writes to the views.
		update();
		updateShow();
	}

	private void findId() {
		tvNetShow = (TextView) this.findViewById(R.id.net);
		cup_needle = (ImageView) this.findViewById(R.id.cup_needle);
		cup_date = (TextView) this.findViewById(R.id.cup_date);
		
		mem_needle = (ImageView) this.findViewById(R.id.mem_needle);
		mem_date = (TextView) this.findViewById(R.id.mem_date);
		canShow = (TextView) this.findViewById(R.id.can_men);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person:
			Intent intent_person = new Intent();
			intent_person.setClass(NewMainActivity.this,
					PersonalActivity.class);
			startActivity(intent_person);
			break;
		case R.id.item_1:
			Intent intent = new Intent();
			intent.setClass(NewMainActivity.this, NetspeedMainActivity.class);
			startActivity(intent);
			break;
		case R.id.item_2:
			Intent intent_http = new Intent();
			intent_http.setClass(NewMainActivity.this,
					ProfessionTestActivity.class);
			startActivity(intent_http);
			break;
		default:
			break;
		}
	}

	private boolean isGoing;

	private void updateShow() {
		isGoing = true;
		new Thread() {
			@Override
			public void run() {
				// Loops until onDestroy clears isGoing.
				while (isGoing) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					try {
						Thread.sleep(400);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	private void update() {
		SumMem = NewMainActivity.getmem_TOTAL();
		// Daemon timers do not keep the process alive. Net sampling starts after 1 s and repeats
		// every 500 ms, a period that NetSpeedTask relies on.
		netTimer = new Timer(true);
		netSpeed = new NetSpeedTask();
		netTimer.schedule(netSpeed, 1000, 500);
		
		cpuTimer = new Timer(true);
		cpuTask = new CpuTask();
		// CPU sampling starts after 200 ms and repeats every second.
		cpuTimer.schedule(cpuTask, 200, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isGoing = false;
		netTimer.cancel();
		cpuTimer.cancel();
	}

	/* 获取系统可用内存,单位是KB */
	public static long getmem_UNUSED(Context mContext) {
		// 得到ActivityManager
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 创建ActivityManager.MemoryInfo对象
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 取得剩余的内存空间
		am.getMemoryInfo(mi);
		// 返回当前系统的可用内存
		return mi.availMem / 1024;
	}

	/**
	 * Reads only the first line of /proc/meminfo, e.g. "MemTotal:  3875000 kB". It takes the text
	 * between ':' and the first 'k' and parses it as KB, so the result is 3875000.
	 */
	public static long getmem_TOTAL() {
		// /proc/meminfo读出的内核信息进行解释
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			// Uses an 8-character read buffer.
			br = new BufferedReader(new FileReader(path), 8);
			String line;
			if ((line = br.readLine()) != null) {
				content = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// beginIndex
		int begin = content.indexOf(':');
		// endIndex
		int end = content.indexOf('k');
		content = content.substring(begin + 1, end).trim();
		return Integer.parseInt(content);
	}

	class NetSpeedTask extends TimerTask {
		private long upTotal = 0;
		private long downTotal = 0;
		private double upspeed;
		private double downspeed;
		
		public void run() {
			// A zero counter means no sample has been taken yet, so the first run only records a
			// baseline and leaves the speeds at 0.
			if (upTotal<1) {
				upTotal = TrafficStats.getTotalTxBytes();
				downTotal = TrafficStats.getTotalRxBytes();

			}else {
				long nowUpTotal = TrafficStats.getTotalTxBytes();
				long nowDownTotal = TrafficStats.getTotalRxBytes();
				
				// Multiplies the byte delta over the 500 ms period by 2 to get bytes per second,
				// then converts to KB/s, e.g. 51200 bytes gives 100 KB/s.
				upspeed = (nowUpTotal - upTotal) * 2 / 1024.0;
				downspeed = (nowDownTotal - downTotal) * 2 / 1024.0;
				upTotal = nowUpTotal;
				downTotal = nowDownTotal;				
			}
		}
		
		private double getDownSpeed(){
			return downspeed;
		}
	}

	/**
	 * Returns {total jiffies, idle jiffies} from the aggregate "cpu" line of /proc/stat, or null
	 * on I/O failure; the gauge view reads them the same way.
	 */
	public static long[] getTotalCpuTime() { // 获取系统总CPU使用时间
		return CpuView.getTotalCpuTime();
	}
	/**
	 * cpu 查询类
	 */
	class CpuTask extends TimerTask {
		private long[] last = null;
		private int cpuRate = 0;

		public void run() {
			// The first run only stores a baseline, so cpuRate stays 0 until a second sample
			// exists.
			if (last == null) {
				last = getTotalCpuTime();
			} else {
				long[] now = getTotalCpuTime();
				if (now == null) {
					// A failed read clears the baseline, so the next run takes a fresh one instead
					// of comparing against old data.
					last = null;
				} else {
					// Busy time is total minus idle, and the rate is the busy delta over the total
					// delta. E.g. total 1000→1200 and idle 800→900 give busy 200→300, so
					// 100*100/200 = 50%.
					cpuRate = (int) (((now[0] - now[1]) - (last[0] - last[1])) * 100 / (now[0] - last[0]));
					last = now;
				}
			}
		}

		public int getcpuRate() {
			return cpuRate;
		}

	}
}
