/*
 * Runs a network speed test screen. It watches connectivity and signal strength, fetches account
 * info, and on the start button pings a host, then measures download and upload throughput one
 * after the other on a background thread and uploads the result. The worker thread never touches
 * views; it posts numbered messages to the handler, which reads the shared Speed objects and the
 * mode to update the needle, progress bars and chart. The mode field acts as the run flag: null
 * means idle, state 1 means running and state 2 means a cancel was requested, which the polling
 * loops check every 200 ms. Clearing mode in the handler's final messages is what allows a new
 * run.
 */
package com.yw.speed.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.speed.AccountInfo;
import com.yw.speed.R;
import com.yw.speed.other.ModeSpeed;
import com.yw.speed.testspeed.Ping;
import com.yw.speed.testspeed.RunThread;
import com.yw.speed.testspeed.ShowView;
import com.yw.speed.testspeed.Speed;
import com.yw.speed.testspeed.util.Net;
import com.yw.speed.utils.CommonHint;
import com.yw.speed.utils.UpRealdate;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetspeedMainActivity extends Activity {

	private ImageView needle;// 指针图片
	private ProgressBar  progress_up; // 上传进度bar
	private ProgressBar downProgress;
	private LinearLayout frame_up_over, frame_up_cont;// 上传完成和正在进行
	private LinearLayout frame_down_over, frame_down_cont;
	private TextView progress_number_down, progress_number_up,
			nowspeed_Text, netTextView, down_over_number, up_over_number, lostText ,delayText;
	private ImageView  btnback;// 返回按钮
	private Speed downSpeed;// 下载信息类
	private Speed  upSpeed; // 上传信息类
	private Timer downTimer, upTimer;// 定时更新UI
	private Button startbutton;// 开始测试按钮
	private BroadcastReceiver netReceiver;// 网络监听广播
	private TextView tvAccount;// 手机号
	private TextView tvCity;// 城市
	private TextView rTitle;// 标题
	private TelephonyManager tm;// 获取手机的网络信号强度
	private PhoneStateListener phoneListener;// 信号强度监听，onDestroy时注销
	private ModeSpeed mode;
	/**
	 * Starts at 0, which the click handler treats as no network, until the connectivity receiver
	 * first fires and reads the real state.
	 */
	private int netState = 0;// 当前网络状态

	private ShowView showview;// 绘图的UI
	private LinearLayout unit_show;
	private TextView unit_1, unit_2, unit_3, showCourse;
	private AccountInfo info;

	/**
	 * Set while an account refresh is outstanding so updateInfo does not start a second one;
	 * cleared in the refresh callback.
	 */
	private boolean isRefresh;

	// 消息目录
	public final static int UP_GOING = 1;// 正在上传
	public final static int UP_OVER = 2;// 完成
	public final static int DOWN_GOING = 3; // 正在下载
	public final static int DOWN_OVER = 4;// 完成
	public final static int UP_data = 8;// 上传服务器文件
	public final static int Up_Fail = 9;// 上传服务器文件失败
	public final static int Show_success = 10;
	public final static int Show_Fail = 11;
	public final static int NET = 5;// 网络改变
	/**
	 * Needle angle reached by the last animation, so each new rotation starts where the previous
	 * one ended.
	 */
	private int begin = 0;// 指针开始的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netspeed_mainlayout);
		findId(); // 根据id查找控件
		// 注册网络监听广播
		netReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 获取网络类型
				netState = Net.getNetworkState(NetspeedMainActivity.this);
				// 根据网络类型设置图标（中间图标）
				setnetImage();
			}

		};
		// Puts the progress bars, frames and chart into their initial state before any test has
		// run.
		reset();
		// 开始测按钮点击
		startbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Locks on a string literal; identical literals are the same interned object, so
				// this block, detection and the handler's final messages all use one lock. A click
				// while running only requests cancellation by setting state 2, and further clicks
				// while cancelling are ignored; the run stops when the worker loops notice.
				synchronized ("哈哈") {
					if (mode != null) {
						if (mode.state == 1) {
							mode.state = 2;
							startbutton.setText("取消中...");
							return;
						} else if (mode.state == 2) {
							return;
						}
					}
				}

				// Only reached when idle. State 0 shows a no-network toast, state 1 starts at
				// once, and any other state first asks for confirmation because the test will use
				// mobile data.
				if (netState == 0) {
					Toast.makeText(NetspeedMainActivity.this,
							R.string.hint_nonet, Toast.LENGTH_LONG).show();
				} else if (netState != 1) {
					CommonHint.TwoDialog(
							NetspeedMainActivity.this,
							"您当前网络处于非wifi下!\r\n"
									+ "测速将花费您一定的流量,你是否继续？",
							new CommonHint.TwoOnClickListener() {

								@Override
								public void onSure() {
									detection();
								}

								// Declining leaves everything untouched and no test starts.
								@Override
								public void onCancel() {

								}
							});
				} else {
					detection();
				}
			}
		});

		// 获取手机的信号强度
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				if (netState == 1) {
					netTextView.setText(Net.getWifiRssi(NetspeedMainActivity.this) + "dB");
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// The first cell the platform reports gives the reading in dBm.
					List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
					// With an empty list the previous reading stays on screen.
					if (!cells.isEmpty()) {
						netTextView.setText(cells.get(0).getDbm() + "dB");
					}
				} else {
					// Before Android 10, the tenth space-separated token of
					// SignalStrength.toString() is the LTE RSRP in dBm.
					String[] counts = signalStrength.toString().split(" ");
					netTextView.setText(counts[9] + "dB");
				}
			}
		};
		// Unregistered in onDestroy by listening again with LISTEN_NONE.
		tm.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving is refused only while a test is actively running; a run already
				// cancelling (state 2) or no run at all lets the activity close.
				if (mode != null && mode.state == 1) {
					CommonHint.OneDialog(NetspeedMainActivity.this,
							"退出前请先停止测速！", null);
				} else {
					finish();
				}
			}
		});
	}

	
	/**
	 * 根据id查找控件
	 */
	private void findId() {
		tvAccount = (TextView) findViewById(R.id.account);
		tvCity = (TextView) findViewById(R.id.city);
		startbutton = (Button) findViewById(R.id.start_btn);
		needle = (ImageView) findViewById(R.id.needle);
		progress_up = (ProgressBar) findViewById(R.id.progress_up);
		downProgress = (ProgressBar) findViewById(R.id.progress_bar_down);
		frame_up_over = (LinearLayout) findViewById(R.id.frame_up_over);
		frame_up_cont = (LinearLayout) findViewById(R.id.frame_up_down);
		frame_down_over = (LinearLayout) findViewById(R.id.frame_down_over);
		frame_down_cont = (LinearLayout) findViewById(R.id.frame_down_down);
		progress_number_down = (TextView) findViewById(R.id.down_progress_number);
		progress_number_up = (TextView) findViewById(R.id.up_progress_number);
		netTextView = (TextView) findViewById(R.id.net_count);
		nowspeed_Text = (TextView) findViewById(R.id.now_speed);
		down_over_number = (TextView) findViewById(R.id.down_over_nuber);
		up_over_number = (TextView) findViewById(R.id.up_over_nuber);
		lostText =(TextView) findViewById(R.id.lostText);
		delayText =(TextView) findViewById(R.id.delayText);
		showview = (ShowView) findViewById(R.id.showview);
		btnback = (ImageView) findViewById(R.id.btn_back);

		showview.setVisibility(View.VISIBLE);
		rTitle = (TextView) findViewById(R.id.tv_rTitle);
		unit_show = (LinearLayout) findViewById(R.id.show_all);
		unit_1 = (TextView) findViewById(R.id.unit_1);
		unit_2 = (TextView) findViewById(R.id.unit_2);
		unit_3 = (TextView) findViewById(R.id.unit_3);
		showCourse = (TextView) findViewById(R.id.showcourse);

		// Account lookup starts as soon as the views are bound, so the result can fill tvAccount
		// and tvCity.
		updateInfo();
	}

	/**
	 * 设置中间信息的状态
	 */
	private void hide() {
		unit_show.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置中间信息的状态 
	 */
	private void show() {
		unit_show.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新账号信息
	 */
	public void updateInfo() {

			// Skips the call when a refresh is already pending. The callback clears the flag
			// before handling the result, so a retry started from the failure dialog is allowed
			// through.
			if (!isRefresh) {
				synchronized ("Hahah") {
					isRefresh = true;
				}
				AccountInfo.getInstance().refresh(
						new AccountInfo.RefreshChange() {
							@Override
							public void refreshResult(int code,
													  AccountInfo accountInfo) {
								synchronized ("Hahah") {
									NetspeedMainActivity.this.isRefresh = false;
								}
								// Code 1 is treated as success: info is kept for the test and the
								// result upload, and a null or empty account shows a placeholder
								// instead.
								if (code == 1) {
									info = accountInfo;
									if (accountInfo.getAccount() != null && !accountInfo.getAccount().equals("")) {
										tvAccount.setText(accountInfo.getAccount());
									} else {
										tvAccount.setText("未知");
									}
									tvCity.setText(accountInfo.getCity());
								} else {
									// Clearing info makes the next start press refetch account
									// data instead of testing. Only network states 1 and 4 offer a
									// retry dialog; other states just show placeholders.
									info = null;
									if (netState == 1 || netState == 4) {
										CommonHint.TwoDialog(NetspeedMainActivity.this,"账号查询失败，是否继续查询",
												new CommonHint.TwoOnClickListener() {
													@Override
													public void onSure() {
														updateInfo();
													}
													@Override
													public void onCancel() {
														tvAccount.setText("失败");
														tvCity.setText("失败");
													}
												});
									} else {
										tvAccount.setText("未知");
										tvCity.setText("未知");
									}
								}
							}
						});

		}
	}

	// 记录点击时间
	private long clickTime = 0;

	/**
	 * 检测网络数据开启
	 */
	private synchronized void detection() {

			// Without account info no test can run; a start press triggers a refresh instead, at
			// most once every 3000 ms. Since clickTime starts at 0 the first press always passes;
			// a second press 2000 ms later is ignored, one at 3500 ms refreshes again.
			if (info == null) {
				if (System.currentTimeMillis() - clickTime > 3000) {
					clickTime = System.currentTimeMillis();
					Toast.makeText(this, "测速服务器分配中....", Toast.LENGTH_LONG)
							.show();
					updateInfo();
				}
			} else {
				synchronized ("哈哈") {
					// A fresh ModeSpeed for each run; the worker thread and the handler read this
					// object's state.
					mode = new ModeSpeed();
					startbutton.setText("停止测速");
					// 隐藏中间信息
					hide();
					reset();
				}
				// The ping runs first; its completion in onPostExecute is what starts the
				// throughput test.
				sendPing();
			}
	}
    //记录上次延迟测试的丢包率
	private int lastLost=0;
	/**
	 * 发送ping命令 计算丢包和延迟时间
	 */
	public void sendPing(){
		PingTask pingTask = new PingTask();
		pingTask.execute();
	}
	
	/**
	 * Runs the ping off the main thread, writes loss and delay on the main thread, then calls
	 * test.
	 */
	class PingTask extends AsyncTask<Void, Void, HashMap<String, String>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showCourse.setVisibility(View.VISIBLE);
			showCourse.setText("Ping测试....");
		}
		@Override
		protected HashMap<String, String> doInBackground(Void... params) {
			return Ping.getdelay("www.baidu.com");
		}
		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			if(result.get("lost")!=null){
				int lostnumber=Integer.parseInt(result.get("lost"));
				//如果丢包率为100，可能ping命令出现异常，再尝试一次
				if(lostnumber==100&&lastLost!=lostnumber){
					// Trace: a first result of 100 with lastLost 0 stores 100 and pings again; if
					// the second result is also 100, lastLost already equals it, so it is shown in
					// red and the test proceeds. Any result below 100 resets the chain.
					lastLost=lostnumber;
					sendPing();
					return;
				}
				lastLost=lostnumber;
				//大于50文字颜色改为红色
				if(lostnumber>50){
					lostText.setTextColor(Color.rgb(255, 0, 0));
				}else{
					lostText.setTextColor(Color.rgb(0, 0, 0));
				}
				lostText.setText(lostnumber+"%");
			}else{
				// A missing loss value shows 0 without a percent sign.
				lostText.setText("0");
			}
			
			if(result.get("delay")!=null){
				delayText.setText(result.get("delay")+"ms");
			}else{
				delayText.setText("0ms");
			}
			// The throughput test starts only after both fields are written, so on the retry path
			// it starts once, from the second ping.
			test();
		}
	}

	/**
	 * 开始测速
	 */
	private void test() {
			// Download and upload run one after the other on this single thread, so upSpeed is
			// only replaced after the download loop has ended.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 下载测速
					downdetection(mode, info);
					// 上行测速
					updetection(mode, info);

					// UP_data is posted before the upload so the result panel appears while the
					// upload is still running.
					Message m = new Message();
					m.obj = mode;
					m.what = UP_data;
					handler.sendMessage(m);
					// The upload happens only when the run was not cancelled and the download
					// average is above zero. Otherwise Show_Fail ends the run, which the handler
					// shows as failure or as cancelled depending on state.
					if (mode.state == 1 && mode.getNetSpeed() > 0) {
						mode.setDeviceId(UpRealdate.getDeviceCode(NetspeedMainActivity.this));
						boolean uploaded = UpRealdate.update(
								NetspeedMainActivity.this, mode, info);
						// Up_Fail opens the retry dialog; Show_success finishes the run and clears
						// mode.
						if (!uploaded) {
							Message mm = new Message();
							mm.obj = mode;
							mm.what = Up_Fail;
							handler.sendMessage(mm);
						} else {
							Message ms = new Message();
							ms.obj = mode;
							ms.what = Show_success;
							handler.sendMessage(ms);
						}
					} else {
						try {
							Thread.sleep(200);
						} catch (Exception e) {
						}
						Message mf = new Message();
						mf.obj = mode;
						mf.what = Show_Fail;
						handler.sendMessage(mf);
					}

				}
			}).start();

	}

	/**
	 * 每次开始测速之前启动重置动画
	 */
	public void reset() {

		// 重置上行动画
		progress_up.setMax(300);
		// Bars run from 0 to 300 so the handler can map a percentage to progress at three steps
		// per percent.
		progress_up.setProgress(0);
		downProgress.setMax(300);
		downProgress.setProgress(0);
		// 重置下载
		frame_down_cont.setVisibility(View.VISIBLE);
		frame_up_cont.setVisibility(View.VISIBLE);
		frame_down_over.setVisibility(View.GONE);
		frame_up_over.setVisibility(View.GONE);
		progress_number_down.setText("0%");
		progress_number_up.setText("0%");
		// Clears the chart's stored samples; invalidate makes it redraw empty.
		showview.cleardate();
		showview.invalidate();

	}

	/**
	 * 下载测试
	 */

	public void downdetection(ModeSpeed mode, AccountInfo info) {
		Log.i("开始", "********开始下载测速 ********");
		// A daemon Timer does not keep the process alive. The Speed task first runs after 500 ms
		// and then every 1000 ms, and it is the same object the polling loop and the handler read.
		downTimer = new Timer(true);
		downSpeed = new Speed();// 重新实例化
		downTimer.schedule(downSpeed, 500, 1000);
		// 线程池
		ExecutorService service = Executors.newFixedThreadPool(8);
		for (int i = 0; i < 8; i++) {
			service.execute(new RunThread(false, downSpeed, info));
		}
		service.shutdown();// 关闭线程池
		// Polls every 200 ms, posting DOWN_GOING each time, until the measured time passes
		// Speed.speedSumTime or the run leaves state 1; isover then marks the phase as ended on
		// the shared Speed object.
		while (downSpeed.sumTime_s <= Speed.speedSumTime) {
			try {
				Message m = new Message();
				m.what = DOWN_GOING;
				handler.sendMessage(m);
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 如果被强制结束，不再进行测速
			if (mode.state != 1) {
				break;
			}
		}
		downSpeed.isover = true;
		// Figures are stored only for an uncancelled run, so a cancelled run records no download
		// speeds.
		if (mode.state == 1) {
			mode.setNetSpeed(downSpeed.avgSpeed);
			mode.setMaxSpeed(downSpeed.maxSpeed);
		}
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 下载完成，更新UI
		Message m = new Message();
		m.what = DOWN_OVER;
		handler.sendMessage(m);

	}

	/**
	 * 上行测试
	 */
	public void updetection(ModeSpeed mode, AccountInfo info) {
		Log.i("开始", "********开始上传测速 ********");
		upTimer = new Timer(true);
		upSpeed = new Speed();// 重新实例化
		upTimer.schedule(upSpeed, 500, 1000);
		// Only one upload worker is submitted to the pool, so upload uses a single worker while
		// download uses eight.
		ExecutorService service = Executors.newFixedThreadPool(16);
		for (int i = 0; i < 1; i++) {
			service.execute(new RunThread(true, upSpeed, info));
		}
		service.shutdown();// 关闭线程池
		// Same polling as the download phase, but posting UP_GOING.
		while (upSpeed.sumTime_s <= Speed.speedSumTime) {
			try {
				Message m = new Message();
				m.what = UP_GOING;
				handler.sendMessage(m);
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 如果被强制结束，不再进行测速
			if (mode.state != 1) {
				break;
			}
		}
		upSpeed.isover = true;
		// As with download, upload figures are recorded only while the run is still in state 1.
		if (mode.state == 1) {
			mode.setMaxupspeed(upSpeed.maxSpeed);
			mode.setUpSpeed(upSpeed.avgSpeed);
		}
		// 上传完成,修改UI
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message m = new Message();
		m.what = UP_OVER;
		handler.sendMessage(m);
	}

	/**
	 * 修改指针的位置 根据速度的参数动态设定
	 */

	protected void startAnimation(double d) {
		AnimationSet animationSet = new AnimationSet(true);
		// SpeedUtil.getDuShu maps the speed to the target angle, truncated to an int.
		int end = (int) SpeedUtil.getDuShu(d);
		Log.i("", "********************begin:" + begin + "***end:" + end);
		// The pivot at half the width and half the height makes the needle turn about its center.
		RotateAnimation rotateAnimation = new RotateAnimation(begin, end,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1000);
		animationSet.addAnimation(rotateAnimation);
		needle.startAnimation(animationSet);
		// Example: speeds mapping to 90 and then 40 animate from 0 to 90, then from 90 to 40.
		begin = end;
	}

	private void showDialog(final ModeSpeed mode) {

		// Not cancelable, so the user must pick a button. The positive button, labelled cancel,
		// ends the run through Show_Fail; retry calls reUpdata, and a further failure reopens this
		// dialog through Up_Fail.
		new AlertDialog.Builder(this)
				.setMessage("测速结果上传失败，是否继续上传？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Message mm = new Message();
						mm.obj = mode;
						mm.what = Show_Fail;
						handler.sendMessage(mm);
					}
				})
				.setNeutralButton("重试", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						reUpdata(mode);
					}
				}).setCancelable(false).create().show();
	}

	/**
	 * 重新上传数据
	 */

	public void reUpdata(final ModeSpeed mode) {
		// Uploads off the main thread and reports the outcome only through the handler.
		new Thread() {
			@Override
			public void run() {
				super.run();
				boolean uploaded = UpRealdate.update(NetspeedMainActivity.this, mode,
						info);
				if (!uploaded) {
					Message mm = new Message();
					mm.obj = mode;
					mm.what = Up_Fail;
					handler.sendMessage(mm);
				} else {
					Message mm = new Message();
					mm.obj = mode;
					mm.what = Show_success;
					handler.sendMessage(mm);
				}
			};
		}.start();
	}

	/**
	 * 更新UI消息类
	 */

	private Handler handler = new Handler() {

		// Created with no looper argument while the activity is constructed, so messages are
		// handled on the main thread; every view update from the test goes through here.
		@Override
		public void handleMessage(Message msg) {
					switch (msg.what) {
						case UP_GOING:
							// Percent of the phase elapsed, times 3 for the 0 to 300 bar and
							// capped there. Example: if sumTime_s is a quarter of speedSumTime,
							// bilv is 25 and progress is 75.
							int bilv = (int) (upSpeed.sumTime_s * 100 / Speed.speedSumTime);// 当前进度比例
							// 正在进行,修改进度
							progress_up
									.setProgress(bilv * 3 <= 300 ? bilv * 3 : 300);// 上传进度
							progress_number_up.setText(bilv + "%");
							// 修改当前速度显示
							nowspeed_Text.setText(upSpeed.nowSpeed
									+ "KB/s");
							// 修改指针位置
							startAnimation(upSpeed.nowSpeed);
							// 更新波形
							showview.addupdate(upSpeed.nowSpeed);
							showview.invalidate();
							// While cancelling, the needle and chart still update but the label
							// shows the cancelling text.
							if (mode.state == 1) {
								showCourse.setVisibility(View.VISIBLE);
								showCourse.setText("上行测试....");
							} else {
								showCourse.setVisibility(View.VISIBLE);
								showCourse.setText("正在取消....");
							}
							break;
						case DOWN_GOING:
							Log.i("a", "tem****" + downSpeed.nowSpeed);
							// Same mapping as the upload case, for the download bar.
							int bilvd = (int) (downSpeed.sumTime_s * 100 / Speed.speedSumTime);// 当前进度比例
							// 正在进行,修改进度
							downProgress
									.setProgress(bilvd * 3 <= 300 ? bilvd * 3 : 300);// 下载进度
							progress_number_down.setText(bilvd + "%");
							// 修改当前速度显示
							nowspeed_Text.setText(downSpeed.nowSpeed
									+ "KB/s");
							// 修改指针位置
							startAnimation(downSpeed.nowSpeed);
							// 更新波形
							showview.adddowndate(downSpeed.nowSpeed);
							showview.invalidate();
							if (mode.state == 1) {
								showCourse.setVisibility(View.VISIBLE);
								showCourse.setText("下行测试....");
							} else {
								showCourse.setVisibility(View.VISIBLE);
								showCourse.setText("正在取消....");
							}
							break;
						case UP_OVER: // 上传完成
							// Swaps the upload progress frame for the frame that shows the final
							// average.
							frame_up_cont.setVisibility(View.INVISIBLE);
							frame_up_over.setVisibility(View.VISIBLE);
							up_over_number.setText(upSpeed.avgSpeed + "KB/s");

							if (mode.state == 1) {
								showCourse.setVisibility(View.VISIBLE);
							} else {
								showCourse.setVisibility(View.VISIBLE);
								showCourse.setText("正在取消....");
							}

							break;
						case DOWN_OVER:// 下载完成
							frame_down_cont.setVisibility(View.INVISIBLE);
							frame_down_over.setVisibility(View.VISIBLE);
							down_over_number.setText(downSpeed.avgSpeed
									+ "KB/s");

							if (mode.state == 1) {
								showCourse.setVisibility(View.VISIBLE);
							} else {
								showCourse.setVisibility(View.VISIBLE);
								showCourse.setText("正在取消....");
							}

							break;
						case UP_data:
							// 测速完成，更新UI（显示结果）
							ModeSpeed modeSpeed = (ModeSpeed) msg.obj;
							// Results are shown only for an uncancelled run, and the title says
							// the upload is pending.
							if (modeSpeed.state == 1) {
								rTitle.setText("结果上传中...");
								unit_1.setText(modeSpeed.getNetSpeed()
										+ "KB/s");
								unit_2.setText("相当于"
										+ SpeedUtil.getAboutMB(
										modeSpeed.getNetSpeed(), info) + "M");
								unit_3.setText(modeSpeed.getMaxSpeed()
										+ "KB/s");
								// 显示中间信息
								show();

								showCourse.setVisibility(View.GONE);
							}

							break;
						case Up_Fail: // 数据上传失败
							ModeSpeed modef = (ModeSpeed) msg.obj;
							showDialog(modef);
							break;
						case Show_success:// 测试成功
							ModeSpeed temp = (ModeSpeed) msg.obj;
							if (temp.state == 1) {
								rTitle.setText("测速完成（上传成功）");
							} else {
								showCourse.setVisibility(View.VISIBLE);
								showCourse.setText("已取消");
							}
							// Clearing mode under the same lock as the click handler returns the
							// button to idle so a new run can start.
							synchronized ("哈哈") {
								mode = null;
								startbutton.setText("开始测试");
							}
							break;
						case Show_Fail:// 测试失败
							ModeSpeed modef1 = (ModeSpeed) msg.obj;
							if (modef1.state == 1) {
								rTitle.setText("测速完成（上传失败）");
							} else {
								showCourse.setVisibility(View.VISIBLE);
								showCourse.setText("已取消");
							}
							synchronized ("哈哈") {
								mode = null;
								startbutton.setText("开始测试");
							}
							break;
						default:
							break;
					}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Setting state 2 makes the worker loops stop at their next check.
		if (mode != null) {
			mode.state = 2;
		}
		// Stops signal updates so the listener no longer writes to this activity's view.
		tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

	}

	@Override
	public void onBackPressed() {
		// Same guard as the back button.
		if (mode != null && mode.state == 1) {
			CommonHint.OneDialog(this, "退出前请先停止测速！", null);
		} else {
			finish();
		}
	}

	/**
	 * 根据当前网络状态显示中间文字的图标信息
	 */
	private void setnetImage() {
		Drawable drawable;
		switch (netState) {
			// Case 0 means no connection, so the account fields show placeholders and no refresh
			// is tried; every other listed state refetches account info and sets its icon.
			// setBounds is needed because setCompoundDrawables draws each drawable with the bounds
			// already set on it.
			case 0:
				drawable = getResources().getDrawable(R.drawable.icon_no);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				netTextView.setCompoundDrawables(drawable, null, null, null);
				tvAccount.setText("未知");
				tvCity.setText("未知");
				break;
			case 1:
				// 重新启动获取账号信息
				updateInfo();
				Drawable drawable_wifi = getResources().getDrawable(R.drawable.icon_wifi);
				drawable_wifi.setBounds(0, 0, drawable_wifi.getMinimumWidth(),
						drawable_wifi.getMinimumHeight());
				netTextView.setCompoundDrawables(drawable_wifi, null, null, null);
				break;
			// State 5 uses the generic mobile icon.
			case 5:
				//重新启动获取账号信息
				updateInfo();
				Drawable drawable_mobile = getResources().getDrawable(
						R.drawable.icon_moble);
				drawable_mobile.setBounds(0, 0,
						drawable_mobile.getMinimumWidth(),
						drawable_mobile.getMinimumHeight());
				netTextView.setCompoundDrawables(drawable_mobile, null, null,
						null);
				break;
			case 2:
				//重新启动获取账号信息
				updateInfo();
				Drawable drawable_2G = getResources().getDrawable(
						R.drawable.icon_2g);
				drawable_2G.setBounds(0, 0, drawable_2G.getMinimumWidth(),
						drawable_2G.getMinimumHeight());
				netTextView.setCompoundDrawables(drawable_2G, null, null, null);
				break;
			case 3:
				//重新启动获取账号信息
				updateInfo();
				Drawable drawable_3G = getResources().getDrawable(
						R.drawable.icon_3g);
				drawable_3G.setBounds(0, 0, drawable_3G.getMinimumWidth(),
						drawable_3G.getMinimumHeight());
				netTextView.setCompoundDrawables(drawable_3G, null, null, null);
				break;
			case 4:
				//重新启动获取账号信息
				updateInfo();
				Drawable drawable_4G = getResources().getDrawable(
						R.drawable.icon_4g);
				drawable_4G.setBounds(0, 0, drawable_4G.getMinimumWidth(),
						drawable_4G.getMinimumHeight());
				netTextView.setCompoundDrawables(drawable_4G, null, null, null);
				break;
			// Unlisted states leave the icon and the account fields unchanged.
			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 监听网络变化
		IntentFilter intentf = new IntentFilter();
		intentf.setPriority(1000);
		intentf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onStop, so network changes are only tracked while the
		// activity is started.
		registerReceiver(netReceiver, intentf);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(netReceiver);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
