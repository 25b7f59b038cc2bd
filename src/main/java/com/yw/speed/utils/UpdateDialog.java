/*
 * Shows a two-button dialog built from ui_dialog_layout, whose buttons report back through
 * OnClickListener and pass the dialog along. That lets the listener dismiss it or mark the right
 * button busy. The dialog is not cancelable, so only those callbacks close it, and callers get an
 * already shown instance from CreateUpdateDialogShow.
 */
package com.yw.speed.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yw.speed.R;

public class UpdateDialog {

	private Dialog loadingDialog;

	private View animImg;

	private TextView btnRight;

	private UpdateDialog(Context context, String title, String content,
			final OnClickListener onClick) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.ui_dialog_layout, null);
		view.findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClick.onclickLeft(UpdateDialog.this);
					}
				});
		btnRight = (TextView) view.findViewById(R.id.btn_right);
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClick.onclickRight(UpdateDialog.this);
			}
		});

		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_content)).setText(content);
		loadingDialog = new Dialog(context, R.style.mydialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static UpdateDialog CreateUpdateDialogShow(Context context,
			String title, String content, OnClickListener onClick) {
		UpdateDialog fillDialog = new UpdateDialog(context, title, content,
				onClick);
		fillDialog.show();
		return fillDialog;
	}

	private void show() {
		if (loadingDialog.isShowing())
			loadingDialog.dismiss();
		loadingDialog.show();
	}

	/**
	 * Makes the right button ignore further taps and shows "更新中", so a second press cannot fire
	 * onclickRight again while the dialog stays open.
	 */
	public void setBtnright() {
		btnRight.setClickable(false);
		btnRight.setText("更新中");
	}

	public void dismiss() {
		loadingDialog.dismiss();
	}

	/**
	 * Implemented by callers to decide what each button does; the dialog does not dismiss itself
	 * on either click.
	 */
	interface OnClickListener {
		void onclickLeft(UpdateDialog update);

		void onclickRight(UpdateDialog update);
	}
}
