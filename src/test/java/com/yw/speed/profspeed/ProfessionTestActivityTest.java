package com.yw.speed.profspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yw.speed.R;
import com.yw.speed.StandIn;
import com.yw.speed.db.DBManagement;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfessionTestActivityTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StandIn.ensureRunning();
		// The network is set before setup, so it is already in place when the activity is created.
		StandIn.setNetwork(ConnectivityManager.TYPE_WIFI, 0);
		activity = Robolectric.buildActivity(ProfessionTestActivity.class).setup().get();
	}

	/** The HTTP page (it has dnstime) or the ping page. */
	private View page(boolean http) {
		// The pages are told apart by whether they contain the dnstime field, not by their order
		// among the pager's children.
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ((pager.getChildAt(i).findViewById(R.id.dnstime) != null) == http) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("page not found");
	}

	private static TextView view(View page, int id) {
		return (TextView) page.findViewById(id);
	}

	private static String text(View page, int id) {
		return view(page, id).getText().toString();
	}

	/**
	 * The button label tracks the state: it reads 取消 while a test runs and 测试 again when the test
	 * ends, which is what the wait polls for.
	 */
	private static void runTest(View page, String input) throws Exception {
		view(page, R.id.input).setText(input);
		page.findViewById(R.id.startbtn).performClick();
		assertEquals("取消", text(page, R.id.startbtn));
		StandIn.idleUntil(30, () -> text(page, R.id.startbtn).equals("测试"));
	}

	/** Starts a test and taps again at once: the test is cancelled. */
	private static void cancelTest(View page) throws Exception {
		// The second tap lands while the test runs, and the button reads 取消中 until the cancel
		// completes.
		page.findViewById(R.id.startbtn).performClick();
		page.findViewById(R.id.startbtn).performClick();
		assertEquals("取消中", text(page, R.id.startbtn));
		StandIn.idleUntil(30, () -> text(page, R.id.startbtn).equals("测试"));
		// After a cancel the button must be clickable again.
		assertTrue(page.findViewById(R.id.startbtn).isClickable());
	}

	private static ListView popupList() {
		// The suggestion list lives in the newest popup window shown by the application.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.urllist);
	}

	@Test
	public void httpTestMeasuresCancelsAndSaves() throws Exception {
		View http = page(true);
		// 300000 bytes show as 292KB, since 300000 / 1024 is about 292.97 and the shown value is
		// cut, not rounded.
		runTest(http, "http://127.0.0.1/virnos/DownloadFileTest?size=300000");
		assertEquals("292KB", text(http, R.id.size));
		assertEquals("127.0.0.1(本机内网)", text(http, R.id.ip));
		// Each timing field shows two decimals followed by ms, and the speed shows two decimals
		// followed by KB/s.
		for (int id : new int[] { R.id.dnstime, R.id.linktime, R.id.downtime, R.id.opentime }) {
			assertTrue(text(http, id).matches("\\d+\\.\\d\\dms"));
		}
		assertTrue(text(http, R.id.speed).matches("\\d+\\.\\d\\dKB/s"));

		// The first tap stores the record and a repeat tap answers with 数据已保存. The stored row
		// keeps the typed URL and the IP text shown on the page.
		http.findViewById(R.id.savebtn).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		http.findViewById(R.id.savebtn).performClick();
		assertEquals("数据已保存", ShadowToast.getTextOfLatestToast());
		HashMap<String, String> saved = DBManagement.getdbHelper(activity).getHttpRecords(1).get(0);
		assertEquals("http://127.0.0.1/virnos/DownloadFileTest?size=300000", saved.get("url"));
		assertEquals("127.0.0.1(本机内网)", saved.get("ip"));

		// With 8000000 bytes the test is still running when the second tap cancels it, after which
		// size reads --.
		view(http, R.id.input).setText("http://127.0.0.1/virnos/DownloadFileTest?size=8000000");
		cancelTest(http);
		assertEquals("--", text(http, R.id.size));

		// An empty input still completes a run, but dnstime stays --, and the save tap answers
		// with the same 数据已保存 toast as a repeat save.
		runTest(http, "");
		assertEquals("--", text(http, R.id.dnstime));
		http.findViewById(R.id.savebtn).performClick();
		assertEquals("数据已保存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pingTestMeasuresCancelsAndSaves() throws Exception {
		View ping = page(false);
		runTest(ping, "127.0.0.1");
		assertEquals("127.0.0.1", text(ping, R.id.ip));
		assertEquals("0%", text(ping, R.id.lost));
		assertTrue(text(ping, R.id.delay).matches("\\d+ms"));
		ping.findViewById(R.id.savebtn).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("127.0.0.1", DBManagement.getdbHelper(activity).getPingRecords(1).get(0).get("url"));

		// Cancelling a ping resets ip and lost to --.
		cancelTest(ping);
		assertEquals("--", text(ping, R.id.ip));
		assertEquals("--", text(ping, R.id.lost));
	}

	@Test
	public void pagesFollowTheRadioButtonsAndSuggestionsFillTheField() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		((RadioButton) activity.findViewById(R.id.rbutton2)).setChecked(true);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertTrue(((RadioButton) activity.findViewById(R.id.rbutton1)).isChecked());

		page(true).findViewById(R.id.hintbtn).performClick();
		ListView list = popupList();
		// The HTTP page offers six suggestions, and picking item 0 puts its full https address in
		// the input.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("百度", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		list.performItemClick(null, 0, 0);
		assertEquals("https://www.baidu.com", text(page(true), R.id.input));

		page(false).findViewById(R.id.hintbtn).performClick();
		// The ping suggestions fill the input with a bare host name, with no scheme.
		popupList().performItemClick(null, 1, 1);
		assertEquals("www.youku.com", text(page(false), R.id.input));
	}

	@Test
	public void recordsPageSearchExpandAndDelete() {
		DBManagement db = DBManagement.getdbHelper(activity);
		// The table is emptied first, so the counts below depend only on the 17 rows inserted
		// here.
		db.getWritableDatabase().delete(DBManagement.httptestResult, null, null);
		for (int i = 0; i < 17; i++) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("testTime", String.format("2020.01.%02d at 10:00:00", i + 1));
			row.put("url", "http://site" + i + ".example/");
			row.put("ip", "127.0.0." + i);
			db.saveHttpRecord(row);
		}
		activity.findViewById(R.id.textView).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowTestReasl.class.getName(), intent.getComponent().getClassName());
		Activity records = Robolectric.buildActivity(ShowTestReasl.class, intent).setup().get();
		ListView list = (ListView) records.findViewById(R.id.httplist);
		// 17 rows at 15 a page: page 1 shows 15 with site16 first, and btn_down moves to page 2
		// with the remaining 2, the second being site0.
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("http://site16.example/", row(list, 0, R.id.t_url));

		records.findViewById(R.id.btn_down).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("http://site0.example/", row(list, 1, R.id.t_url));
		// btn_down on the last page stays there with its 2 rows, and btn_up returns to the 15 of
		// page 1.
		records.findViewById(R.id.btn_down).performClick();
		assertEquals(2, list.getAdapter().getCount());
		records.findViewById(R.id.btn_up).performClick();
		assertEquals(15, list.getAdapter().getCount());

		((TextView) records.findViewById(R.id.edit_find)).setText("site12.");
		// The search narrows the list to the one matching row, whose showall part starts hidden.
		records.findViewById(R.id.btn_find).performClick();
		assertEquals(1, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, first.findViewById(R.id.showall).getVisibility());
		// Tapping the row expands it, so a newly built view of position 0 shows the showall part
		// with the row's IP.
		list.performItemClick(first, 0, 0);
		first = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, first.findViewById(R.id.showall).getVisibility());
		assertEquals("127.0.0.12", ((TextView) first.findViewById(R.id.ip)).getText().toString());

		// The main looper is idled before the long click, which passes the list's first child
		// view.
		shadowOf(records.getMainLooper()).idle();
		// The long click opens a popup whose btn_del removes the row. Afterwards the search list
		// is empty, 16 rows remain across the two pages, and a search for site12. finds nothing.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_del).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(16, db.getHttpRecords(1).size() + db.getHttpRecords(2).size());
		assertFalse(db.select("site12.", 1).size() > 0);
	}

	/**
	 * Reads one field from a newly built row view at the given position.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
