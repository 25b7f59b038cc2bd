/*
 * Drives NetspeedMainActivity against the server StandIn keeps on port 80. It covers a full run
 * with result upload, cancelling and the back-key guard, the chart colours, the signal label's
 * lifecycle, and the checks before a run (no network, a failed account query, the non-Wi-Fi
 * confirmation). setUp shortens the static Speed.speedSumTime to 12 so a run ends within the
 * waits. tearDown restores Speed.TIME * 2 so later tests see the normal value. open sets the
 * network, builds the activity and broadcasts a connectivity change so the screen reacts to that
 * network.
 */
package com.yw.speed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yw.speed.R;
import com.yw.speed.StandIn;
import com.yw.speed.testspeed.ShowView;
import com.yw.speed.testspeed.Speed;

import java.net.ProxySelector;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetspeedMainActivityTest {
	/**
	 * Set by open or by the signal test; text and icon read from it.
	 */
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StandIn.ensureRunning();
		Speed.speedSumTime = 12;
	}

	@After
	public void tearDown() {
		Speed.speedSumTime = Speed.TIME * 2;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void open(int type, int subtype) throws Exception {
		StandIn.setNetwork(type, subtype);
		activity = Robolectric.buildActivity(NetspeedMainActivity.class).setup().get();
		// Idling the main looper delivers the broadcast and whatever it posts before the test
		// reads the screen.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Resource id of the left compound drawable on net_count, which tells which network icon the
	 * screen chose.
	 */
	private int icon() {
		return shadowOf(((TextView) activity.findViewById(R.id.net_count)).getCompoundDrawables()[0])
				.getCreatedFromResId();
	}

	/**
	 * Message of the newest AlertDialog; throws a NullPointerException if none has been shown.
	 */
	private static String latestDialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void wholeRunUploadsTheResult() throws Exception {
		open(ConnectivityManager.TYPE_WIFI, 0);
		// City and account are filled only from the server's answer, so the test waits for them
		// before starting.
		StandIn.idleUntil(20, () -> text(R.id.city).equals("昆明"));
		assertEquals("13800001234", text(R.id.account));
		assertEquals(R.drawable.icon_wifi, icon());

		// The button label switches at once; completion is awaited for up to 90 s.
		activity.findViewById(R.id.start_btn).performClick();
		assertEquals("停止测速", text(R.id.start_btn));
		StandIn.idleUntil(90, () -> text(R.id.tv_rTitle).equals("测速完成（上传成功）"));
		assertTrue(text(R.id.lostText).length() > 0);
		assertTrue(text(R.id.delayText).endsWith("ms"));
		// Both progress bars must reach 300 by the end of a complete run.
		assertEquals(300, ((ProgressBar) activity.findViewById(R.id.progress_bar_down)).getProgress());
		assertEquals(300, ((ProgressBar) activity.findViewById(R.id.progress_up)).getProgress());
		// Speeds must be positive integers in KB/s, so a zero result fails. unit_1's text is also
		// the failure message.
		assertTrue(text(R.id.unit_1), text(R.id.unit_1).matches("[1-9]\\d*KB/s"));
		assertTrue(text(R.id.unit_2).matches("相当于\\d+M"));
		assertTrue(text(R.id.unit_3).matches("[1-9]\\d*KB/s"));
		assertTrue(text(R.id.up_over_nuber).matches("[1-9]\\d*KB/s"));
		// A finished run shows show_all, whereas a cancelled run leaves it invisible.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.show_all).getVisibility());
		assertEquals("开始测试", text(R.id.start_btn));
	}

	@Test
	public void secondTapCancelsAndBackWarnsDuringARun() throws Exception {
		open(ConnectivityManager.TYPE_WIFI, 0);
		StandIn.idleUntil(20, () -> text(R.id.city).equals("昆明"));
		activity.findViewById(R.id.start_btn).performClick();
		// Waits until the download phase label appears, so a run is really in progress before back
		// and cancel are tried.
		StandIn.idleUntil(30, () -> text(R.id.showcourse).equals("下行测试...."));

		// During a run, back only shows a warning dialog and keeps the activity open.
		activity.onBackPressed();
		assertEquals("退出前请先停止测速！", latestDialog());
		assertFalse(activity.isFinishing());

		// A second tap cancels. The label changes at once to the cancelling text, then back to the
		// start text once the phase label reports the cancellation.
		activity.findViewById(R.id.start_btn).performClick();
		assertEquals("取消中...", text(R.id.start_btn));
		StandIn.idleUntil(30, () -> text(R.id.showcourse).equals("已取消"));
		assertEquals("开始测试", text(R.id.start_btn));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.show_all).getVisibility());
		// With no run active, back now finishes the screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chartDrawsTheDownloadCurveInRedAndTheUploadCurveInGreen() {
		// ShowView is built on a plain Activity, so the chart is tested apart from the speed
		// screen; NATIVE graphics mode makes draw produce real pixels.
		ShowView chart = new ShowView(Robolectric.buildActivity(Activity.class).setup().get());
		// Two download points and two upload points give one segment of each curve.
		chart.cleardate();
		chart.adddowndate(10);
		chart.adddowndate(20);
		chart.addupdate(5);
		chart.addupdate(15);
		chart.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 100, 50);
		Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		int red = 0;
		int green = 0;
		for (int x = 0; x < 100; x++) {
			for (int y = 0; y < 50; y++) {
				int pixel = bitmap.getPixel(x, y);
				// Only exact colour matches count, so blended edge pixels are ignored; one pure
				// pixel of each colour is enough.
				red += pixel == Color.rgb(192, 0, 0) ? 1 : 0;
				green += pixel == Color.rgb(154, 255, 154) ? 1 : 0;
			}
		}
		assertTrue("red " + red + ", green " + green, red > 0 && green > 0);
	}

	@Test
	public void signalShowsTheCellsDbmUntilTheScreenCloses() throws Exception {
		// An LTE mobile network, so the label shows the cell's signal.
		StandIn.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		ActivityController<NetspeedMainActivity> controller = Robolectric.buildActivity(NetspeedMainActivity.class).setup();
		activity = controller.get();
		ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
		// The shadow notifies registered listeners at once. An RSRP of -95 must show as "-95dB".
		telephony.setSignalStrength(lte(-95));
		assertEquals("-95dB", text(R.id.net_count));
		// After destroy the listener must be gone, so a new strength of -80 leaves the label at
		// -95.
		controller.pause().stop().destroy();
		telephony.setSignalStrength(lte(-80));
		assertEquals("-95dB", text(R.id.net_count));
	}

	private static SignalStrength lte(int rsrp) {
		// Only the second CellSignalStrengthLte argument, the RSRP, varies; the other arguments
		// stay fixed.
		return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Collections.<CellSignalStrength>singletonList(new CellSignalStrengthLte(-60, rsrp, -10, 10, 5, 1))).build();
	}

	@Test
	public void startAsksForANetworkAConfirmationAndAnAccount() throws Exception {
		// Every HTTP request goes to a proxy where nothing listens, so server queries fail. The
		// old selector is restored in finally so later tests reach the server again.
		ProxySelector saved = StandIn.makeServerUnreachable();
		try {
			// A negative type means no active network: the city shows the unknown text and the
			// no-network icon appears.
			open(-1, 0);
			StandIn.idleUntil(20, () -> text(R.id.city).equals("未知"));
			assertEquals(R.drawable.icon_no, icon());
			activity.findViewById(R.id.start_btn).performClick();
			// With no network, start only toasts the hint.
			assertEquals(activity.getString(R.string.hint_nonet), ShadowToast.getTextOfLatestToast());

			StandIn.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
			// Switching to LTE and broadcasting again makes the screen retry the account query.
			// That query fails through the proxy, and a dialog asks whether to query again.
			activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			StandIn.idleUntil(20, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals(R.drawable.icon_4g, icon());
			assertEquals("账号查询失败，是否继续查询", latestDialog());

			// On a mobile network, start first asks for confirmation.
			activity.findViewById(R.id.start_btn).performClick();
			assertTrue(latestDialog().contains("非wifi"));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// After confirming, the server-assignment toast appears, but the run does not begin,
			// so the button keeps its start text.
			StandIn.idleUntil(5, () -> "测速服务器分配中....".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("开始测试", text(R.id.start_btn));
		} finally {
			ProxySelector.setDefault(saved);
		}
	}
}
