/*
 * Carries a list of MarkerInfo entries in data; unlike the other response classes it does not
 * extend BaseResponse.
 */
package com.torviria.russia.bean;

import java.util.List;

public class MarkerInfoResponse {
    private List<MarkerInfo> data;

    public List<MarkerInfo> getData() {
        return data;
    }

    public void setData(List<MarkerInfo> data) {
        this.data = data;
    }
}
