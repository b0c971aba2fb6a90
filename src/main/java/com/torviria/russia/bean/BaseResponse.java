package com.torviria.russia.bean;

/**
 * Fields every server reply carries: a result code and a message (the error text, or on some
 * endpoints a success text or a value such as the avatar path).
 */
public class BaseResponse {
    /** The server's OK code; any other code is a failure (1002: no time card). */
    public static final int SUCCESS = 1000;
    private int success;
    private String msg;

    public boolean isSuccess() {
        return success == SUCCESS;
    }

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
