/*
 * Runs a ping test against a host that the user types or picks from a drop-down of six fixed
 * sites, then shows IP, loss and delay and lets the user store the result locally. A tap on start
 * launches PingTask, whose background step calls Ping.getdelay. Its UI callbacks read the returned
 * map by the keys "ip", "lost" and "delay". A tap while a test runs cancels the task instead.
 * isGoing decides between starting and cancelling. isCanSave lets each successful map be saved
 * only once.
 */
package com.yw.speed.profspeed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.speed.R;
import com.yw.speed.adapter.OneListAdpater;
import com.yw.speed.db.DBManagement;
import com.yw.speed.other.UrlItem;
import com.yw.speed.testspeed.Ping;
import com.yw.speed.testspeed.util.Net;
import com.yw.speed.testspeed.util.ShowUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ping测试的界面
 */

public class PingTestFragment extends BaseFragment {

    private View view;
    private EditText editText;
    private TextView startBtn;
    private ImageView hintBtn;
    private LinearLayout showPosition;
    private PopupWindow mPopupWindow;
    private TextView savebtn;
    private LinearLayout updateShow;
    private ImageView updateprogress;
    /**
     * Task for the ping in progress; replaced on each start, and cancelled only while isGoing is
     * true.
     */
    private PingTask pingTask;
    private ArrayList<UrlItem> urls;
    private TextView showip;
    private TextView showlost;
    private TextView showdelay;
    /**
     * Map from the last successful ping, passed unchanged to savePingRecord.
     */
    HashMap<String, String> result;
    private boolean isGoing = false;
    /**
     * True from a successful ping until it is saved; a failure or cancellation also clears it.
     */
    private boolean isCanSave = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ping, null);
        findId();
        return view;
    }

    private void findId() {
        hintBtn = (ImageView) view.findViewById(R.id.hintbtn);
        hintBtn.setOnClickListener(this);
        editText = (EditText) view.findViewById(R.id.input);
        // A bare host with no scheme, since the text goes straight to Ping.getdelay.
        editText.setText("www.baidu.com");
        startBtn = (TextView) view.findViewById(R.id.startbtn);
        startBtn.setOnClickListener(this);
        showPosition = (LinearLayout) view.findViewById(R.id.position);
        updateShow = (LinearLayout) view.findViewById(R.id.update);
        updateprogress = (ImageView) view.findViewById(R.id.updateprogress);
        showip = (TextView) view.findViewById(R.id.ip);
        showlost = (TextView) view.findViewById(R.id.lost);
        showdelay = (TextView) view.findViewById(R.id.delay);
        savebtn = (TextView) view.findViewById(R.id.savebtn);
        savebtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.savebtn:
            saveDate();
            break;
        case R.id.hintbtn:
            if (mPopupWindow != null && mPopupWindow.isShowing()) {

                mPopupWindow.dismiss();
            } else {
                showHint();
            }
            break;
        case R.id.startbtn:
            // A state of 0 means no network: a toast is shown and nothing starts.
            if (Net.getNetworkState(getActivity()) != 0) {
                //有网络连接
                if (isGoing) {
                    // The button stays unclickable until onCancelled restores it, which blocks a
                    // second cancel request.
                    startBtn.setText("取消中");
                    startBtn.setClickable(false);
                    pingTask.cancel(true);
                } else {
                    // Set before execute, so an immediate second tap cancels instead of starting
                    // another task.
                    isGoing = true;
                    pingTask = new PingTask();
                    pingTask.execute();
                }
            } else {
                ShowUtil.showToast(getActivity(), R.string.hint_nonet);
            }
            break;
        default:
            break;
        }
    }

    private void showHint() {
        // A new popup is built on each opening, with a transparent background and
        // outside-touchable so a tap outside closes it. Its width matches the anchor layout.
        mPopupWindow = new PopupWindow(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_popupwindow, null);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0,
                0, 0)));
        ListView urlList = (ListView) contentView.findViewById(R.id.urllist);
        updateurl();
        urlList.setAdapter(new OneListAdpater(getActivity(), urls));
        urlList.setDivider(new ColorDrawable(Color.rgb(128, 8, 8)));
        urlList.setDividerHeight(1);
        mPopupWindow.setWidth(showPosition.getWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        urlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                    int position, long id) {
                // Uses the item's getUrl(), not gethttpUrl() as the HTTP screen does, so the input
                // gets the value a ping needs.
                editText.setText(urls.get(position).getUrl());
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setContentView(contentView);
        mPopupWindow.showAsDropDown(showPosition);
    }

    private void updateurl() {
        // The preset list is built on first use only; later openings reuse it.
        if (urls == null) {
            urls = new ArrayList<UrlItem>();
            UrlItem baidu = new UrlItem();
            baidu.setName("百度");
            baidu.setHead("https");
            baidu.setUrl("www.baidu.com");
            urls.add(baidu);
            UrlItem youku = new UrlItem();
            youku.setName("优酷");
            youku.setHead("http");
            youku.setUrl("www.youku.com");
            urls.add(youku);
            UrlItem sina = new UrlItem();
            sina.setName("新浪");
            sina.setHead("http");
            sina.setUrl("www.sina.com.cn");
            urls.add(sina);
            UrlItem taobao = new UrlItem();
            taobao.setName("淘宝");
            taobao.setHead("https");
            taobao.setUrl("www.taobao.com");
            urls.add(taobao);
            UrlItem yidong = new UrlItem();
            yidong.setName("移动");
            yidong.setHead("http");
            yidong.setUrl("yn.10086.cn");
            urls.add(yidong);
            UrlItem wangyi = new UrlItem();
            wangyi.setName("网易");
            wangyi.setHead("http");
            wangyi.setUrl("www.163.com");
            urls.add(wangyi);
        }
    }

    @Override
    public void saveDate() {
        // Clearing the flag after the insert means further taps only show the "already saved"
        // toast until a new ping succeeds.
        if (isCanSave) {
            DBManagement.getdbHelper(getActivity()).savePingRecord(result);
            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
            isCanSave = false;
        } else {
            Toast.makeText(getActivity(), "数据已保存", Toast.LENGTH_SHORT).show();
        }
    }

    class PingTask extends AsyncTask<Void, Void, HashMap<String, String>> {
        private Animation rAnim;

        @Override
        protected void onPreExecute() {
            startBtn.setText("取消");
            updateShow.setVisibility(View.VISIBLE);
            rAnim = AnimationUtils
                    .loadAnimation(getActivity(), R.anim.anim_rotate);
            // A linear interpolator keeps the progress image turning at a constant speed.
            rAnim.setInterpolator(new LinearInterpolator());
            updateprogress.setAnimation(rAnim);
            rAnim.start();
            super.onPreExecute();
        }

        @Override
        protected HashMap<String, String> doInBackground(Void... params) {
            HashMap<String, String> dateMap = null;
            String url = editText.getText().toString();
            // Empty input returns null without pinging; onPostExecute then shows "--".
            if (url != null && !url.equals("")) {
                // A null map from Ping.getdelay is treated as failure.
                dateMap = Ping.getdelay(url);
            }

            return dateMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> dateMap) {
            super.onPostExecute(dateMap);
            if (dateMap != null) {
                showip.setText(dateMap.get("ip"));
                // Units are appended for display: a "lost" value of "0" shows as "0%" and a
                // "delay" of "35" as "35ms".
                showlost.setText(dateMap.get("lost") + "%");
                showdelay.setText(dateMap.get("delay") + "ms");
                result = dateMap;
                isCanSave = true;
            } else {
                startBtn.setText("测试");
                showip.setText("--");
                showlost.setText("--");
                showdelay.setText("--");
                isCanSave = false;
            }
            // Shared cleanup for both outcomes; clearing isGoing turns the next tap back into a
            // start.
            rAnim.cancel();
            updateShow.setVisibility(View.GONE);
            startBtn.setText("测试");
            isGoing = false;
        }

        @Override
        protected void onCancelled() {
            // Called instead of onPostExecute after cancel. It blanks the fields, drops the
            // saveable state and re-enables the button disabled in onClick.
            super.onCancelled();
            rAnim.cancel();
            updateShow.setVisibility(View.GONE);
            startBtn.setText("测试");
            showip.setText("--");
            showlost.setText("--");
            showdelay.setText("--");
            isCanSave = false;
            isGoing = false;
            startBtn.setClickable(true);

        }
    }

}
