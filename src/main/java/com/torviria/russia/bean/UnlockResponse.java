package com.torviria.russia.bean;

/**
 * Reply of a network unlock; data is the new order id.
 */
public class UnlockResponse extends BaseResponse {
    private long data;

    public long getData() {
        return data;
    }
}
