/*
 * Holds the app's server endpoint addresses as string constants. Each one is built by appending a
 * path, sometimes with a query string, to the IP base, so changing IP moves every endpoint at
 * once. HTTP_URL holds the same value as IP, but no constant here is built from it. All of these
 * are compile-time constants, so code that uses them gets the values copied in when it is
 * compiled.
 */
package com.torviria.russia.util;

public class Url {
    /**
     * The base has no trailing slash, so every suffix below starts with "/" to form a valid
     * address.
     */
    public static final String IP = "https://api.rideshare.example";
    public static final String HTTP_URL = "https://api.rideshare.example";
    public static final String VERIFYCODE = IP + "/smscode";
    public static final String LOGIN = IP + "/applogin";
    public static final String USER_INFO = IP + "/loaduserinfo";
    /**
     * This is the query-string form of endpoint: the target is carried in the xwl parameter of the
     * /m path. UPDATE, RECHARGE_ORDER, DESPOSIT_CHARGE, FARE_CHARGE, DO_NOT_CHARGE and PARK use
     * this form, while the rest use plain paths.
     */
    public static final String UPDATE = IP + "/m?xwl=ibike365/webapi/appcheckUpdate";
    public static final String FORGET_PASSWORD = IP + "/updatePassword";
    public static final String UPDATE_USER_INFO = IP + "/upMemberInfo";
    public static final String AVATAR = IP + "/loadHeadPhoto";
    public static final String GET_TRAVEL_ORDER = IP + "/getTravelOrder";
    public static final String GET_NO_FINISHED = IP + "/getNoFinishedTravelOrder";
    public static final String GET_CARD_LIST = IP + "/getTimeCardListInfo";
    public static final String GET_CARD_STATUS = IP + "/getTimeCardStatus";
    public static final String RECHARGE_ORDER = IP + "/m?xwl=ibike365/webapi/applistRechargeOrder";
    public static final String DESPOSIT_CHARGE = IP + "/m?xwl=ibike365/webapi/sberbankRegisterSecurityDepositOrder";
    public static final String TIME_CARD = IP + "/addTimeCard";
    public static final String FARE_CHARGE = IP + "/m?xwl=ibike365/webapi/sberbankRegisterRechargeBalanceOrder";
    public static final String RECHARGE_STATE = IP + "/sberbankCurPageStatus";
    public static final String RIDING_RECORD = IP + "/listUserTravelOrder";
    public static final String PROJECT_DETAIL = IP + "/getProjectDetail";
    public static final String DO_NOT_CHARGE = IP + "/m?xwl=ibike365/webapi/appfeedbackTravelOrder";
    public static final String PARK = IP + "/m?xwl=ibike365/webapi/appgetFence";
    public static final String REPORT_PARK = IP + "/reportPark";
    public static final String ADVERTISING = IP + "/appgetadvertisingl";
    public static final String HISTORY_TRACE = IP + "/getRidingTrajectory";
    public static final String APPOINTMENT = IP + "/reserveLock";
    public static final String BLUETOOTH_ORDER_STATE = IP + "/changeBluetoothOrderState";
    public static final String TRAVEL_ORDER_STATE = IP + "/getTravelOrderState";
    public static final String MARKER = IP + "/appGetShareBikeInfo";
    public static final String VEHICLE_FAULT = IP + "/bikeProblem";
    public static final String UNLOCK = IP + "/unlock";
    public static final String UNLOCK_FAILED = IP + "/lockProblem";
}
