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
	private long mem_tolal = 1;
	private boolean first = true;
	private Timer timer;
	private int pading = 8;

	// Written by the sampling timer and read while drawing, so every change is seen by both.
	private volatile float overmemnumber = 0;
	private volatile float setmennum = 0;
	private volatile float addnum = 0;

	private Context context;

	public MemoryView(Context context) {
		super(context);
		mem_tolal = getmem_TOLAL();
		this.context = context;
	}

	public MemoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mem_tolal = getmem_TOLAL();
		this.context = context;
	}

	public static long getmem_UNUSED(Context mContext) {

		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		// availMem is in bytes. Dividing by 1024 gives kB, the same unit as getmem_TOLAL.
		return mi.availMem / 1024;
	}

	public static long getmem_TOLAL() {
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

		// The first line reads like "MemTotal: N kB". The number lies between ':' and the 'k' of
		// "kB", in kB.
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
		// The bar is dWidth wide and dWidth/3 tall, so it must fit both the width and three times
		// the height.
		if ((width - pading * 2) >= (height * 3 - pading * 2)) {
			dWidth = height * 3 - pading * 2;
		} else {
			dWidth = width - pading * 2;
		}

		setmennum += addnum;
		if (addnum > 0 && setmennum > overmemnumber) {
			setmennum = overmemnumber;
		} else if (addnum < 0 && setmennum < overmemnumber) {
			setmennum = overmemnumber;
		}

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.rgb(192, 192, 192));
		canvas.drawRect((width - dWidth) / 2, (height - dWidth / 3) / 2,
				(width + dWidth) / 2, (height + dWidth / 3) / 2, p);
		if (setmennum > 0.9) {
			p.setColor(Color.rgb(255, 51, 51));
		} else if (setmennum > 0.7) {
			p.setColor(Color.rgb(51, 255, 255));
		} else if (setmennum > 0.5) {
			p.setColor(Color.rgb(51, 255, 153));
		} else {
			p.setColor(Color.rgb(51, 255, 102));
		}
		canvas.drawRect((width - dWidth) / 2, (height - dWidth / 3) / 2,
				(width - dWidth) / 2 + (dWidth) * setmennum,
				(height + dWidth / 3) / 2, p);

		p.setTextSize(dWidth / 9);
		p.setColor(Color.rgb(255, 255, 255));
		// The label shows used MB / total MB, then the percent.
		canvas.drawText(
				(int) (mem_tolal * setmennum / 1024) + "M"
						+ " /"
						+ (mem_tolal / 1024) + "M" + (int) (setmennum
						* 100) + "%", pading, height / 2 + dWidth / 18, p);

		if (first) {
			update();
			first = false;
		}
		if (setmennum != overmemnumber) {
			invalidate();
		}
	}

	private void update() {
		timer = new Timer(true);

		timer.schedule(new TimerTask() {
			public void run() {
				long num = getmem_UNUSED(context);
				// This is the used fraction. For example, a total of 2000000 kB with 500000 kB
				// free gives 0.75.
				overmemnumber = (float) ((double) (mem_tolal - num) / mem_tolal);
				// The change is spread over 30 frames.
				addnum = (overmemnumber - setmennum) / 30;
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
