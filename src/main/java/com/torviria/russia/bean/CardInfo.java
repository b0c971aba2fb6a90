package com.torviria.russia.bean;

/**
 * A time card on sale. cardType as on Card (5 is the coupon); RechargeActivity offers the coupon when its isExpire is "1".
 */
public class CardInfo {
    private int cardType;
    private String isExpire;
    private double cardPrice;

    public int getCardType() {
        return cardType;
    }

    public String getIsExpire() {
        return isExpire;
    }

    public double getCardPrice() {
        return cardPrice;
    }
}
