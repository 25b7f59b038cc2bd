package com.yw.speed.utils;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Checks a downloaded file before it is offered for install.
 */
public class ApkCheckUtils {
	/**
	 * True only for a readable zip archive that holds AndroidManifest.xml.
	 */
	public static boolean isLegalApk(String path) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(path);
			return zip.getEntry("AndroidManifest.xml") != null;
		} catch (IOException e) {
			// A missing, unreadable or non-zip file ends up here as false.
			return false;
		} finally {
			// zip stays null when opening failed, so only an archive that was opened is closed.
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
