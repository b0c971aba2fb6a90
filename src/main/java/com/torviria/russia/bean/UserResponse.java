package com.torviria.russia.bean;

/**
 * Reply of login, registration, password reset and user info; token sits beside data.
 */
public class UserResponse extends BaseResponse {
    private User data;
    private String token;

    public User getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
