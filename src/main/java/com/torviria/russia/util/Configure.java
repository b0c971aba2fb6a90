/*
 * Builds the app's storage paths, a "Russia" folder on external storage and its image_cache
 * subfolder, and in init hands them with two log flags to Applibrary, printing and swallowing any
 * exception.
 */
package com.torviria.russia.util;

import android.content.Context;

public class Configure {
	public static String APP_DIR = SDCardUtil.getExternalStoragePath() + "/Russia";
	public static String IMAGE_CACHE_DIR = APP_DIR + "/image_cache";

	/** 正常日志记录 */
	public final static boolean RECORD_NORMAL_EX = false;
	/** 回收日志记录 */
	public final static boolean RECORD_TRASH_EX = true;

	public static void init(Context context) {
		try {
			ApplibraryConfig ac = new ApplibraryConfig(APP_DIR, IMAGE_CACHE_DIR, RECORD_NORMAL_EX,
					RECORD_TRASH_EX);
			Applibrary.init(context, ac);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
