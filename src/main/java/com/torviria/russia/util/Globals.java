/*
 * Mutable static state shared app-wide: user name, location flag, and the Bluetooth lock's flags,
 * name and address, plus bType and bikeNo.
 */
package com.torviria.russia.util;

public class Globals {
	public static String USERNAME = "";
	public static String tempStr = "";
	public static boolean ISLOCALSTATE = false;//判断定位是否开启

	/**
	 * 是否已连接智能锁
	 */
	public static boolean isBleFeature = false;
	public static boolean isBleConnected = false;

	public static String BLE_NAME = "";
	public static String BLE_ADDRESS = "";
	public static int bType = 0;
	public static String bikeNo = "";

	public static boolean BLE_INIT = true;
}
