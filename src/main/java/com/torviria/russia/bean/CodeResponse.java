package com.torviria.russia.bean;

/**
 * Reply of an SMS code request; only the shared fields.
 */
public class CodeResponse extends BaseResponse {
}
