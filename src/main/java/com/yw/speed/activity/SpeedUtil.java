package com.yw.speed.activity;

import com.yw.speed.AccountInfo;

public class SpeedUtil {
	// maps a speed value onto a 0-180 dial angle, piecewise linear
	public static double getDuShu(double mdeg) {
		if (mdeg < 0)
			return 0;
		if (mdeg < 512) {
			return mdeg * 60 / 512;
		}
		if (mdeg < 1024) {
			return 60 + (mdeg - 512) * 30 / 512;
		}
		if (mdeg < 5120) {
			return 90 + (mdeg - 1024) * 60 / 4096;
		}
		if (mdeg < 10240) {
			return 150 + (mdeg - 5120) * 30 / 5120;
		}
		return 180;
	}

	/**
	 * Converts speed by dividing by 128; example 1280 gives 10.
	 */
	public static int getAboutMB(int speed, AccountInfo info) {
		int DB = speed / 128;
		try {
			int DB_int = Integer.parseInt(info.getMB());
			// use the account bandwidth once the measured one reaches 80% of it
			if (DB_int > 0) {
				// Example: account 10 and measured 8 gives 80 <= 80, so 10 is returned.
				if (DB_int * 8 <= DB * 10) {
					DB = DB_int;
				}
			}
		} catch (Exception e) {
		}
		return DB;
	}

}
