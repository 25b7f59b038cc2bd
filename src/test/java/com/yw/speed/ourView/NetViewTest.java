/*
 * Checks NetView and the other gauge views by drawing them onto an offscreen bitmap. One test sets
 * NetView's private fields so that only the upload value is still changing, and expects the draw
 * to ask for another frame. The other attaches each gauge to an activity's layout and finds the
 * Timer thread that its first draw starts. It expects that thread to end after the view is
 * removed, and a new one to start when the view is added back and drawn.
 */
package com.yw.speed.ourView;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetViewTest {

	/**
	 * Writes a private field of NetView by reflection.
	 */
	private static void set(NetView view, String name, Object value) throws Exception {
		Field field = NetView.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(view, value);
	}

	@Test
	public void keepsRedrawingWhileOnlyTheUploadStillMoves() throws Exception {
		NetView view = new NetView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 100, 100);
		set(view, "first", false);
		set(view, "upspeed", 20480L);
		set(view, "addup", 1024L);
		// Clearing the flag first means wasInvalidated reports only what this draw asked for.
		shadowOf(view).clearWasInvalidated();
		view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertTrue(shadowOf(view).wasInvalidated());
	}

	@Test
	public void gaugeTimersEndWhenTheViewLeavesItsWindowAndStartAgainOnReturn() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		for (View view : new View[] { new CpuView(activity), new MemoryView(activity), new NetView(activity) }) {
			root.addView(view);
			Thread timer = drawAndFindTimer(view);
			root.removeView(view);
			// join waits at most 3 seconds, and a timer still alive after that fails the check,
			// with the view's class name in the message.
			timer.join(3000);
			assertFalse(view.getClass().getSimpleName(), timer.isAlive());
			root.addView(view);
			drawAndFindTimer(view);
			root.removeView(view);
		}
	}

	/** Draws the view and returns the sampling timer thread that the draw started. */
	private static Thread drawAndFindTimer(View view) {
		// Threads that exist before the draw are excluded, so only a timer started by this draw is
		// returned; Timer- is the default name java.util.Timer gives its thread.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		view.layout(0, 0, 100, 100);
		view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
				return thread;
			}
		}
		// No new Timer- thread means the draw started no sampling, which fails the test.
		throw new AssertionError(view.getClass().getSimpleName() + " started no timer");
	}
}
