package com.yw.speed.ourView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetViewTest {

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
		shadowOf(view).clearWasInvalidated();
		view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertTrue(shadowOf(view).wasInvalidated());
	}
}
