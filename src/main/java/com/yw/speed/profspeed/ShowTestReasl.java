/*
 * Lists saved HTTP test results from the database a page at a time, with previous and next
 * buttons, a text search and a long-press delete. One list, showdata, is handed to the adapter
 * once and then cleared and refilled in place by every load, search and delete, so each change
 * only needs notifyDataSetChanged. Putting a new list in the field would leave the adapter showing
 * the old one. The pager field tracks the page for the paging buttons, and a search does not
 * change it.
 */
package com.yw.speed.profspeed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yw.speed.R;
import com.yw.speed.adapter.HttpShowReaultAdapter;
import com.yw.speed.db.DBManagement;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowTestReasl extends Activity implements OnClickListener{
	private ImageView btnback;
	private ListView listView;
	private ImageView pager_up;
	private ImageView pager_down;
	private EditText edit_find;
	private TextView btnFind;
	private HttpShowReaultAdapter listAdapter;
	/**
	 * Same object the adapter reads, so it is only ever mutated, never reassigned.
	 */
	private ArrayList<HashMap<String, String>> showdata;
	/**
	 * One-based page number passed to getHttpRecords; it never goes below 1.
	 */
	private int pager = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_show_httptestresult);
		findId();
		setListView();
	}
	private void findId(){
		btnback = (ImageView)findViewById(R.id.btn_back);
		listView = (ListView)findViewById(R.id.httplist);
		edit_find = (EditText)findViewById(R.id.edit_find);
		pager_up = (ImageView)findViewById(R.id.btn_up);
		pager_down = (ImageView)findViewById(R.id.btn_down);
		btnFind = (TextView)findViewById(R.id.btn_find);
		pager_up.setOnClickListener(this);
		pager_down.setOnClickListener(this);
		btnback.setOnClickListener(this);
		btnFind.setOnClickListener(this);
	}
	private void setListView(){
		showdata = new ArrayList<HashMap<String,String>>();
		
		// Filling the list before the adapter exists works because the adapter is given this same
		// list object.
		updatedata(pager);
		listAdapter = new HttpShowReaultAdapter(ShowTestReasl.this, showdata);
		
		listView.setAdapter(listAdapter);
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            // Stores the tapped row in the adapter and redraws the list.
		            listAdapter.setPosition(position);
		            listAdapter.notifyDataSetChanged();
		        }
		    });
		 listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    
		    @Override
		    public boolean onItemLongClick(AdapterView<?> parent, View view,
		            int position, long id) {
		        dialog(view,position);
		        // Returning true consumes the long press, so the tap listener does not also fire
		        // for it.
		        return true;
		    }
		});
	}
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
         case R.id.btn_back:
             finish();
         break;
         case R.id.btn_up:
             if(pager>1){
                 // The pre-decrement updates the field before loading, so pager and the shown rows
                 // stay in step.
                 updatedata(--pager);
                 listAdapter.notifyDataSetChanged();
             }
         break;
         case R.id.btn_down:
             // A page with fewer than 15 rows is taken as the last one, so next does nothing. If
             // the page is exactly full and the next one is empty, the second load steps back:
             // page 2 with 15 rows and an empty page 3 sends pager to 3 and then back to 2, and
             // page 2 is shown again.
             if(showdata.size()>=15){
                 updatedata(++pager);
                 if(showdata.size()==0){
                     updatedata(--pager);
                 }
                 listAdapter.notifyDataSetChanged();
             }
         break;
         case R.id.btn_find:
        	 String str = edit_find.getText().toString();
        	 // An empty query is ignored and the current list is kept; results come from select
        	 // with 1 as its second argument.
        	 if(str!=null&&!str.equals("")){
        		 showdata.clear();
        		 showdata.addAll(DBManagement.getdbHelper(this).select(str, 1));
        		 listAdapter.notifyDataSetChanged();
        	 }
         break;
         }
	}
	/**
	 * The parameter hides the field, so this method loads the given page without changing pager.
	 */
	private void updatedata(int pager){
	    showdata.clear();
		showdata.addAll(DBManagement.getdbHelper(ShowTestReasl.this).getHttpRecords(pager));
	}
    private void dialog(View v,final int position){
        final PopupWindow mPopupWindow;
        mPopupWindow = new PopupWindow(ShowTestReasl.this);
        View view = LayoutInflater.from(ShowTestReasl.this).inflate(
                R.layout.layout_dialog_caozuo, null);
        mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // A background is set so the outside-touchable popup can be dismissed by a touch outside
        // it.
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setContentView(view);
        
        TextView btndel = (TextView)view.findViewById(R.id.btn_del);
        btndel.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Row maps carry the database key as a string under "id". The record is deleted
                // from the database first, then from showdata by the position captured when the
                // popup opened.
                int id = Integer.parseInt(showdata.get(position).get("id"));
                DBManagement.getdbHelper(ShowTestReasl.this).deleteHttpRecord(id);
                showdata.remove(position);
                listAdapter.notifyDataSetChanged();
            }
        });
        
        // Shows the menu under the pressed row, raised by 8 pixels.
        mPopupWindow.showAsDropDown(v, 0, -8);
    }
}
