/*
 * Static getters and setters for values kept in SharedPreferences. Each call opens its file by
 * name through a context captured once in a static field. Setters write with apply, while clear
 * wipes the session file with commit and leaves the first-run file alone. Defaults differ per key:
 * empty string, null, false, zero or the current time.
 */
package com.torviria.russia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.torviria.russia.app.MyApplication;

/**
 * Wraps two private preference files: "Ibike" for session data and "IbikeFirst" for the first-run
 * flag.
 */
public class PreferenceUtil {
	private static final String IS_FIRST = "isFirst";
	private static final String TOKEN = "token";
	private static final String PREFERENCE_NAME = "Ibike";
	private static final String PREFERENCE_NAME_OTHER = PREFERENCE_NAME + "First";
	private static final String AVATAR = "avatar";
	private static final String ORDER_ID = "orderId";
	private static final String START_TIME = "startTime";
	private static final String PROJECT_ID = "project";
	private static final String CARD = "card";
	private static final String COUPON = "coupon";
	private static final String RECORD_LATLNG = "latlng";

	/**
	 * Captured once when the class loads; a later change to what MyApplication.getContext returns
	 * is not seen here.
	 */
	private static Context context = MyApplication.getContext();

	public static void clear() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// commit blocks until the write finishes, unlike the setters' apply. Only the session file
		// is cleared, so the first-run flag survives.
		editor.clear();
		editor.commit();
	}

	public static boolean getIsFirst() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME_OTHER, Context.MODE_PRIVATE);
		// Returns false until setIsFirst has stored a value.
		return pref.getBoolean(IS_FIRST, false);
	}

	public static void setIsFirst(boolean isFirst) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME_OTHER, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(IS_FIRST, isFirst);
		editor.apply();
	}

	public static String getToken() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// An unset token reads as an empty string, not null.
		return pref.getString(TOKEN, "");
	}

	public static void setToken(String token) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(TOKEN, token);
		editor.apply();
	}

	public static void setProjectId(String projectId){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(PROJECT_ID,projectId);
		editor.apply();
	}

	public static String getProjectId(){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Unlike the other string getters, an unset project id comes back as null, so callers must
		// check for it.
		return pref.getString(PROJECT_ID,null);
	}

	public static void setStartTime(int startTime){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt(START_TIME,startTime);
		editor.apply();
	}

	public static int getStartTime(){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// The default is the current time in whole seconds, computed on each call, so an unset
		// value changes between calls. For example, 2,000,000,000,000 ms becomes 2,000,000,000 s,
		// which still fits under the int maximum of 2,147,483,647.
		return pref.getInt(START_TIME, (int) (System.currentTimeMillis() / 1000));
	}

	public static void setOrderId(long order){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong(ORDER_ID, order);
		editor.apply();
	}

	public static long getOrderId(){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// An unset order id reads as 0.
		return pref.getLong(ORDER_ID,0L);
	}

	public static void setAvatar(String avatar) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(AVATAR, avatar);
		editor.apply();
	}

	public static String getAvatar() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return pref.getString(AVATAR, "");
	}

	/**
	 * Stored under the "card" key and read back by getCard, which defaults to false.
	 */
	public static void setCard(boolean isCouponReceive){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(CARD,isCouponReceive);
		editor.apply();
	}

	public static boolean getCard(){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(CARD,false);
	}


	/**
	 * Stored under the "coupon" key and read back by getCouponUsed, which defaults to false.
	 */
	public static void setCouponUsed(boolean isCouponUsed){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(COUPON,isCouponUsed);
		editor.apply();
	}

	public static boolean getCouponUsed(){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(COUPON,false);
	}
	public static void setRecordLatlng(String info){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(RECORD_LATLNG,info);
		editor.apply();
	}
	public static String getRecordLatlng(){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// An unset value reads as an empty string.
		return pref.getString(RECORD_LATLNG,"");
	}
}
