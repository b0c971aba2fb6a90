package com.torviria.russia.bean;

/**
 * A paid order: amount, time (epoch ms) and kind (1 balance, 2 deposit, 3 time card).
 */
public class RechargeOrder {
    private double totalPrice;
    private long createTime;
    private int orderType;

    public double getTotalPrice() {
        return totalPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getOrderType() {
        return orderType;
    }
}
