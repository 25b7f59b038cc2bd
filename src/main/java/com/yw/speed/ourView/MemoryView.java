/*
 * Draws a horizontal bar of used memory as a fraction of total RAM, with text giving used and
 * total megabytes and the percentage. The total comes from the first line of /proc/meminfo at
 * construction. A daemon timer started on the first draw reads available memory from
 * ActivityManager each second and sets the target fraction, overmemnumber, and a step, addnum.
 * onDraw moves setmemnum toward that target until the two match. Detaching after a draw cancels
 * the timer.
 */
package com.yw.speed.ourView;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryView extends View {
	/**
	 * Starts at 1 and is replaced in both constructors; it is the kB denominator of every
	 * fraction.
	 */
	private long mem_total = 1;
	private boolean first = true;
	private Timer timer;
	private int padding = 8;

	// Written by the sampling timer and read while drawing, so every change is seen by both.
	private volatile float overmemnumber = 0;
	private volatile float setmemnum = 0;
	private volatile float addnum = 0;

	private Context context;

	public MemoryView(Context context) {
		super(context);
		mem_total = getmem_TOTAL();
		this.context = context;
	}

	public MemoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mem_total = getmem_TOTAL();
		this.context = context;
	}

	public static long getmem_UNUSED(Context mContext) {

		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		// availMem is in bytes. Dividing by 1024 gives kB, the same unit as getmem_TOTAL.
		return mi.availMem / 1024;
	}

	public static long getmem_TOTAL() {
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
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

		// Parses the number between ':' and the 'k' of "kB" on the MemTotal line, so "MemTotal:
		// 2048000 kB" yields 2048000.
		int begin = content.indexOf(':');
		int end = content.indexOf('k');

		content = content.substring(begin + 1, end).trim();
		return Integer.parseInt(content);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int dWidth = 0;
		// The bar is three times as wide as it is tall, and its width is limited by whichever is
		// smaller: the view width or three times the height, each less padding on both sides.
		if ((width - padding * 2) >= (height * 3 - padding * 2)) {
			dWidth = height * 3 - padding * 2;
		} else {
			dWidth = width - padding * 2;
		}

		setmemnum += addnum;
		if (addnum > 0 && setmemnum > overmemnumber) {
			setmemnum = overmemnumber;
		} else if (addnum < 0 && setmemnum < overmemnumber) {
			setmemnum = overmemnumber;
		}

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.rgb(192, 192, 192));
		canvas.drawRect((width - dWidth) / 2, (height - dWidth / 3) / 2,
				(width + dWidth) / 2, (height + dWidth / 3) / 2, p);
		if (setmemnum > 0.9) {
			p.setColor(Color.rgb(255, 51, 51));
		} else if (setmemnum > 0.7) {
			p.setColor(Color.rgb(51, 255, 255));
		} else if (setmemnum > 0.5) {
			p.setColor(Color.rgb(51, 255, 153));
		} else {
			p.setColor(Color.rgb(51, 255, 102));
		}
		canvas.drawRect((width - dWidth) / 2, (height - dWidth / 3) / 2,
				(width - dWidth) / 2 + (dWidth) * setmemnum,
				(height + dWidth / 3) / 2, p);

		p.setTextSize(dWidth / 9);
		p.setColor(Color.rgb(255, 255, 255));
		// Used size is mem_total kB times the fraction, divided by 1024 for MB; 2048000 kB at 0.5
		// shows "1000M /2000M50%".
		canvas.drawText(
				(int) (mem_total * setmemnum / 1024) + "M"
						+ " /"
						+ (mem_total / 1024) + "M" + (int) (setmemnum
						* 100) + "%", padding, height / 2 + dWidth / 18, p);

		if (first) {
			update();
			first = false;
		}
		if (setmemnum != overmemnumber) {
			invalidate();
		}
	}

	private void update() {
		timer = new Timer(true);

		timer.schedule(new TimerTask() {
			public void run() {
				long num = getmem_UNUSED(context);
				// The used fraction is (total - available) / total, both in kB; a total of 2048000
				// with 512000 available gives 0.75.
				overmemnumber = (float) ((double) (mem_total - num) / mem_total);
				// Each step is a thirtieth of the gap, so the bar reaches a new reading over about
				// 30 frames.
				addnum = (overmemnumber - setmemnum) / 30;
				postInvalidate();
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
