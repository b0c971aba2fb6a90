package com.torviria.russia.bean;

/**
 * Time card status of the user; data may be null when the user has no card.
 */
public class CardResponse extends BaseResponse {
    private Card data;

    public Card getData() {
        return data;
    }
}
