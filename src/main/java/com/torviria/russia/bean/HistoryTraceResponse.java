package com.torviria.russia.bean;

import java.util.List;

/**
 * Recorded points of a ride and its distance.
 */
public class HistoryTraceResponse extends BaseResponse {
    private List<HistoryTrace> data;
    private float distance;

    public List<HistoryTrace> getData() {
        return data;
    }

    public float getDistance() {
        return distance;
    }
}
