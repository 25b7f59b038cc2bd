/*
 * Tests the update prompt NewMainActivity opens once the server on port 80 (started or reused by
 * StandIn) answers. The first pass refuses with the left button: the dialog closes and the
 * activity stays open. The second pass accepts with the right button, which turns into a
 * non-clickable progress label. Once the download has finished, no file named networkspeed_1.1.apk
 * may remain and no activity may have been started.
 */
package com.yw.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * Takes a one-slot array so the caller gets the new activity back along with the dialog.
	 * ShadowDialog.reset first clears earlier dialogs, so the wait sees only a dialog from this
	 * activity.
	 */
	private static Dialog openUpdateDialog(Activity[] activity) throws Exception {
		ShadowDialog.reset();
		activity[0] = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// Waits up to 20 seconds of sleeping and idling for the first dialog to appear.
		StandIn.idleUntil(20, () -> ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void newerVersionOffersAnUpdateThatIsRefusedWithoutTheAppsSignature() throws Exception {
		StandIn.ensureRunning();
		Activity[] activity = new Activity[1];
		Dialog dialog = openUpdateDialog(activity);
		assertEquals("版本更新提示", text(dialog, R.id.tv_title));
		assertEquals("您有新的版本，是否立即更新？", text(dialog, R.id.tv_content));
		dialog.findViewById(R.id.btn_left).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity[0].isFinishing());

		dialog = openUpdateDialog(activity);
		// The path the download is expected to write; it is checked only after the download ends.
		File file = new File(Environment.getExternalStorageDirectory(), "networkspeed_1.1.apk");
		dialog.findViewById(R.id.btn_right).performClick();
		assertEquals("更新中", text(dialog, R.id.btn_right));
		assertFalse(dialog.findViewById(R.id.btn_right).isClickable());
		// the download runs on AsyncTask's serial executor, so this task ends after it
		boolean[] downloaded = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				downloaded[0] = true;
			}
		}.execute();
		// Once the flag is set, the download's own completion handling has already run on the main
		// looper, so the checks below see its final effect.
		StandIn.idleUntil(20, () -> downloaded[0]);
		// The downloaded file must be gone and no install screen started, so the update was not
		// applied.
		assertFalse(file.exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
