/*
 * Binds a caller-owned list of UrlItem to item_list_url rows, each showing the item's name. The
 * list is kept by reference, so changes the caller makes are seen on the next getCount or getView.
 * Rows are recycled through a ViewHolder stored in each row's tag.
 */
package com.yw.speed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yw.speed.R;
import com.yw.speed.other.UrlItem;

import java.util.ArrayList;

/**
 * List adapter for the suggested URLs; each row shows the item's name.
 */
public class OneListAdpater extends BaseAdapter {
	private Context context;
	private ArrayList<UrlItem> data;
	/**
	 * Caches the row's TextView in the row's tag, so a recycled row skips findViewById.
	 */
	public class ViewHolder{
		public TextView name;
	}
	public OneListAdpater(Context c,ArrayList<UrlItem> data){
		this.context=c;
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and are not tied to an item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			// Inflated with a null parent, so the parent list does not apply the row root's layout
			// parameters.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_url,null);
			viewHolder=new ViewHolder();
			viewHolder.name=(TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(data.get(position).getName());
		return convertView;
	}
}
