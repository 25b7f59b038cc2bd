/*
 * Hosts two test pages, an HTTP test and a ping test, in a swipeable pager and keeps a two-button
 * radio group in step with it both ways: a page swipe checks the matching button, and a button
 * check moves the pager. onCreate must run findId before setViewPager and setRadioGroup, since
 * both use the views it looks up. A record link opens the saved HTTP results screen, but only
 * while the first page is shown.
 */
package com.yw.speed.profspeed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yw.speed.AccountInfo;
import com.yw.speed.R;

import java.util.LinkedList;

public class ProfessionTestActivity extends FragmentActivity{
    private ImageView btnback;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private TextView record;
    /**
     * Page order matters: index 0 is the HTTP test and index 1 the ping test, matching rbutton1
     * and rbutton2 and the page check in the record listener.
     */
    private LinkedList<BaseFragment> fragDate;
    private FragmentPager fragmentAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.professiontest_main);
        findId();
        setViewPager();
        setRadioGroup();
        // Keeps the soft keyboard from popping up when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        // Starts an account refresh whose outcome this screen ignores, since the callback body is
        // empty.
        AccountInfo.getInstance().refresh(new AccountInfo.RefreshChange() {
            
            @Override
            public void refreshResult(int flag, AccountInfo info) {
            }
        });
    }
    public void findId(){
        radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        btnback = (ImageView)findViewById(R.id.btn_back);
        btnback.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        record = (TextView)findViewById(R.id.textView);
        record.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Saved records are HTTP results, so the link does nothing while the ping page is
                // shown.
                if(viewPager.getCurrentItem()==0){
                    Intent intent = new Intent(ProfessionTestActivity.this,ShowTestReasl.class);
                    startActivity(intent);
                }
            }
        });
    }
    private void setRadioGroup(){
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rbutton1){
                    viewPager.setCurrentItem(0);
                }else{
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }
    private void setViewPager(){
       fragDate = new LinkedList<BaseFragment>();
       fragDate.add(new HttpTestFragment());
       fragDate.add(new PingTestFragment());
       fragmentAdapter = new FragmentPager(getSupportFragmentManager(), fragDate); 
       viewPager.setAdapter(fragmentAdapter);
       viewPager.setOnPageChangeListener(new OnPageChangeListener() {
        
        @Override
        public void onPageSelected(int position) {
            // Every position other than 0 checks rbutton2, which in turn moves the pager to page
            // 1, the page already shown.
            if(position==0){
                radioGroup.check(R.id.rbutton1);
            }else{
                radioGroup.check(R.id.rbutton2);
            }
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
            
        }
    });
       
    }
}
