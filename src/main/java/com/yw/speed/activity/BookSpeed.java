/*
 * Shows the booking screen for a speed-up plan. onCreate binds the views, then init sets the title
 * and fills the start date from SpeedUpmanger. While the activity is visible, onStart launches an
 * UpdateTime ticker that posts message 1 to handler every 700 ms, and onStop clears the shared
 * flag so the loop ends. The start button only shows a fixed toast, and the back view finishes the
 * activity.
 */
package com.yw.speed.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.speed.R;
import com.yw.speed.other.SpeedUpmanger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class BookSpeed extends Activity implements View.OnClickListener{
	private boolean ispause  = false;
	
	private TextView taocan;
	private TextView startTime;
	private TextView endTime;
	private TextView time_h;
	private TextView time_m;
	private TextView time_s;
	private TextView btn_start;
	private TextView btn_pause;
	private TextView textView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookspeed_layout_mian);
		findID();
		init();
		
	}
	
	private void findID(){
		textView = (TextView)findViewById(R.id.title);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		taocan = (TextView)findViewById(R.id.taocan);
		startTime = (TextView)findViewById(R.id.start_time);
		endTime = (TextView)findViewById(R.id.end_time);
		time_h =  (TextView)findViewById(R.id.time_h);
		time_m =  (TextView)findViewById(R.id.time_m);
		time_s =  (TextView)findViewById(R.id.time_s);
		
		btn_start =  (TextView)findViewById(R.id.botton_start);
		btn_start.setOnClickListener(this);
		btn_pause =  (TextView)findViewById(R.id.botton_pause);
		btn_pause.setOnClickListener(this);
	}
	
	private void init(){
		textView.setText("预约提速");
		SpeedUpmanger.isIsgoing(this);
		// The pattern keeps only the calendar day in the default time zone, so any two millisecond
		// values within the same local day print the same string.
		SimpleDateFormat sdateformat=new SimpleDateFormat("yyyy-MM-dd");
		long startDate =SpeedUpmanger.getStartdate();
		SpeedUpmanger.getEnddate();
		// no stored start date yet, show today
		if(startDate < 100){
			startDate = System.currentTimeMillis();
		}
		startTime.setText(sdateformat.format(new Date(startDate)));
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(!ispause){
			updateTime();
		}
		
	}
	
	private void updateTime(){
		// The flag is set here, before the thread runs, so a stop right after start clears it, and a
		// restart while the old ticker still sleeps keeps that ticker going.
		isUpdateTime = true;
		// A ticker that is still alive is reused rather than joined by a second one, so at most
		// one UpdateTime loop posts ticks at a time.
		if(thread == null || !thread.isAlive()){
			thread = new Thread(new UpdateTime());
			thread.start();
		}
	}
	
	private Thread thread;
	
	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag lets the ticker leave its loop after its current sleep, so no more
		// ticks are posted roughly 700 ms after the screen is hidden.
		isUpdateTime =false;
	}
	
	
	/**
	 * Posts message 1 to the main thread every 700 ms while isUpdateTime stays true.
	 */
	class UpdateTime implements Runnable{        
        @Override
        public void run() {
            while (isUpdateTime) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                
                try {
                    Thread.sleep(700);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
	/**
	 * Volatile so the ticker thread sees the writes that updateTime and onStop make on the main
	 * thread.
	 */
	private volatile boolean isUpdateTime = false;
	/**
	 * Built on the main thread, so handleMessage runs there; its switch has only a default case,
	 * so each tick is received and dropped.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            default:
                break;
            }
        }
    };
	
	
	
    /**
     * Shifts date by offset units of calendarField; for example, Calendar.DAY_OF_MONTH with -1
     * gives the previous day. If setTime or add throws, as with a null date, the exception is
     * printed and the calendar's starting value, the current time, is returned.
     */
    public Date getDateByOffset(Date date, int calendarField, int offset) {  
        Calendar c = new GregorianCalendar();      
        try {  
            c.setTime(date);  
            c.add(calendarField, offset);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return c.getTime();  
    } 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.botton_start:
			Toast.makeText(this, "你当前的网络环境暂不支持预约", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}


	


	
}
