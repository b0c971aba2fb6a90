/*
 * Turns JSON reply strings into typed response beans. Every method passes its input unchanged to
 * JsonUtil.getObject with one fixed bean class and returns the result, so the behaviour on
 * malformed or empty input is decided there. The reset screen calls these on its worker threads
 * right after the network call and treats a null result as a network failure.
 */
package com.torviria.russia.util;

import com.torviria.russia.bean.AddressResponse;
import com.torviria.russia.bean.AdvertisingResponse;
import com.torviria.russia.bean.BaseResponse;
import com.torviria.russia.bean.BluetoothUnlockResponse;
import com.torviria.russia.bean.CardInfoResponse;
import com.torviria.russia.bean.CardResponse;
import com.torviria.russia.bean.CodeResponse;
import com.torviria.russia.bean.HistoryTraceResponse;
import com.torviria.russia.bean.LockStateResponse;
import com.torviria.russia.bean.MarkerInfoResponse;
import com.torviria.russia.bean.ParkResponse;
import com.torviria.russia.bean.PayResponse;
import com.torviria.russia.bean.ProjectDetailResponse;
import com.torviria.russia.bean.RechargeOrderResponse;
import com.torviria.russia.bean.RouteResponse;
import com.torviria.russia.bean.SingleTravelResponse;
import com.torviria.russia.bean.TravelResponse;
import com.torviria.russia.bean.UnlockResponse;
import com.torviria.russia.bean.UpdateResponse;
import com.torviria.russia.bean.UserResponse;

/**
 * Stateless; supporting a new reply type takes one more bean class and one method of the same
 * single-call form.
 */
public class JsonParser {
    /**
     * BaseResponse is the general bean; each of the other methods differs from this one only in
     * the class it passes.
     */
    public static BaseResponse getBaseResponse(String str) {
        return JsonUtil.getObject(str, BaseResponse.class);
    }

    /**
     * Used by the code-request thread; a null return there leads to message 5 and the
     * connection-error toast.
     */
    public static CodeResponse getCodeResponse(String str) {
        return JsonUtil.getObject(str, CodeResponse.class);
    }

    /**
     * Used by the reset submission; on success the bean's data is stored as the current user.
     */
    public static UserResponse getUserResponse(String str) {
        return JsonUtil.getObject(str, UserResponse.class);
    }

    public static UnlockResponse getUnlockResponse(String str) {
        return JsonUtil.getObject(str, UnlockResponse.class);
    }

    public static PayResponse getPayResponse(String str) {
        return JsonUtil.getObject(str, PayResponse.class);
    }

    public static UpdateResponse getUpdateResponse(String str) {
        return JsonUtil.getObject(str, UpdateResponse.class);
    }

    public static LockStateResponse getLockStateResponse(String str) {
        return JsonUtil.getObject(str, LockStateResponse.class);
    }

    public static MarkerInfoResponse getMarkerInfoResponse(String str) {
        return JsonUtil.getObject(str, MarkerInfoResponse.class);
    }

    public static TravelResponse getTravelResponse(String str) {
        return JsonUtil.getObject(str, TravelResponse.class);
    }

    public static SingleTravelResponse getSingleTravelResponse(String str) {
        return JsonUtil.getObject(str, SingleTravelResponse.class);
    }

    public static RechargeOrderResponse getRechargeOrderResponse(String str) {
        return JsonUtil.getObject(str, RechargeOrderResponse.class);
    }

    public static ProjectDetailResponse getProjectDetailResponse(String str) {
        return JsonUtil.getObject(str, ProjectDetailResponse.class);
    }

    public static ParkResponse getParkResponse(String str) {
        return JsonUtil.getObject(str, ParkResponse.class);
    }

    public static CardResponse getCardResponse(String str) {
        return JsonUtil.getObject(str, CardResponse.class);
    }

    public static CardInfoResponse getCardInfoResponse(String str) {
        return JsonUtil.getObject(str, CardInfoResponse.class);
    }

    public static RouteResponse getRouteResponse(String str) {
        return JsonUtil.getObject(str, RouteResponse.class);
    }
    public static HistoryTraceResponse getHistoryTraceResponse(String str){
        return JsonUtil.getObject(str, HistoryTraceResponse.class);
    }

    public static BluetoothUnlockResponse getBluetoothUnlockResponse(String str) {
        return JsonUtil.getObject(str, BluetoothUnlockResponse.class);
    }

    public static AdvertisingResponse getAdvertisingResponse(String str) {
        return JsonUtil.getObject(str, AdvertisingResponse.class);
    }
    public static AddressResponse getAddressResponse(String str) {
        return JsonUtil.getObject(str, AddressResponse.class);
    }
}
