/*
 * Carries one Travel record in data beside the BaseResponse fields.
 */
package com.torviria.russia.bean;

public class SingleTravelResponse extends BaseResponse{
    private Travel data;

    public Travel getData() {
        return data;
    }

    public void setData(Travel data) {
        this.data = data;
    }
}
