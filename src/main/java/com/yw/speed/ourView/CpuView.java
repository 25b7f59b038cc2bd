/*
 * Draws a pie gauge of overall CPU load read from /proc/stat. The first onDraw starts a daemon
 * timer that samples once a second and turns the difference between two samples into a busy
 * fraction, endnumber, and a per-frame step, addnum. onDraw then moves halfway toward endnumber by
 * one step per frame. Detaching after a draw cancels the timer and resets first.
 */
package com.yw.speed.ourView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CpuView extends View {
	private int padding = 8;
	// Written by the sampling timer and read while drawing, so every change is seen by both.
	private volatile float endnumber = -1;
	private volatile float halfway = 0;
	private volatile float addnum = 0;

	public CpuView(Context context) {
		super(context);
	}

	public CpuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		MeasureSpec
				.makeMeasureSpec(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean first = true;
	private Timer timer;

	protected void onDraw(Canvas canvas) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int dWidth = 0;
		// The dial diameter is the shorter side minus padding, so the circle fits inside the view.
		if (width >= height) {
			dWidth = height - padding;
		} else {
			dWidth = width - padding;
		}

		halfway += addnum;
		// Clamping to endnumber on overshoot makes halfway land exactly on the target, which the
		// halfway != endnumber check below needs in order to stop redrawing.
		if (addnum < 0 && halfway < endnumber) {
			halfway = endnumber;
		} else if (addnum > 0 && halfway > endnumber) {
			halfway = endnumber;
		}

		Paint p = new Paint();
		p.setColor(Color.rgb(192, 0, 0));
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);

		p.setColor(Color.rgb(192, 192, 192));
		canvas.drawCircle(width / 2, height / 2, dWidth / 2, p);
		if (halfway > 0.9) {
			p.setColor(Color.rgb(255, 51, 51));
		} else if (halfway > 0.7) {
			p.setColor(Color.rgb(51, 255, 255));
		} else if (halfway > 0.5) {
			p.setColor(Color.rgb(51, 255, 153));
		} else {
			p.setColor(Color.rgb(51, 255, 102));
		}

		RectF oval2 = new RectF((width - dWidth) / 2, (height - dWidth) / 2,
				(width + dWidth) / 2, (height + dWidth) / 2);
		// The sweep is the load fraction times 360 degrees, starting at the 3 o'clock position;
		// 0.25 gives a 90-degree slice.
		canvas.drawArc(oval2, 0, 360 * halfway, true, p);

		p.setTextSize(dWidth / 4);
		p.setColor(Color.rgb(255, 255, 255));
		canvas.drawText(((int) (halfway * 100)) + "%", width / 2 - dWidth / 4,
				height / 2 + dWidth / 8, p);
		if (halfway != endnumber) {
			invalidate();
		}
		if (first) {
			update();
			first = false;
		}

	}

	/**
	 * Returns {total, idle} jiffies from the aggregate cpu line, where total is the sum of the
	 * seven counters from user through softirq, or null if the file can't be opened or read.
	 */
	public static long[] getTotalCpuTime() {
		// 获取系统总CPU使用时间

		long all1 = 0;
		long[] rea = new long[2];
		BufferedReader bReader = null;

		try {
			bReader = new BufferedReader(new FileReader(
					"/proc/stat"));

			String strTemp = bReader.readLine();

			// The first line starts with "cpu" and two spaces, so index 1 is empty and the
			// counters begin at index 2. They are jiffies since boot, which outgrow an int on
			// long-running devices.
			String[] listStrings = strTemp.split(" ");
			long user = Long.parseLong(listStrings[2]);
			long nice = Long.parseLong(listStrings[3]);
			long sys = Long.parseLong(listStrings[4]);
			long idle = Long.parseLong(listStrings[5]);
			long iowait = Long.parseLong(listStrings[6]);
			long irq = Long.parseLong(listStrings[7]);
			long softirq = Long.parseLong(listStrings[8]);
			all1 = all1 + user;
			all1 = all1 + nice;
			all1 = all1 + sys;
			all1 = all1 + idle;
			all1 = all1 + iowait;
			all1 = all1 + irq;
			all1 = all1 + softirq;
			rea[0] = all1;
			rea[1] = idle;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (bReader != null) {
				try {
					bReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return rea;
	}

	private void update() {
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			long[] last = null;

			public void run() {
				if (last != null) {
					long[] now = getTotalCpuTime();
					if (now == null) {
						last = null;
						return;
					}
					// Load is the share of non-idle time in the interval: a total delta of 200
					// with an idle delta of 150 gives (200 - 150) / 200 = 0.25.
					endnumber = (0.0f + now[0] - last[0] - (now[1] - last[1]))
							/ (now[0] - last[0]);
					// The gap to the new target is split into 20 steps, one per frame, so the arc
					// eases toward it instead of jumping.
					addnum=(endnumber-halfway)/20;
					postInvalidate();
					last = now;
				} else {
					// The first tick, and the tick after a failed read, only store a baseline
					// sample, since a fraction needs two samples.
					last = getTotalCpuTime();
				}
			}
		}, 1000, 1000);

	}

	/**
	 * The sampling timer ends when the view leaves its window; the next draw after it is attached
	 * again starts a new one.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (!first) {
			timer.cancel();
			first = true;
		}
	}
}
