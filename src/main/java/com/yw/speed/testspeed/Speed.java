package com.yw.speed.testspeed;

import android.util.Log;

import java.util.TimerTask;

public class Speed extends TimerTask {

	/**
	 * TIMESPAN is TIME * 100, so with TIME = 10 each tick is counted as 1000 ms.
	 */
	public static final int TIME = 10;// 采样时间（秒）
	public static final int TIMESPAN = TIME * 100;// 采样间隔（毫秒）


	public  int sumTime_s;// 累计时间(秒)
	public  int sumTime_ms = 0;// 累计时间(毫秒)
	public static  int speedSumTime = TIME * 2;// 区间平均时间（秒）

	private long newTxtCount = 0;// 新获取的总字节长度
	private long lastTxtCount =0 ;// 上次的总字节长度

	private long lastCountwen = 0;

	public int minSpeed = 0;
	public int maxSpeed = 0;

	public  int nowSpeed = 0;
	public  int avgSpeed = 0;

	public volatile boolean isover = false;
	/**
	 * 累加最新的新增字节长度。
	 *
	 * @param num
	 *            最新的新增字节长度。
	 */
	public synchronized void addcount(int num) {

		if (num > 0)
			newTxtCount += num;// 一行行累加
	}

	public long getnetcount() {
		return newTxtCount;
	}

	/**
	 * TimerTask的抽象方法，计算出网络速率、累计耗时等
	 */
	@Override
	public void run() {
		if (!isover) {
			sumTime_ms = sumTime_ms + TIMESPAN;
		sumTime_s = sumTime_ms / TIMESPAN;

		// Bytes added since the previous tick; lastTxtCount must be updated right after so the
		// next tick sees only new bytes.
		long addCount = newTxtCount -lastTxtCount;// 获得秒增加字节
		lastTxtCount = newTxtCount;// 更新上一次总字节长度

		// 计算速率（KB/S）
			nowSpeed = (int) (1000 * addCount / TIMESPAN / 1024);
			// For the first TIME seconds avgSpeed equals the instant rate and lastCountwen keeps
			// moving, so the average counts only bytes after that warm-up.
			if (sumTime_s > TIME) {
				// Example: 3 MB over 3 s after warm-up gives 3145728 / 3 / 1024 = 1024 KB/S.
				avgSpeed = (int) ((lastTxtCount - lastCountwen) / (sumTime_s - TIME)/1024);
				maxSpeed = maxSpeed > nowSpeed ? maxSpeed : nowSpeed;// 取出现过速率的最大值
				// The first tick after the warm-up starts the minimum from its own rate.
				minSpeed = minSpeed > nowSpeed || sumTime_s == TIME + 1 ? nowSpeed : minSpeed;// 取出现过速率的最小值

			} else {
				lastCountwen = lastTxtCount;
				avgSpeed = nowSpeed;

			}
			Log.i("下载速率：", "Tem" + nowSpeed + "KB/S");
			Log.i("平均速率：", "flag" + avgSpeed + "KB/S");
		}
	}
}
