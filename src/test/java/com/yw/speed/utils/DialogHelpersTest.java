/*
 * Checks that the app's dialog and popup helpers pass taps on to the listeners they are given.
 * Every listener appends a tag to the shared calls list, and the first test compares the whole
 * list at the end, so the order of the taps is part of what it checks. The second test also checks
 * that opening a popup dims the activity window and that dismissing it restores full alpha.
 */
package com.yw.speed.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yw.speed.R;
import com.yw.speed.testspeed.util.AlertDialogUtil;
import com.yw.speed.testspeed.util.DialagUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelpersTest {
	/**
	 * Each test gets a new activity and an empty calls list, since JUnit creates a new instance
	 * for each test method.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<String>();
	private final CommonHint.TwoOnClickListener two = new CommonHint.TwoOnClickListener() {
		@Override
		public void onSure() {
			calls.add("sure");
		}

		@Override
		public void onCancel() {
			calls.add("cancel");
		}
	};

	/**
	 * Taps a button of the newest alert dialog and idles the main looper, so the posted click
	 * reaches its listener before the next step.
	 */
	private static void tap(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the custom hint dialog, taps one of its views and returns the dialog, so the caller
	 * can check its text and whether it still shows.
	 */
	private Dialog hint(int view) {
		CommonHint.TwoDialog1(activity, "hint", two);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(view).performClick();
		return dialog;
	}

	@Test
	public void dialogButtonsReachTheirListeners() {
		CommonHint.OneDialog(activity, "one", () -> calls.add("one"));
		tap(AlertDialog.BUTTON_POSITIVE);
		// TwoDialog's positive button reaches onSure and its neutral button reaches onCancel.
		CommonHint.TwoDialog(activity, "two", two);
		tap(AlertDialog.BUTTON_POSITIVE);
		CommonHint.TwoDialog(activity, "two", two);
		tap(AlertDialog.BUTTON_NEUTRAL);

		Dialog dialog = hint(R.id.c_positiveButton);
		assertEquals("提示", ((TextView) dialog.findViewById(R.id.c_title)).getText().toString());
		assertEquals("hint", ((TextView) dialog.findViewById(R.id.showt)).getText().toString());
		// Tapping a button closes the hint dialog, and the iv_close icon closes it too without
		// adding a call.
		assertFalse(dialog.isShowing());
		hint(R.id.c_negativeButton);
		assertFalse(hint(R.id.iv_close).isShowing());

		// makeDialag_1 reports the tapped button as 0 for positive and 2 for negative, and the
		// item form reports the index of the chosen item.
		AlertDialogUtil.makeDialag_1(activity, 0, "t", "m", 0, p -> calls.add("button" + p)).show();
		tap(AlertDialog.BUTTON_POSITIVE);
		AlertDialogUtil.makeDialag_1(activity, 0, "t", "m", 0, p -> calls.add("button" + p)).show();
		tap(AlertDialog.BUTTON_NEGATIVE);
		AlertDialog items = AlertDialogUtil.makeDialag_1(activity, 0, "t", new CharSequence[] { "a", "b" },
				p -> calls.add("item" + p));
		items.show();
		items.getListView().performItemClick(null, 1, 1);
		// The expected order is one from OneDialog, sure and cancel from TwoDialog, sure and
		// cancel from the hint dialog, then the button and item indexes.
		assertEquals(Arrays.asList("one", "sure", "cancel", "sure", "cancel", "button0", "button2", "item1"), calls);
	}

	@Test
	public void popupItemsReportTheirPositionAndDimTheScreen() {
		PopupWindow popup = DialagUtil.getPopupWindow(activity, new String[] { "a", "b" }, p -> calls.add("popup" + p));
		// Creating the popup dims the window to 0.5 before it is shown, and dismissing it brings
		// alpha back to 1.0.
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
		((LinearLayout) popup.getContentView()).getChildAt(1).performClick();
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		popup.dismiss();
		assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0);

		PopupWindow list = DialagUtil.getListPopupWindow(activity, new String[] { "a", "b", "c" }, p -> calls.add("list" + p));
		// The list popup dims the window to 0.7 instead, and it reports the index of the clicked
		// item.
		assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0);
		((ListView) list.getContentView()).performItemClick(null, 2, 2);
		assertEquals(Arrays.asList("popup1", "list2"), calls);
	}
}
