/*
 * Runs an HTTP timing test against a URL that the user types or picks from a drop-down of six
 * fixed sites, then shows the results and lets the user store them locally. A tap on the start
 * button launches HttpTask, whose background step calls TestUtil.getTest. Its UI callbacks fill
 * the result views and send a summary through UpRealdate on a separate thread. A second tap while
 * a test runs cancels the task instead. The isGoing flag switches the start button between
 * starting and cancelling. The isCanSave flag makes sure each successful result is written to the
 * database at most once. findId must run in onCreateView before any click can be handled.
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
import com.yw.speed.model.HttpTestResult;
import com.yw.speed.other.ModeHttp;
import com.yw.speed.other.UrlItem;
import com.yw.speed.testspeed.util.Net;
import com.yw.speed.utils.UpRealdate;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * http测试的界面
 */

public class HttpTestFragment extends BaseFragment {

    private View view;
    //输入框
    private EditText editText;
    private TextView startBtn;
    private TextView savebtn;
    //提示按钮
    private ImageView hintBtn;
    //展示显示位置的布局
    private LinearLayout showPosition;
    //提示弹出框
    private PopupWindow mPopupWindow;
    //检测时要显示的布局
    private LinearLayout updateShow;
    //检测时显示的图片
    private ImageView updateprogress;
    /**
     * Task for the test in progress; the start button cancels it only while isGoing is true, and
     * each new test replaces it.
     */
    private HttpTask httpTask;
    //存放固定的url数据
    private ArrayList<UrlItem> urls;
    /**
     * 显示检测中的几个TextView
     */
    private TextView show_dnstime;
    private TextView show_linktime;
    private TextView show_downtime;
    private TextView show_opentime;
    private TextView show_ip;
    private TextView show_size;
    private TextView show_speed;
    //检测是否正在检测
    private boolean isGoing = false;
    /**
     * True only after a successful test and until it is saved; failure, cancellation or a save
     * clears it, so saveDate cannot store the same result twice.
     */
    private boolean isCanSave = false;
    //检测结果
    private HttpTestResult result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_http, null);
        // Every view lookup goes through the view field, so it must be assigned before this call.
        findId();
        return view;
    }

    /**
     * 初始化控件
     */
    private void findId() {
        hintBtn = (ImageView) view.findViewById(R.id.hintbtn);
        hintBtn.setOnClickListener(this);
        editText = (EditText) view.findViewById(R.id.input);
        // Unlike the ping screen, the default here includes the scheme, because the whole input
        // text is handed unchanged to TestUtil.getTest.
        editText.setText("https://www.baidu.com"); //设置初始值
        startBtn = (TextView) view.findViewById(R.id.startbtn);
        startBtn.setOnClickListener(this);
        showPosition = (LinearLayout) view.findViewById(R.id.position);
        updateShow = (LinearLayout) view.findViewById(R.id.update);
        updateprogress = (ImageView) view.findViewById(R.id.updateprogress);
        show_dnstime = (TextView) view.findViewById(R.id.dnstime);
        show_linktime = (TextView) view.findViewById(R.id.linktime);
        show_downtime = (TextView) view.findViewById(R.id.downtime);
        show_opentime = (TextView) view.findViewById(R.id.opentime);
        show_ip = (TextView) view.findViewById(R.id.ip);
        show_size = (TextView) view.findViewById(R.id.size);
        show_speed = (TextView) view.findViewById(R.id.speed);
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
                // The hint button toggles the popup: a second tap closes an open popup, and
                // otherwise a new one is built.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {

                    mPopupWindow.dismiss();
                } else {
                    showHint();
                }
                break;
            case R.id.startbtn:
                // A network state of 0 is treated as offline, and the test is refused with a
                // toast; any other value allows it.
                if (Net.getNetworkState(getActivity()) != 0) {
                    //有网络连接
                    if (isGoing) {
                        // The button is disabled until onCancelled runs, so repeated taps cannot
                        // cancel twice; cancel(true) also asks for the worker thread to be
                        // interrupted.
                        startBtn.setText("取消中");
                        startBtn.setClickable(false);
                        httpTask.cancel(true);
                    } else {
                        // The flag is set before execute, so a quick second tap reaches the cancel
                        // branch instead of starting a parallel task.
                        isGoing = true;
                        httpTask = new HttpTask();
                        httpTask.execute();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.hint_nonet,
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示提示框
     */
    private void showHint() {
        // A fresh popup is built on every opening; the fully transparent background together with
        // outside-touchable lets a tap outside close it.
        mPopupWindow = new PopupWindow(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_popupwindow, null);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0,
                0, 0)));
        ListView urlList = (ListView) contentView.findViewById(R.id.urllist);
        // The site list is filled on the first opening and reused afterwards.
        updateurl();
        urlList.setAdapter(new OneListAdpater(getActivity(), urls));
        urlList.setDivider(new ColorDrawable(Color.rgb(128, 8, 8)));
        urlList.setDividerHeight(1);
        // The popup matches the anchor layout's current width, so the list lines up under it.
        mPopupWindow.setWidth(showPosition.getWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        urlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                    int position, long id) {
                // Fills the input with the item's gethttpUrl() value (the ping screen uses
                // getUrl() instead), then closes the popup.
                editText.setText(urls.get(position).gethttpUrl());
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setContentView(contentView);
        mPopupWindow.showAsDropDown(showPosition);
    }

    /**
     * 初始化默认URL
     */
    private void updateurl() {
        // The six preset sites are built once; later calls see a non-null list and do nothing.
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
        // The stored result comes from the last successful test. Clearing isCanSave makes later
        // taps show the "already saved" toast instead of inserting a duplicate. The same toast
        // appears if no test has succeeded yet.
        if (isCanSave) {
            DBManagement.getdbHelper(getActivity()).saveHttpRecord(
                    result.getsaveData());
            isCanSave = false;
            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "数据已保存", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测的异步任务
     */
    class HttpTask extends AsyncTask<Void, Void, HttpTestResult> {
        /**
         * Rotation of the progress image, created for each run and cancelled in both onPostExecute
         * and onCancelled.
         */
        private Animation rAnim;
        /**
         * Part of the URL after the last '/', sent to the server as the URL field of the summary.
         */
        private String urlTail;

        @Override
        protected void onPreExecute() {
            startBtn.setText("取消");
            updateShow.setVisibility(View.VISIBLE);
            rAnim = AnimationUtils
                    .loadAnimation(getActivity(), R.anim.anim_rotate);
            updateprogress.setAnimation(rAnim);
            rAnim.setInterpolator(new LinearInterpolator());
            rAnim.start();
            super.onPreExecute();
        }

        @Override
        protected HttpTestResult doInBackground(Void... params) {
            HttpTestResult testResult = null;
            String url = editText.getText().toString();
            // Empty input skips the test and returns null, which onPostExecute shows as "--" in
            // every field.
            if (url != null && !url.equals("")) {
                //取最后一个"/"之后的部分
                int tailIndex = url.lastIndexOf("/") + 1;
                try {
                    urlTail = url.substring(tailIndex, url.length());
                } catch (Exception e) {
                    urlTail = url;
                }
                // A null result from the test counts as a failure in onPostExecute.
                testResult = TestUtil.getTest(url);
            }

            return testResult;
        }

        @Override
        protected void onPostExecute(HttpTestResult testResult) {
            super.onPostExecute(testResult);
            if (testResult != null) {
                // Kept as the last successful result for saveDate.
                result = testResult;
                // The pattern always gives two decimals and at least one integer digit: 12.3456
                // becomes "12.35" and 0.5 becomes "0.50".
                DecimalFormat df = new DecimalFormat("###0.00");
                show_dnstime.setText(df.format(testResult.getDnstime()) + "ms");
                show_linktime.setText(df.format(testResult.getLinktime()) + "ms");
                show_downtime.setText(df.format(testResult.getDowntime()) + "ms");
                show_opentime.setText(df.format(testResult.getSumtime()) + "ms");
                show_ip.setText(testResult.getIp());
                show_size.setText(testResult.getSize() + "KB");
                show_speed.setText(df.format(testResult.getSpeed()) + "KB/s");
                //上传数据到服务器
                final ModeHttp modeHttp = new ModeHttp();
                // Any exception while building or starting the upload is swallowed; the shown
                // values and isCanSave = true are not affected.
                try {
                    modeHttp.setDeviceId(UpRealdate.getDeviceCode(getActivity()));
                    // The int casts truncate the times for the upload: 12.9 ms is sent as 12.
                    modeHttp.setDnsTime((int) testResult.getDnstime());
                    modeHttp.setHttpTime((int) testResult.getSumtime());
                    String ip = testResult.getIp();
                    int dex = ip.indexOf("(");
                    if (dex > 0) {
                        modeHttp.setIp(ip.substring(0, dex));
                    } else {
                        modeHttp.setIp(ip);
                    }
                    modeHttp.setTcpTime((int) testResult.getLinktime());
                    modeHttp.setUrl(urlTail);
                    // The upload runs on its own plain thread, so the UI thread is not blocked,
                    // and nothing reports its outcome back.
                    new Thread() {
                        @Override
                        public void run() {
                            UpRealdate.updateHttp(getActivity(), modeHttp);

                        }
                    }.start();
                } catch (Exception e) {
                }
                isCanSave = true;
            } else {
                // Failure path: every field is reset to "--" so values from an earlier run are not
                // left on screen.
                show_dnstime.setText("--");
                show_linktime.setText("--");
                show_downtime.setText("--");
                show_opentime.setText("--");
                show_ip.setText("--");
                show_size.setText("--");
                show_speed.setText("--");
                isCanSave = false;
            }
            // Runs after both paths. Resetting isGoing lets the next tap start a new test instead
            // of cancelling.
            rAnim.cancel();
            updateShow.setVisibility(View.GONE);
            startBtn.setText("测试");
            isGoing = false;
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute once cancel was requested. It clears the results and
            // restores the button's clickability, which onClick disabled.
            super.onCancelled();
            updateShow.setVisibility(View.GONE);
            rAnim.cancel();
            startBtn.setText("测试");
            show_dnstime.setText("--");
            show_linktime.setText("--");
            show_downtime.setText("--");
            show_opentime.setText("--");
            show_ip.setText("--");
            show_size.setText("--");
            show_speed.setText("--");
            isCanSave = false;
            isGoing = false;
            startBtn.setClickable(true);

        }
    }

}
