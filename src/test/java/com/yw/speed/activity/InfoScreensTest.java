/*
 * Covers the about screen, the booking and speed-up screens, and how SpeedUpmanger restores its
 * state after a restart. SpeedUpmanger keeps static fields fed from the "aaa" preferences. The
 * tests therefore change those preferences and call setnumber, or zero the fields by reflection,
 * before a screen or a manager call reads them.
 */
package com.yw.speed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.yw.speed.R;
import com.yw.speed.other.SpeedUpmanger;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutClosesOnBack() {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.btn_up).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void bookingAndSpeedUpShowTheirDateAndRefuse() {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		RuntimeEnvironment.getApplication().getSharedPreferences("aaa", 0).edit()
				.putLong("startdate", 1700000000000L).commit();
		SpeedUpmanger.setnumber(RuntimeEnvironment.getApplication());
		Activity book = Robolectric.buildActivity(BookSpeed.class).setup().get();
		assertEquals("预约提速", text(book, R.id.title));
		assertEquals(day.format(new Date(1700000000000L)), text(book, R.id.start_time));
		book.findViewById(R.id.botton_start).performClick();
		// Pressing start only raises this toast; the screen stays open until back is pressed.
		assertEquals("你当前的网络环境暂不支持预约", ShadowToast.getTextOfLatestToast());
		book.findViewById(R.id.btn_back).performClick();
		assertTrue(book.isFinishing());

		// With the stored values cleared and reloaded, the speed-up screen falls back to today's
		// date.
		RuntimeEnvironment.getApplication().getSharedPreferences("aaa", 0).edit().clear().commit();
		SpeedUpmanger.setnumber(RuntimeEnvironment.getApplication());
		Activity speedUp = Robolectric.buildActivity(outoSpeedupActvity.class).setup().get();
		assertEquals("智能提速", text(speedUp, R.id.title));
		assertEquals(day.format(new Date()), text(speedUp, R.id.start_time));
		speedUp.findViewById(R.id.botton_start).performClick();
		assertEquals("你当前的网络环境暂不支持提速", ShadowToast.getTextOfLatestToast());
		speedUp.findViewById(R.id.btn_back).performClick();
		assertTrue(speedUp.isFinishing());

		// a date set through the manager is kept when the screen reloads the stored state
		SpeedUpmanger.setStartdate(RuntimeEnvironment.getApplication(), 1600000000000L);
		speedUp = Robolectric.buildActivity(outoSpeedupActvity.class).setup().get();
		assertEquals(day.format(new Date(1600000000000L)), text(speedUp, R.id.start_time));
	}

	@Test
	public void stopAfterARestartSavesTheRemainingTime() throws Exception {
		// Started 15 s ago with 60 s in total, so about 45 s should remain.
		long started = System.currentTimeMillis() - 15000;
		SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("aaa", 0);
		stored.edit().clear().putLong("starttime", started).putLong("overtime", 60000)
				.putBoolean("isgoing", true).commit();
		// a new process: nothing is loaded yet
		for (String name : new String[] { "starttime", "overtime", "isgoing" }) {
			// Sets the static starttime and overtime to 0L and isgoing to false, so SpeedUpmanger
			// holds none of the stored values and must read them from the preferences.
			Field field = SpeedUpmanger.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, field.getType() == boolean.class ? (Object) false : (Object) 0L);
		}
		// Stopping must compute the remaining time from the stored values: 60000 - (now -
		// started), about 45000 ms, and write it back with isgoing false.
		SpeedUpmanger.setIsgoing(RuntimeEnvironment.getApplication(), false);
		assertFalse(stored.getBoolean("isgoing", true));
		long left = stored.getLong("overtime", -1);
		// The lower bound of 40000 allows up to 5 s of test run time; the value itself is the
		// failure message.
		assertTrue(String.valueOf(left), left > 40000 && left <= 45000);
	}
}
