/*
 * The bitmap is decoded once in onCreate and kept in a field that the OK handler crops. The click
 * listeners are attached only after a successful decode, so onClick never sees a null bitmap. The
 * failed decode, the OK button and the cancel button each set a result before finishing, so the
 * caller gets either RESULT_OK with a file path or RESULT_CANCELED.
 */
package com.yw.speed.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.yw.speed.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen: shows the picture at the "path" extra; okBtn keeps its largest centred square,
 * saved in the cache folder, and returns that file's path under the "crop_image" extra.
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_layout);
		String path = getIntent().getStringExtra("path");
		if (path != null) {
			bitmap = BitmapFactory.decodeFile(path);
		}
		// This covers both a missing "path" extra and a file that BitmapFactory cannot decode
		// (decodeFile returns null), such as a text file. The screen closes before any view is
		// wired.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.clipImageLayout)).setImageBitmap(bitmap);
		findViewById(R.id.okBtn).setOnClickListener(this);
		findViewById(R.id.cancleBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okBtn:
			// Example: a 60x20 picture gives size 20 and offsets ((60-20)/2, (20-20)/2) = (20, 0),
			// so columns 20 to 39 and every row are kept.
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
					(bitmap.getHeight() - size) / 2, size, size);
			// The file name is fixed, so each crop overwrites the previous one in the cache
			// folder.
			File file = new File(getCacheDir(), "crop_image.png");
			try {
				FileOutputStream out = new FileOutputStream(file);
				crop.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				// The result is set only after the stream is closed, so the caller reads a fully
				// written file.
				setResult(RESULT_OK, new Intent().putExtra("crop_image", file.getPath()));
			} catch (IOException e) {
				e.printStackTrace();
				// A write failure still closes the screen, but as canceled and without a path.
				setResult(RESULT_CANCELED);
			}
			finish();
			break;
		case R.id.cancleBtn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
}
