/*
 * Checks a server for a newer app version and, if the user agrees, downloads the APK and starts
 * the system installer. updateCheck runs CheckUp, which fetches JSON from getUrl in the background
 * and turns it into an UpdateItem. On the UI thread, CheckUp compares forceMin and versionCode
 * with the installed version code to choose a forced or an optional dialog. The right button of
 * either dialog runs DownLoad, which saves the file under external storage, keeps it only if
 * isSignedBySelf accepts it, and passes its path to installApk.
 */
package com.yw.speed.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.yw.speed.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class UpdateManager {

	static String getUrl = Constant.checkUrl;

	static public void updateCheck(Context mContext) {
		CheckUp checkUp = new CheckUp(mContext);
		checkUp.execute();
	}

	static class CheckUp extends AsyncTask<Void, Void, UpdateItem> {
		Context context;

		public CheckUp(Context context) {
			this.context = context;
		}

		/**
		 * Returns null on a malformed URL, a non-200 status, an empty body or any exception such
		 * as invalid JSON; keys missing from the JSON default to 0 or an empty string.
		 */
		@Override
		protected UpdateItem doInBackground(Void... params) {
			// 版本更新检查
			URL url = null;
			try {
				url = new URL(getUrl);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				return null;
			}
			if (url != null) {

				HttpURLConnection httpConn;
				try {
					httpConn = (HttpURLConnection) url.openConnection();
					httpConn.setRequestMethod("GET");
					httpConn.setConnectTimeout(5000);
					httpConn.setReadTimeout(30000);
					httpConn.setDoOutput(false);
					httpConn.setDoInput(true);
					httpConn.setUseCaches(false);
					httpConn.setRequestProperty("Connection", "Keep-Alive");
					httpConn.setRequestProperty("User-Agent",
							"Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");

					httpConn.connect();

					StringBuffer strBuf = new StringBuffer();
					Log.e("httpgetTask", "code" + httpConn.getResponseCode());
					if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

						BufferedReader reader = new BufferedReader(
								new InputStreamReader(
										httpConn.getInputStream()));
						String line = "";
						while ((line = reader.readLine()) != null) {
							strBuf.append(line).append("\n");
						}
						reader.close();

						if (strBuf.toString() != null
								&& !strBuf.toString().equals("")) {

							JSONObject jsobject = new JSONObject(strBuf
									.toString());
							UpdateItem item = new UpdateItem();
							item.versionCode = jsobject.optInt("versionCode", 0);
							item.versionName = jsobject
									.optString("versionName", "");
							item.versionTime = jsobject.optString(
									"versionTime", "");
							item.versiondepict = jsobject.optString(
									"versiondepict", "");
							item.downloadUrl = jsobject.optString(
									"downloadUrl", "");
							item.forceMin=jsobject.optInt("forceMin", 0);
							return item;
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Does nothing when the check failed. If forceMin is above the installed code, for example
		 * 5 against 4, the forced dialog appears even when versionCode is not newer. Its left
		 * button finishes the Activity, so context must be an Activity then. Otherwise the
		 * optional dialog appears only when versionCode is greater.
		 */
		@Override
		protected void onPostExecute(final UpdateItem result) {
			super.onPostExecute(result);
			if (result != null && context != null) {

				if (result.forceMin > getVersionCode(context)) {
					UpdateDialog.CreateUpdateDialogShow(context, "版本更新提示",
							"你的版本已过期，请升级后再使用",
							new UpdateDialog.OnClickListener() {

								@Override
								public void onclickRight(UpdateDialog update) {
									UpdateManager.DownLoad downLoad = new UpdateManager.DownLoad(
											context, result);
									downLoad.execute();
									// Disabling the button after starting the task keeps repeated
									// taps from starting a second download while the dialog stays
									// up.
									update.setBtnright();
								}

								@Override
								public void onclickLeft(UpdateDialog update) {
									update.dismiss();
									((Activity) context).finish();
								}
							});

				} else {

					if (result.versionCode > getVersionCode(context)) {

						UpdateDialog.CreateUpdateDialogShow(context, "版本更新提示",
								"您有新的版本，是否立即更新？",
								new UpdateDialog.OnClickListener() {
									@Override
									public void onclickRight(
											UpdateDialog update) {
										UpdateManager.DownLoad downLoad = new UpdateManager.DownLoad(
												context, result);
										downLoad.execute();
										update.setBtnright();
									}

									@Override
									public void onclickLeft(UpdateDialog update) {
										update.dismiss();
									}
								});

					}

				}

			}
		}

	}

	/**
	 * Falls back to 0 when the package info can't be read, so any positive server versionCode then
	 * counts as newer.
	 */
	private static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// 取不到时按0处理
		}
		return versionCode;
	}

	/**
	 * True only when the archive parses, names the same package as the running app and carries
	 * exactly the same set of signatures as the installed app. Comparing sets ignores order, and
	 * any missing data or exception gives false.
	 */
	private static boolean isSignedBySelf(Context context, String filePath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(filePath,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo self = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (self.signatures == null || self.signatures.length == 0) {
				return false;
			}
			Set<Signature> expected = new HashSet<Signature>(Arrays.asList(self.signatures));
			Set<Signature> actual = new HashSet<Signature>(Arrays.asList(archive.signatures));
			return expected.equals(actual);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed for startActivity when the stored context is not an
	 * Activity.
	 */
	private static void installApk(Context context, String FilePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + FilePath),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	static public class UpdateItem {
		public int versionCode;
		public String versionName;
		public String versionTime;
		public String versiondepict;
		public String downloadUrl;
		/**
		 * Version code below which the installed app must update, compared in CheckUp with the
		 * installed version code.
		 */
		public int forceMin;
	}

	/**
	 * 下载更新
	 * 
	 */
	static class DownLoad extends AsyncTask<Void, Void, String> {
		private Context context;
		private UpdateManager.UpdateItem item;

		public DownLoad(Context context, UpdateManager.UpdateItem item) {
			this.context = context;
			this.item = item;
		}

		/**
		 * Returns the APK path to install, or null when the download fails or the file's
		 * signatures don't match the installed app.
		 */
		@Override
		protected String doInBackground(Void... params) {
			String filepath;
			// For versionName 2.1 the file is networkspeed_2.1.apk in the external storage root;
			// an empty or null name uses networkspeed_vtemp with no extension.
			if (item.versionName != null && !item.versionName.equals("")) {
				filepath = getSavePath() + File.separator + "networkspeed_"
						+ item.versionName + ".apk";
			} else {
				filepath = getSavePath() + File.separator
						+ "networkspeed_vtemp";
			}

			File file = new File(filepath);
			// The checks below short-circuit, so getPackageArchiveInfo is dereferenced only after
			// isSignedBySelf has parsed the same file. A file failing any check is deleted and
			// downloaded again.
			if (file.exists()) {
				// A file kept from an earlier download is reused only if it is the offered version.
				if (ApkCheckUtils.isLegalApk(filepath)
						&& isSignedBySelf(context, filepath)
						&& context.getPackageManager().getPackageArchiveInfo(filepath, 0).versionCode == item.versionCode) {
					return filepath;
				} else
					file.delete();
			} else {
				file.getParentFile().mkdirs();
			}

			URL url;
			FileOutputStream osWriter = null;
			InputStream reader = null;
			try {
				url = new URL(item.downloadUrl);
				URLConnection urlConnection = url.openConnection();
				// Allows up to 1,200,000 ms, 20 minutes, between reads of a slow download.
				urlConnection.setReadTimeout(1200000);
				reader = urlConnection.getInputStream();
				osWriter = new FileOutputStream(file);
				byte[] buffer = new byte[2048];
				int len = -1;
				// read returns -1 only at end of stream, so every chunk read is written before the
				// loop ends.
				while ((len = reader.read(buffer)) > -1) {
					osWriter.write(buffer, 0, len);
					osWriter.flush();
				}
				// Closing and clearing the stream before the check leaves the whole file on disk
				// for the package manager to read and keeps finally from closing it twice.
				osWriter.close();
				osWriter = null;
				if (!isSignedBySelf(context, filepath)) {
					file.delete();
					return null;
				}
				return filepath;

			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (osWriter != null) {
					try {
						osWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				installApk(context, result);
			}
		}
	}

	/**
	 * Returns the external storage root as text; DownLoad stores APKs directly in it.
	 */
	public static String getSavePath() {

		return Environment.getExternalStorageDirectory() + "";
	}
}
