/*
 * Checks that FristTask imports the knowledge rows into CommentSQlite only once, and that
 * querydate finds rows by category, by code and by text. It then checks that ListViewAdapterKnow
 * pages through those rows and filters them on a search.
 */
package com.yw.speed.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.yw.speed.R;
import com.yw.speed.adapter.ListViewAdapterKnow;
import com.yw.speed.other.FristTask;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeBaseTest {

	@Test
	public void importsOnceThenFindsByCategoryCodeTextAndKey() throws Exception {
		// the helper is process-wide: start from this test's own database
		Field single = CommentSQlite.class.getDeclaredField("db");
		single.setAccessible(true);
		single.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		new FristTask(context).execute().get();
		assertEquals("否", context.getSharedPreferences("frist", 0).getString("fistdate", ""));
		CommentSQlite db = CommentSQlite.getCommentSQlite(context);
		assertEquals(26, db.querydate().size());
		// A second import must not add rows, so the count stays at 26.
		new FristTask(context).execute().get();
		assertEquals(26, db.querydate().size());

		assertEquals(5, db.querydate("线路故障").size());
		assertEquals(13, db.querydate("拨号故障").size());
		// One query can match in several ways: "6" hits 19 rows and "69" hits one, while an empty
		// query finds none.
		assertEquals(1, db.querydate("69").size());
		assertEquals(19, db.querydate("6").size());
		assertEquals(2, db.querydate("密码").size());
		assertEquals(0, db.querydate("").size());
		// The number column of a found row is the key that querydatesql takes to fetch that row's
		// result.
		HashMap<String, String> row = db.querydate("691").get(0);
		assertEquals("宽带拨号故障", row.get("title"));
		assertEquals("核对账号密码后重新输入，确认账号未欠费。",
				db.querydatesql(Integer.parseInt(row.get("number"))).get("result"));

		ListViewAdapterKnow adapter = new ListViewAdapterKnow(context);
		// The adapter starts with 20 rows and holds 27 when full, which is the 26 rows plus the
		// row at position 0 whose title reads 标题. add returns false once nothing is left.
		// updateSearch keeps that first row, so one match gives 2 and an empty search restores all
		// 27.
		assertEquals(20, adapter.getCount());
		assertEquals("标题", text(adapter, 0, R.id.title));
		assertTrue(adapter.add());
		assertEquals(27, adapter.getCount());
		assertFalse(adapter.add());
		assertEquals(2, adapter.updateSearch("691"));
		assertEquals("691", text(adapter, 1, R.id.errid));
		assertEquals(27, adapter.updateSearch(""));
	}

	/**
	 * Builds a new row view, with no recycled view and no parent, and reads one TextView's text.
	 */
	private static String text(ListViewAdapterKnow adapter, int position, int id) {
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}
}
