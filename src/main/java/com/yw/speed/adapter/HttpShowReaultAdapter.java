/*
 * Binds a list of string maps to rows that show test time and URL, and opens a detail block with
 * IP, DNS, link and total time only on the row whose index equals showPosition. getView reuses
 * recycled rows through a ViewHolder kept in each view's tag. setPosition only changes
 * showPosition and does not notify the list, so the toggle appears on the next redraw.
 */
package com.yw.speed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yw.speed.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for HTTP test results; at most one row, the one at showPosition, shows its detail
 * block, and -1 means none is expanded.
 */
public class HttpShowReaultAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear at the next
	 * redraw.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Public, so callers can set it directly and skip the toggle logic in setPosition.
	 */
	public int showPosition;
	public class ViewHolder{
		public TextView t_testtime;
		public TextView t_url;
		public TextView ip;
		public TextView dnstime;
		public TextView linktime ;
		public TextView opentime;
		public LinearLayout showall;
	}
	public HttpShowReaultAdapter(Context c,ArrayList<HashMap<String, String>> data){
		this.context=c;
		this.data=data;
		this.showPosition=-1;
		
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
			if(convertView==null){
				// Inflated with no parent, so the view is built without a parent container.
				convertView=LayoutInflater.from(context).inflate(R.layout.list_item_showhttprealt,null);
				viewHolder=new ViewHolder();
				viewHolder.t_testtime=(TextView) convertView.findViewById(R.id.t_testtime);
				viewHolder.t_url=(TextView) convertView.findViewById(R.id.t_url);
				viewHolder.ip=(TextView) convertView.findViewById(R.id.ip);
				viewHolder.dnstime=(TextView) convertView.findViewById(R.id.dnstime);
				viewHolder.linktime=(TextView) convertView.findViewById(R.id.linktime);
				viewHolder.opentime=(TextView) convertView.findViewById(R.id.opentime);
				viewHolder.showall=(LinearLayout) convertView.findViewById(R.id.showall);
				// The holder is stored in the tag so a recycled row skips the findViewById
				// lookups.
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			HashMap<String, String> temp=data.get(position);
			viewHolder.t_testtime.setText(temp.get("testTime"));
			viewHolder.t_url.setText(temp.get("url"));
			// Only the open row fills its detail fields, and the "opentime" view shows the
			// "sumtime" value.
			if(showPosition==position){
				viewHolder.showall.setVisibility(View.VISIBLE);
				viewHolder.ip.setText(temp.get("ip"));
				 viewHolder.dnstime.setText(temp.get("dnstime"));
				 viewHolder.linktime.setText(temp.get("linktime"));
				 viewHolder.opentime.setText(temp.get("sumtime"));
			}else{
				// GONE is needed because a recycled view may come from the row that was open, and
				// its old detail values would otherwise show.
				viewHolder.showall.setVisibility(View.GONE);
			}
		return convertView;
	}
	public void setPosition(int position){
		
		// Toggle, for example: with showPosition 3, setPosition(3) closes it to -1, while
		// setPosition(5) opens row 5 and closes row 3.
		if(this.showPosition==position){
			this.showPosition=-1;
		}else{
			this.showPosition=position;
		}
	}
}
