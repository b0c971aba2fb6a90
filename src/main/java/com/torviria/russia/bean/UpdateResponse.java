package com.torviria.russia.bean;

/**
 * Reply of the update check: the latest version.
 */
public class UpdateResponse extends BaseResponse {
    private Update data;

    public Update getData() {
        return data;
    }
}
