/*
 * Tests PersonalActivity's account panel and avatar flow. The info tests read account, city, IP
 * and bandwidth from the server StandIn keeps on port 80, refresh them with btn_update, and cover
 * an unreachable server and no network. The avatar tests follow person_head to the popup's album
 * button and the ACTION_GET_CONTENT pick. The picture's file path then goes to ClipImageActivity
 * in the "path" extra, and the cropped square comes back as the new avatar. A content URI is
 * resolved to its path through Gallery's DATA column.
 */
package com.yw.speed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.yw.speed.R;
import com.yw.speed.StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ProxySelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

	/**
	 * Starts the server once, or reuses one already listening on port 80, before each test.
	 */
	@Before
	public void setUp() throws Exception {
		StandIn.ensureRunning();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void opensFilledFromTheServerAndRefreshes() throws Exception {
		StandIn.setNetwork(ConnectivityManager.TYPE_WIFI, 0);
		Activity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		// The wait ends as soon as mb has any text; the other fields are checked after it.
		StandIn.idleUntil(20, () -> text(activity, R.id.mb).length() > 0);
		assertEquals("13800001234", text(activity, R.id.account));
		assertEquals("昆明", text(activity, R.id.city));
		assertEquals("127.0.0.1", text(activity, R.id.ip));
		assertEquals("20Mb", text(activity, R.id.mb));

		android.view.View update = activity.findViewById(R.id.btn_update);
		update.performClick();
		// While a refresh runs, the button is disabled and animated and the fields are cleared. It
		// becomes clickable again when the results arrive.
		assertFalse(update.isClickable());
		assertNotNull(update.getAnimation());
		assertEquals("", text(activity, R.id.account));
		StandIn.idleUntil(20, update::isClickable);
		assertEquals("13800001234", text(activity, R.id.account));
		assertEquals("20Mb", text(activity, R.id.mb));
	}

	@Test
	public void unreachableServerShowsFailure() throws Exception {
		StandIn.setNetwork(ConnectivityManager.TYPE_WIFI, 0);
		// A proxy on a dead port makes every query fail. Each field then shows the failure text,
		// and a toast asks for a refresh.
		ProxySelector saved = StandIn.makeServerUnreachable();
		try {
			Activity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
			StandIn.idleUntil(20, () -> text(activity, R.id.mb).length() > 0);
			for (int id : new int[] { R.id.account, R.id.city, R.id.ip, R.id.mb }) {
				assertEquals("失败", text(activity, id));
			}
			assertEquals("查询失败,请重新刷新", ShadowToast.getTextOfLatestToast());
		} finally {
			ProxySelector.setDefault(saved);
		}
	}

	@Test
	public void noNetworkShowsHint() throws Exception {
		// With no network, the hint toast appears during setup and no query runs, so the fields
		// stay empty.
		StandIn.setNetwork(-1, 0);
		Activity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		assertEquals(activity.getString(R.string.hint_nonet), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.account));
		// Refresh with no network neither disables the button nor starts its animation.
		activity.findViewById(R.id.btn_update).performClick();
		assertTrue(activity.findViewById(R.id.btn_update).isClickable());
		assertNull(activity.findViewById(R.id.btn_update).getAnimation());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedPictureIsCroppedIntoTheAvatar() throws Exception {
		// No network, so no server query runs alongside the avatar flow.
		StandIn.setNetwork(-1, 0);
		Activity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		activity.findViewById(R.id.person_head).performClick();
		// Tapping the head opens a PopupWindow; its album button launches the pick intent.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.albumBtn).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// A 60x20 PNG in the cache folder. Its file URI lets the activity pass the path straight
		// on to the crop screen.
		File picture = new File(activity.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivering the pick result makes the activity start ClipImageActivity with the file
		// path.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(picture.getPath(), crop.getStringExtra("path"));

		// The crop screen runs with the very intent the activity sent.
		Activity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
		clip.findViewById(R.id.okBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
		Intent cropped = shadowOf(clip).getResultIntent();
		// Feeding the crop result back sets the avatar from the saved file: min(60, 20) = 20, so
		// the avatar is a 20x20 square.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, cropped);
		Bitmap avatar = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.person_head)).getDrawable()).getBitmap();
		assertEquals(20, avatar.getWidth());
		assertEquals(20, avatar.getHeight());
	}

	/** A gallery that answers every query with one row: an id, a title and the file's path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the test can set it after the provider is created; it is read on each query.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// DATA is the column the activity takes the file path from. The provider returns this
			// one row whatever the URI or selection.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "title", MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { 1, "picked", path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void galleryPickHandsTheStoredFileToTheCropScreen() {
		StandIn.setNetwork(-1, 0);
		// Registers the provider under the authority "gallery", which matches the content URI
		// delivered below.
		Robolectric.buildContentProvider(Gallery.class).create("gallery");
		Gallery.path = "/sdcard/DCIM/picked.png";
		Activity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		activity.findViewById(R.id.person_head).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.albumBtn).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		// Unlike a file URI, a content URI must be resolved through the provider to reach the
		// stored path.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
		assertEquals(Gallery.path, shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cropScreenCancelsWithoutAReadablePicture() throws Exception {
		// No "path" extra, so onCreate cancels and finishes at once.
		Activity none = Robolectric.buildActivity(ClipImageActivity.class).setup().get();
		assertTrue(none.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
		// A file holding plain text. BitmapFactory cannot decode it, so this screen cancels too.
		File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "not-a-picture.png");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("text".getBytes());
		}
		Activity unreadable = Robolectric.buildActivity(ClipImageActivity.class,
				new Intent().putExtra("path", text.getPath())).setup().get();
		assertTrue(unreadable.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unreadable).getResultCode());
	}
}
