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
 * Thin wrappers that turn a response string into the named bean through JsonUtil.getObject. Each
 * one returns exactly what JsonUtil returns and adds no null or error handling of its own.
 */
public class JsonParser {
    /**
     * Only the shared fields of a response are read here. Callers that need endpoint data use the
     * typed methods below.
     */
    public static BaseResponse getBaseResponse(String str) {
        BaseResponse rr = JsonUtil.getObject(str, BaseResponse.class);
        return rr;
    }

    /**
     * Called by codeRun in ValidationMobileActivity, which reports a null result, or an exception
     * thrown here, as a network failure (message 5).
     */
    public static CodeResponse getCodeResponse(String str) {
        CodeResponse rr = JsonUtil.getObject(str, CodeResponse.class);
        return rr;
    }

    /**
     * Called by authRun. On success the data of the result is stored as the current user, and a
     * null result or a thrown exception is reported as a network failure.
     */
    public static UserResponse getUserResponse(String str) {
        UserResponse rr = JsonUtil.getObject(str, UserResponse.class);
        return rr;
    }

    public static UnlockResponse getUnlockResponse(String str) {
        UnlockResponse rr = JsonUtil.getObject(str, UnlockResponse.class);
        return rr;
    }

    public static PayResponse getPayResponse(String str) {
        PayResponse rr = JsonUtil.getObject(str, PayResponse.class);
        return rr;
    }

    public static UpdateResponse getUpdateResponse(String str) {
        UpdateResponse rr = JsonUtil.getObject(str, UpdateResponse.class);
        return rr;
    }

    public static LockStateResponse getLockStateResponse(String str) {
        LockStateResponse rr = JsonUtil.getObject(str, LockStateResponse.class);
        return rr;
    }

    public static MarkerInfoResponse getMarkerInfoResponse(String str) {
        MarkerInfoResponse rr = JsonUtil.getObject(str, MarkerInfoResponse.class);
        return rr;
    }

    public static TravelResponse getTravelResponse(String str) {
        TravelResponse rr = JsonUtil.getObject(str, TravelResponse.class);
        return rr;
    }

    public static SingleTravelResponse getSingleTravelResponse(String str) {
        SingleTravelResponse rr = JsonUtil.getObject(str, SingleTravelResponse.class);
        return rr;
    }

    public static RechargeOrderResponse getRechargeOrderResponse(String str) {
        RechargeOrderResponse rr = JsonUtil.getObject(str, RechargeOrderResponse.class);
        return rr;
    }

    public static ProjectDetailResponse getProjectDetailResponse(String str) {
        ProjectDetailResponse rr = JsonUtil.getObject(str, ProjectDetailResponse.class);
        return rr;
    }

    public static ParkResponse getParkResponse(String str) {
        ParkResponse rr = JsonUtil.getObject(str, ParkResponse.class);
        return rr;
    }

    public static CardResponse getCardResponse(String str) {
        CardResponse rr = JsonUtil.getObject(str, CardResponse.class);
        return rr;
    }

    public static CardInfoResponse getCardInfoResponse(String str) {
        CardInfoResponse rr = JsonUtil.getObject(str, CardInfoResponse.class);
        return rr;
    }

    public static RouteResponse getRouteResponse(String str) {
        RouteResponse rr = JsonUtil.getObject(str, RouteResponse.class);
        return rr;
    }
    public static HistoryTraceResponse getHistoryTraceResponse(String str){
        HistoryTraceResponse rr = JsonUtil.getObject(str, HistoryTraceResponse.class);
        return rr;
    }

    public static BluetoothUnlockResponse getBluetoothUnlockResponse(String str) {
        BluetoothUnlockResponse rr = JsonUtil.getObject(str, BluetoothUnlockResponse.class);
        return rr;
    }

    public static AdvertisingResponse getAdvertisingResponse(String str) {
        AdvertisingResponse rr = JsonUtil.getObject(str, AdvertisingResponse.class);
        return rr;
    }
    public static AddressResponse getAddressResponse(String str) {
        AddressResponse rr = JsonUtil.getObject(str, AddressResponse.class);
        return rr;
    }
}
