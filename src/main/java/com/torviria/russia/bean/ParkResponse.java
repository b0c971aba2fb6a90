package com.torviria.russia.bean;

/**
 * Reply of the park query; only the shared fields are read.
 */
public class ParkResponse extends BaseResponse {
}
