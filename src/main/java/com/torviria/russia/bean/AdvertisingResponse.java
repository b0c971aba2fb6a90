/*
 * Wraps an Advertising payload in data, on top of the BaseResponse fields.
 */
package com.torviria.russia.bean;

public class AdvertisingResponse extends BaseResponse{
    private Advertising data;

    public Advertising getData() {
        return data;
    }

    public void setData(Advertising data) {
        this.data = data;
    }
}
