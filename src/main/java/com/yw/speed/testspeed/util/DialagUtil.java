/*
 * Builds PopupWindows whose rows call back with the index of the tapped row, and dims the host
 * activity while one is open. getPopupWindow stacks styled TextViews in a vertical LinearLayout
 * and can space them with a DialagMeasure, while getListPopupWindow shows the strings in a
 * ListView. Both set the activity window to partial opacity while they build, and register a
 * dismiss listener that calls setAlpha to restore full opacity. Callers show the returned window
 * themselves.
 */
package com.yw.speed.testspeed.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yw.speed.R;

public class DialagUtil{
	public static interface OnItemClickListener {
		public void OnItemClickListener(int position);
	}
	/**
	 * 用来保存确定按钮位置、padding值的信息
	 */
	public static class DialagMeasure {
		/**
		 * Every field starts at -1, which the spacing code treats as unset: a padding not above
		 * zero adds no margin, and a pos of -1 matches no row.
		 */
		public int padding=-1;
		public int pos=-1;
		public int distance=-1;
		private int left=-1;
		private int top=-1;
		private int right=-1;
		private int bottom=-1;
		/**
		 *
		 * @param padding 空隙
		 * @param pos 从下向上第几个为确定按钮
		 * @param distance 距离底端的距离
		 */
		public DialagMeasure(int padding, int pos, int distance){
			this.padding = padding;
			this.pos = pos;
			this.distance = distance;
		}

		/**
		 * This constructor leaves padding, pos and distance at -1, so passing such a measure to
		 * getPopupWindow changes no row margin.
		 */
		public DialagMeasure(int left,int top,int right,int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}
	public static PopupWindow getPopupWindow(Context context ,String[] items,OnItemClickListener onItemClickListener){
		// A null measure gives every row a bottom margin of zero.
		return getPopupWindow(context,items,null,onItemClickListener);
	}
	public static PopupWindow getPopupWindow(Context context, String[] items, DialagMeasure measure, final OnItemClickListener onItemClickListener){
		final PopupWindow pWindow = new PopupWindow(context);
		LinearLayout view = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// On a screen with density 2.0, 5 dip becomes 10 px and 12 dip becomes 24 px, so the
		// container gets 24 px of side padding and 10 px at top and bottom.
		int px = dip2px(context, 5);
		int pxl = dip2px(context, 12);
		view.setPadding(pxl, px, pxl, px);
		view.setLayoutParams(layoutParams);
		view.setOrientation(LinearLayout.VERTICAL);

		pWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A fully transparent background lets only the rows' own drawable show.
		pWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
		pWindow.setOutsideTouchable(false);
		pWindow.setTouchable(true);
		pWindow.setContentView(view);

		for (int i = 0; i < items.length; i++) {
			TextView textView = new TextView(context);
			textView.setBackgroundResource(R.drawable.pwindow_button_background);
			LinearLayout.LayoutParams butp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView.setGravity(Gravity.CENTER);

			// Example: padding 8, pos 3 and distance 20 give rows 0 and 1 an 8 dip bottom margin
			// and row 2 a 20 dip one, and later rows go back to 8 dip.
			if(measure!=null){
				if(measure.padding>0)
					butp.bottomMargin = dip2px(context, measure.padding);
				// When pos matches the item counted from one, distance replaces the padding margin
				// for that item.
				if(i==measure.pos-1)
					butp.bottomMargin = dip2px(context, measure.distance);
			}

			int tpx = dip2px(context, 4);
			textView.setPadding(tpx, tpx, tpx, tpx);
			textView.setLayoutParams(butp);
			textView.setText(items[i]);
			textView.setTextSize(22);
			textView.setTextColor(Color.rgb(117, 221, 234));
			textView.setAlpha(1);
			// i changes on each pass, so the listener captures this fixed copy, and tapping the
			// first row reports 0.
			final int position = i;

			view.addView(textView);

			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClickListener.OnItemClickListener(position);
				}
			});


		}
		pWindow.setAnimationStyle(R.style.Animation_popupowindow_1);
		pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(context,1.0f);
			}
		});
		// The activity is dimmed as soon as this method runs, not when the window is shown, and
		// only the dismiss listener above returns it to 1.0.
		setAlpha(context,0.5f);
		return pWindow;
	}
	/**
	 * Unlike getPopupWindow, the list version wraps its content width, is outside touchable and
	 * dims to 0.7. Its rows come from the pwidow_list_item layout, and the callback gets the
	 * ListView position.
	 */
	public static PopupWindow getListPopupWindow(final Context context,String[] items,OnItemClickListener onItemClickListener){
		final PopupWindow pWindow = new PopupWindow(context);
		ListView listView = new ListView(context);
		LinearLayout.LayoutParams lisLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(lisLayoutParams);
		listView.setBackgroundColor(Color.argb(255,255,255,255));
		pWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		pWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
		pWindow.setOutsideTouchable(true);
		pWindow.setTouchable(true);
		pWindow.setContentView(listView);
		listView.setAdapter(new ArrayAdapter<String>(context,R.layout.pwidow_list_item,items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClickListener.OnItemClickListener(position);
			}
		});
		pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(context,1.0f);
			}
		});
		setAlpha(context,0.7f);
		return pWindow;
	}
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 5 dip at density 1.5 is 7.5,
		// plus 0.5 gives 8.0, so the result is 8.
		return (int) (dipValue * scale + 0.5f);
	}
	public static void setAlpha(Context context,float alpha){
		// context must be an Activity, or this cast throws ClassCastException. Both popup builders
		// pass their own context here, so the same holds for them.
		Activity activity = (Activity)context;
		Window mWindow = activity.getWindow();
		mWindow.getAttributes().alpha = alpha;
		// Calling setLayout with the current size pushes the changed attributes to the window,
		// which makes the new alpha take effect.
		mWindow.setLayout(mWindow.getAttributes().width, mWindow.getAttributes().height);
	}
}
