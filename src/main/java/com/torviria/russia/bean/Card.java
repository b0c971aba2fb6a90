package com.torviria.russia.bean;

/**
 * The user's time card. cardType "1".."4": year, month, week, day card; "5": coupon.
 */
public class Card {
    private String cardType;

    public String getCardType() {
        return cardType;
    }
}
