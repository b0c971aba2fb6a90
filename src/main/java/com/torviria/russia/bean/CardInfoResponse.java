/*
 * Reply listing the time cards on sale, beside the shared fields.
 */
package com.torviria.russia.bean;

import java.util.List;

public class CardInfoResponse extends BaseResponse {
    private List<CardInfo> data;

    public List<CardInfo> getData() {
        return data;
    }
}
