/*
 * Robolectric checks on the dashboard. The package's launch intent must resolve to
 * NewMainActivity. After a few seconds of main-looper work, the cup_date, mem_date and net
 * readouts must match their formats. Tapping item_1 must start NetspeedMainActivity.
 */
package com.yw.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.yw.speed.activity.NetspeedMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

	@Test
	public void dashboardShowsGaugesAndOpensSpeedTest() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.yw.speed");
		assertEquals(NewMainActivity.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(NewMainActivity.class, launch).setup().get();
		// Twenty-five rounds of a 100 ms real sleep, each followed by idling the paused main
		// looper, give background work about 2.5 seconds to post results to the views.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// cup_date may be negative, unlike mem_date. net must be a decimal number followed by KB/s
		// or M/s.
		assertTrue(text(activity, R.id.cup_date).matches("-?\\d+%"));
		assertTrue(text(activity, R.id.mem_date).matches("\\d+%"));
		assertTrue(text(activity, R.id.net).matches("[\\d.]+ (KB|M)/s"));

		activity.findViewById(R.id.item_1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NetspeedMainActivity.class.getName(), next.getComponent().getClassName());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
