/*
 * Draws two concentric arcs for network throughput, the outer for received and the inner for sent
 * bytes per second, with the current value of one of them in the centre; a tap toggles which one.
 * A daemon timer started on the first draw reads the TrafficStats totals each second. It turns the
 * differences into target speeds, upspeed and downspeed, with per-frame steps, and onDraw walks
 * upspeed_now and downspeed_now toward them. Detaching after a draw cancels the timer.
 */
package com.yw.speed.ourView;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.TrafficStats;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class NetView extends View {

	private int padding = 8;
	private int arcWidth = 6;

	// Written by the sampling timer and read while drawing, so every change is seen by both.
	private volatile long upspeed_now = 0;
	private volatile long downspeed_now = 0;

	private volatile long addup;
	private volatile long adddown;

	private volatile long upspeed;
	private volatile long downspeed;

	private boolean isdown;

	public NetView(Context context) {
		super(context);
	}

	public NetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static long getmem_UNUSED(Context mContext) {

		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		return mi.availMem / 1024;
	}

	private boolean first = true;
	private Timer timer;

	protected void onDraw(Canvas canvas) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int dWidth = 0;
		if (width >= height) {
			dWidth = height - padding;
		} else {
			dWidth = width - padding;
		}

		upspeed_now += addup;
		downspeed_now += adddown;
		if (addup > 0 && upspeed_now > upspeed) {
			upspeed_now = upspeed;
		} else if (addup < 0 && upspeed_now < upspeed) {
			upspeed_now = upspeed;
		}
		if (adddown > 0 && downspeed_now > downspeed) {
			downspeed_now = downspeed;
		} else if (adddown < 0 && downspeed_now < downspeed) {
			downspeed_now = downspeed;
		}

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.rgb(192, 192, 192));
		// Layers are painted from the outside in: grey disc, received arc, a disc arcWidth
		// smaller, sent arc, then a white disc two arcWidths smaller. As a result, each arc shows
		// only as a ring of width arcWidth.
		canvas.drawCircle(width / 2, height / 2, dWidth / 2, p);

		p.setColor(Color.rgb(153, 255, 255));
		RectF oval2 = new RectF((width - dWidth) / 2, (height - dWidth) / 2,
				(width + dWidth) / 2, (height + dWidth) / 2);
		canvas.drawArc(oval2, 0, getdown(downspeed_now), true, p);

		p.setColor(Color.rgb(255, 247, 186));
		canvas.drawCircle(width / 2, height / 2, dWidth / 2 - arcWidth, p);

		p.setColor(Color.rgb(188, 238, 104));
		RectF oval3 = new RectF((width - dWidth) / 2 + arcWidth, (height - dWidth)
				/ 2 + arcWidth, (width + dWidth) / 2 - arcWidth, (height + dWidth)
				/ 2 - arcWidth);
		canvas.drawArc(oval3, 0, getup(upspeed_now), true, p);

		p.setColor(Color.rgb(255, 255, 255));
		canvas.drawCircle(width / 2, height / 2, dWidth / 2 - arcWidth * 2, p);

		p.setTextSize(dWidth / 4);
		p.setColor(Color.rgb(18, 238, 238));
		if (isdown) {
			// The value is bytes per one-second sample divided by 1024 with integer division, so
			// 3000 bytes shows "2kbs".
			canvas.drawText(downspeed_now / 1024 + "kbs",
					width / 2 - dWidth / 4, height / 2 + dWidth / 8, p);
		} else {
			canvas.drawText(upspeed_now / 1024 + "kbs", width / 2 - dWidth / 4,
					height / 2 + dWidth / 8, p);
		}
		if (first) {
			update();
			first = false;
		}
		// Redrawing continues while either the up or the down value is still moving, so both reach
		// their targets.
		if (upspeed_now != upspeed || downspeed_now != downspeed) {
			invalidate();
		}
	}

	/**
	 * Each finished touch (ACTION_UP) flips which speed the centre text shows; other events go to
	 * the default handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			isdown = !isdown;
		} else {
			return super.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Maps sent kB/s to a sweep in four 90-degree bands (0-100, 100-512, 512-1024 and 1024-2048),
	 * with a full circle above that; 300 kB/s gives 90 + 200 * 90 / 412 = 133 degrees.
	 */
	private int getup(long lspeed) {
		double speed = lspeed / 1024.0;
		if (speed < 0) {
			return 0;
		} else if (speed < 100) {
			return (int) (speed * 90 / 100);
		} else if (speed < 512) {
			return (int) (90 + (speed - 100) * 90 / 412);
		} else if (speed < 1024) {
			return (int) (180 + (speed - 512) * 90 / 512);
		} else if (speed < 2048) {
			return (int) (270 + (speed - 1024) * 90 / 1024);
		} else {
			return 360;
		}
	}

	/**
	 * Received kB/s uses wider bands: below 1 kB/s covers 30 degrees, 1-512 reaches 90, then
	 * 512-2048, 2048-5120 and 5120-10240 each add 90, with 360 above that; 1024 kB/s gives 90 +
	 * 512 * 90 / 1536 = 120.
	 */
	private int getdown(long lspeed) {

		double speed = lspeed / 1024.0;
		if (speed < 0) {
			return 0;
		} else if (speed < 1) {
			return (int) (speed * 30);
		} else if (speed < 512) {
			return (int) (30 + (speed - 1) * 60 / 512);
		} else if (speed < 2048) {
			return (int) (90 + (speed - 512) * 90 / 1536);
		} else if (speed < 5120) {
			return (int) (180 + (speed - 2048) * 90 / 3072);
		} else if (speed < 10240) {
			return (int) (270 + (speed - 5120) * 90 / 5120);
		} else {
			return 360;
		}

	}

	private void update() {
		timer = new Timer(true);

		timer.schedule(new TimerTask() {
			private long upTotal = 0;
			private long downTotal = 0;

			@Override
			public void run() {
				// A total below 1 means no baseline yet, so the first tick, and every tick while
				// TrafficStats reports nothing above zero, only records the counters.
				if (upTotal < 1) {
					upTotal = TrafficStats.getTotalTxBytes();
					downTotal = TrafficStats.getTotalRxBytes();
				} else {

					long nowUpTotal = TrafficStats.getTotalTxBytes();
					long nowDownTotal = TrafficStats.getTotalRxBytes();
					// The timer runs once a second, so the byte difference is a speed in bytes per
					// second.
					upspeed = nowUpTotal - upTotal;
					downspeed = nowDownTotal - downTotal;
					// Each step is a twentieth of the gap, using integer division; a gap of 40960
					// bytes gives 2048 per frame.
					addup = (upspeed - upspeed_now) / 20;
					adddown = (downspeed - downspeed_now) / 20;
					upTotal = nowUpTotal;
					downTotal = nowDownTotal;

					postInvalidate();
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
