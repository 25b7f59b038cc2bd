/*
 * Shows a static about screen whose only behaviour is closing itself: the view with id btn_up is
 * bound as a back button, and tapping it calls finish to return to the previous screen.
 */
package com.yw.speed.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yw.speed.R;

public class AboutActivity extends Activity implements View.OnClickListener {

	private TextView btn_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_about_activitmian);
		
		findId();
	}
	
	
	private void findId(){
		btn_back = (TextView)findViewById(R.id.btn_up);
		btn_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_up:
			finish();
			break;

		default:
			break;
		}
	}
}
