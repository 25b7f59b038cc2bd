package com.yw.speed.testspeed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Draws the download history as a red curve and the upload history as a green one, both scaled
 * against max. The max field is static, so it is shared by all instances and never goes down;
 * cleardate does not reset it.
 */
public class ShowView extends View{
	private static int max = 1;
	private LinkedList<Integer> downdates;
	private LinkedList<Integer> updates;
	public ShowView(Context context) {
		super(context);
		
	}
	public ShowView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	public void adddowndate(int date){
		if (downdates == null) {
			downdates = new LinkedList<Integer>();
		}
		if(date>max){
			max = date;
		}
			downdates.add(date);
	}
	public void addupdate(int date){
		if (updates == null) {
			updates = new LinkedList<Integer>();
		}
		if(date>max){
			max = date;
		}
			updates.add(date);
	}
	
	public void cleardate(){
		if (downdates == null) {
			downdates = new LinkedList<Integer>();
		}else{
			downdates.clear();
		}
		if(updates == null){
			updates = new LinkedList<Integer>();
		}else{
			updates.clear();
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getMeasuredWidth(); // 宽
		// Two pixels are kept free at the top and bottom so the thick line is not clipped at the
		// edges; that is why +2 is added to each y below.
		int h = getMeasuredHeight() - 4; // 高 因为画粗线时刚好会一半数据卡在边界所以缩小
		if (downdates != null) {
			// 先画down
			Paint paint = new Paint();
			paint.setColor(Color.rgb(192, 0, 0));
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			for (int i = 0; i < downdates.size(); i++) {
				if (i != 0) {
					// Point i sits at x = w*i/size, and y is inverted so larger values are drawn
					// higher. For example, with h=100 and max=50, the value 25 gives y=52.
					cosDraw(canvas, paint, w*(i-1) / downdates.size(), h * (max - downdates.get(i-1)) / max + 2,w
							* i / downdates.size(), h * (max - downdates.get(i)) / max + 2);
				}
			}

		}
		if (updates != null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.rgb(154, 255, 154));
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			for (int i = 1; i < updates.size(); i++) {
				cosDraw(canvas, paint, w*(i-1) / updates.size(), h * (max - updates.get(i-1)) / max + 2,w
						* i / updates.size(), h * (max - updates.get(i)) / max + 2);
			}
		}
	}
	/**
	 * Only segments going left to right are drawn; if x1 equals x2 nothing is drawn.
	 */
	private void cosDraw(Canvas canvas,Paint paint,int x1,int y1,int x2,int y2){
		if (x1 < x2) {
			int w = x2 - x1;

			Path path = new Path();
			path.rewind(); // 清空
			path.moveTo(x1, y1);
			int my = (y1 + y2) / 2;
			// Two half-curves meet at the midpoint (x1 + w/2, my), flat at both ends.
			path.quadTo(x1 + w / 4, y1, x1 + w / 2, my);
			path.quadTo(x2 - w / 4, y2, x2, y2);
			canvas.drawPath(path, paint);
		}
	}
}
