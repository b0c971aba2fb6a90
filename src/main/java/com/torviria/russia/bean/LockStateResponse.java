package com.torviria.russia.bean;

/**
 * State of a ride order: 0 not unlocked yet, 1 unlocked (riding), 2 or 8 ended.
 */
public class LockStateResponse extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }
}
