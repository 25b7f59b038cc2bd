/*
 * Keeps a running or stopped timer state and a date range in static fields mirrored to the private
 * preferences file named by savename. The context-taking getters and setIsgoing reload every field
 * through setnumber while starttime is below 10. That covers the initial zero and the -1 default,
 * so the first read after a process start sees the persisted values. setIsgoing records each
 * transition by writing a new starttime and, when stopping, the remaining overtime, then reloads
 * the fields.
 */
package com.yw.speed.other;

import android.content.Context;
import android.content.SharedPreferences;

public class SpeedUpmanger {

	private static final String savename = "aaa";
	private static long starttime;
	private static long overtime;
	private static boolean isgoing;

	private static long startdate;
	private static long enddate;

	public static long getStartdate() {
		return startdate;
	}

	/**
	 * Updates the static copy and commits synchronously, so a later setnumber reads the same date
	 * back.
	 */
	public static void setStartdate(Context context, long startdate) {
		SpeedUpmanger.startdate = startdate;
		context.getSharedPreferences(savename, Context.MODE_PRIVATE).edit()
				.putLong("startdate", startdate).commit();
	}

	public static long getEnddate() {
		return enddate;
	}

	public static void setEnddate(Context context, long enddate) {
		SpeedUpmanger.enddate = enddate;
		context.getSharedPreferences(savename, Context.MODE_PRIVATE).edit()
				.putLong("enddate", enddate).commit();
	}

	private void save(Context context,long starttime,long overtime,boolean isgoing){
		SharedPreferences savedate = context.getSharedPreferences(savename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=savedate.edit();
		edit.putLong("starttime", starttime);
		edit.putLong("overtime", overtime);
		edit.commit();
	}
	
	public static long getStarttime(Context context) {
		if (starttime < 10) {
			setnumber(context);
		}
		return starttime;
	}

	public static long getOvertime(Context context) {
		if (starttime < 10) {
			setnumber(context);
		}
		return overtime;
	}

	public static boolean isIsgoing(Context context) {
		if (starttime < 10) {
			setnumber(context);
		}
		return isgoing;
	}

	public static void setIsgoing(Context context, boolean isgoing) {
		// The stored state is loaded first, so a call after a process restart compares against it.
		if (starttime < 10) {
			setnumber(context);
		}
		if (SpeedUpmanger.isgoing != isgoing) {
			if (isgoing) {
				SharedPreferences savedate = context.getSharedPreferences(
						savename, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = savedate.edit();
				edit.putLong("starttime", System.currentTimeMillis());
				edit.putLong("overtime", overtime);
				edit.putBoolean("isgoing", true);
				edit.commit();
			} else {
				SharedPreferences savedate = context.getSharedPreferences(
						savename, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = savedate.edit();
				edit.putLong("starttime", System.currentTimeMillis());
				// Remaining time is overtime minus the time elapsed since the last start, clamped
				// at zero; overtime 60000 with 45000 ms elapsed stores 15000.
				Long time =overtime- 
						( System.currentTimeMillis()-starttime);
				if(time<0){
					time=0L;
				}
				edit.putLong("overtime", time);
				edit.putBoolean("isgoing", false);
				edit.commit();
			}
			// Reloading right after the commit makes starttime and overtime match what was just
			// written.
			setnumber(context);
		}
		SpeedUpmanger.isgoing = isgoing;
	}

	public static void setnumber(Context context) {
		SharedPreferences savedate = context.getSharedPreferences(savename,
				Context.MODE_PRIVATE);
		starttime = savedate.getLong("starttime", -1);
		overtime = savedate.getLong("overtime", -1);
		isgoing = savedate.getBoolean("isgoing", false);
		startdate = savedate.getLong("startdate", -1);
		enddate = savedate.getLong("enddate", -1);
	}
}
