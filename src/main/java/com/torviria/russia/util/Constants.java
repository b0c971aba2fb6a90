/*
 * Holds app-wide constants: integer request and message codes, mostly written in hex, plus timing
 * values, a page size and options for server-side track processing. Every value is a compile-time
 * constant, so a change takes effect only once the code that uses it is rebuilt.
 */
package com.torviria.russia.util;

public final class Constants {

    public static final boolean DEBUG = true;

    /**
     * RequestCode
     */
    public static final int SHOW_TRACK_DETAIL = 0x6;
    public static final int POPUP_STOP_DIALOG = 0x7;
    public static final int EXIT = 0x8;         //退出
    public static final int TRAVEL_NOT_START = 0x9;
    public static final int TRAVEL_IS_STOPPING = 0x0a;
    public static final int TEL_NO_LEN = 0x0b;

    public static final int FENCE_ALARM_PUSH = 0x0b;    //围栏报警推送

    /**
     * 开启轨迹服务成功
     */
    public static final int TRACE_START_SUCCESS = 4;
    public static final int START_TRAVEL_SUCCESS = 5;
    /**
     * 0x0e is 14 in decimal; the codes in this block run from 0x0c to 0x11, that is 12 to 17.
     */
    public static final int ENTITY_LIST = 0x0e;

    public static final int START_LOC = 0x0c;
    /**
     * 实时定位服务
     */
    public static final int REAL_TIME_LOC = 0x0d;
    public static final int RESTART_REAL_TIME_LOC = 0x11;
    /*历史轨迹查询*/
    public static final int HISTORY_TRACK = 0x0f;

    public static final int UPDATE_PLAY_BUTTON = 0x10;


    /*围栏状态刷新时间*/
    public static final int REFRESH_UP_TIME = 0x12;
    /*我的行程*/
    public static final int MY_TRIP = 0x37;
    public static final int THIS_TIME_RIDING = 0x22;
    /*轨迹采集间隔*/
    public static final int TIME_INTERVAL = 20;
    /*行程中的显示控件*/
    public static final int RIDE_DEBUG = 0x2c;

    public static final int IS_PROCESSED = 1;// 是否启用 服务端数据处理
    /* * 里程补偿距离 */

    public static final double DISTANCE = 0.0001;

    /* * 服务数据处理参数 */

    public static final String PROCESS_OPTION = "need_denoise=1,"
            + "need_vacuate=1," + "need_mapmatch=1";

    /**
     * 8 hours × 3,600 seconds × 1,000 ms gives 28,800,000 ms.
     */
    public static final long EIGHT_HOUR_MILLIONS = 28800000L;

    public static final int KEEP_ALIVE_INTERVAL = 30;

    /**
     * 获取数据每页大小
     */
    public static final int PAGE_SIZE = 5000;

    /**
     * 启动时间戳
     */
    public static final int ZERO_TIME_STAMP = 0;

    /**
     * 倒计时
     */
    public static final int COUNT_DOWN = 59;
    /**
     * 设屏幕亮的倒计时
     */
    public static final int SCREEN_BRIGHT_DEFAULT = 0x14;
}
