/*
 * Builds AlertDialog instances from an icon, title and text, and returns them for the caller to
 * show. An icon is set only when its resource id is above zero, and a title only when it is
 * non-null. The button variant and the item-list variant report the user's choice to
 * OnItemClickListener as a position number, while makeDialag_2 has one button and no callback.
 */
package com.yw.speed.testspeed.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class AlertDialogUtil {
	/**
	 * Confirm reports position 0 and cancel reports 2, so itemClickListener must be non-null
	 * before either button is pressed.
	 */
	public static AlertDialog makeDialag_1(Context context, int id_icon, String title, String message, final int gravity, final OnItemClickListener itemClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(id_icon>0){
			builder.setIcon(id_icon);
		}
		if(title!=null){
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						itemClickListener.OnItemClickListener(0);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						itemClickListener.OnItemClickListener(2);
					}
				});
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 10; // 新位置X坐标
		lp.y = 150; // 新位置Y坐标
		window.setGravity(Gravity.BOTTOM);
		return dialog;
	}
	public static AlertDialog makeDialag_2(Context context, int id_icon, String title, String message, final int gravity){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(id_icon>0){
			builder.setIcon(id_icon);
		}
		if(title!=null){
			builder.setTitle(title);
		}
		builder.setMessage(message);
		// The empty listener still gives a visible OK button, and AlertDialog closes itself on any
		// button press, so this dialog simply closes.
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});

		AlertDialog dialog = builder.create();
		return dialog;
	}

	/**
	 *  一个由列表item组成的dialog
	 * @param context 调用活动的上下问
	 * @param id_icon icon资源id
	 * @param title 标题
	 * @param items item文字
	 * @param itemClickListener 点击item的监听器
	 * @return
	 */
	public static AlertDialog makeDialag_1(Context context, int id_icon, String title, final CharSequence[] items, final OnItemClickListener itemClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(id_icon>0){
			builder.setIcon(id_icon);
		}
		if(title!=null){
			builder.setTitle(title);
		}
		// which is the index of the tapped entry in items, so the third entry reports 2.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				itemClickListener.OnItemClickListener(which);
			}
		});
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		window.setGravity(Gravity.BOTTOM);
		return dialog;
	}
	/**
	 * Shared callback for both dialog builders: the button dialog sends 0 or 2, and the list
	 * dialog sends the item index.
	 */
	public static interface OnItemClickListener{
		public void OnItemClickListener(int position);
	}
}
