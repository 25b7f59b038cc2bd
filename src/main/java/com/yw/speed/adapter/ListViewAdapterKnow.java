/*
 * Shows knowledge-base rows from CommentSQlite, with a header row always at index 0, followed by
 * the query results. update and updateSearch rebuild data from the database, and getCount shows
 * only the first maxCount rows. maxCount starts at 20, add raises it by 10 while more rows exist,
 * and updateSearch resets it to 20. Rows alternate white and light-grey backgrounds, and the
 * header text is black while all other text is dark grey.
 */
package com.yw.speed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yw.speed.R;
import com.yw.speed.db.CommentSQlite;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapterKnow extends BaseAdapter {
	private Context context ;
	private ArrayList<HashMap<String, String>> data ;
	/**
	 * Number of rows shown, header included.
	 */
	private int maxCount;
	public class ViewHolder{
		public TextView titleView;
		public TextView contentView;
		public TextView erridView;
		public LinearLayout linearLayout;
		public TextView line_1;
		public TextView line_2;
	}

	public ListViewAdapterKnow(Context context){
		this.context = context;
		data = new ArrayList<HashMap<String, String>>();
		maxCount = 20;
		update();
	}
	@Override
	public int getCount() {
		// With a positive maxCount this is min(maxCount, data size): 20 with 35 rows gives 20, and
		// 20 with 8 rows gives 8. A zero or negative maxCount is returned unchanged.
		int maxcount = maxCount>0?
				(maxCount>data.size()?data.size():maxCount)
				:maxCount;
		return maxcount;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	/**
	 * Clears the list, then adds the header first so it stays at index 0. Unlike updateSearch,
	 * this leaves maxCount as it is.
	 */
	public void update(){
		data.clear();
		addtitle();
		data.addAll(
				CommentSQlite.getCommentSQlite(context).querydate()
				);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = 
					LayoutInflater.from(context).inflate(R.layout.know_list_item_1, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.all);
			holder.erridView = (TextView) convertView.findViewById(R.id.errid);
			holder.line_1 = (TextView) convertView.findViewById(R.id.line_1);
			holder.line_2 = (TextView) convertView.findViewById(R.id.line_2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Row 0 is the header from addtitle, so it gets black text.
		if(position ==0){
			holder.titleView.setTextColor(Color.rgb(0, 0, 0));
			holder.contentView.setTextColor(Color.rgb(0, 0, 0));
			holder.erridView.setTextColor(Color.rgb(0, 0, 0));
		}else{
			
		holder.titleView.setTextColor(Color.rgb(51, 51, 51));
		holder.contentView.setTextColor(Color.rgb(51, 51, 51));
		holder.erridView.setTextColor(Color.rgb(51, 51, 51));
		}
		// Stripes: even rows are white with grey separator lines, and odd rows are the reverse.
		if(position%2 ==0){
			holder.linearLayout.setBackgroundColor(Color.rgb(255, 255, 255));
			holder.line_1.setBackgroundColor(Color.rgb(239, 239, 239));
			holder.line_2.setBackgroundColor(Color.rgb(239, 239, 239));
		}else{
			holder.linearLayout.setBackgroundColor(Color.rgb(239, 239, 239));
			holder.line_1.setBackgroundColor(Color.rgb(255, 255, 255));
			holder.line_2.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		
		holder.titleView.setText(data.get(position).get("title"));
		holder.contentView.setText(data.get(position).get("content"));
		holder.erridView.setText(data.get(position).get("errid"));
		return convertView;
	}
	/**
	 * Reads the row's "number" key. The header row gives -1.
	 */
	public int getNumberKey(int position){
		return Integer.parseInt(data.get(position).get("number"));
	}
	/**
	 * A null or empty str reloads every row, and anything else is filtered by CommentSQlite. The
	 * size returned includes the header, so 1 means no matches.
	 */
	public int updateSearch(String str){
		if(str!=null&&!str.equals("")){
			data.clear();
			addtitle();
			data.addAll(CommentSQlite.getCommentSQlite(context).querydate(str));
			maxCount=20;
		}else{
			data.clear();
			addtitle();
			data.addAll(CommentSQlite.getCommentSQlite(context).querydate());
			maxCount=20;
		}
		return data.size();
	}
	public boolean add(){
		boolean re = false;
		// Grows only while rows remain hidden. With 35 rows, 20 becomes 30 (true), then 40 (true,
		// and getCount caps it at 35), and the next call returns false.
		if(maxCount<data.size()){
			maxCount+=10;
			re = true;
		}
		return re;
	}
	private void addtitle(){
		HashMap<String, String> map = new  HashMap<String, String>();
		// A numeric "number" keeps getNumberKey parsable for the header. The text cells are the
		// column labels for errid, title and content.
		map.put("number", "-1");
		map.put("ID", 0+"");
		map.put("errid", "错误代码");
		map.put("title", "标题");
		map.put("content", "错误内容");
		data.add(map);
	}
}
