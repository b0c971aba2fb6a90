package com.torviria.russia.bean;

/**
 * Settings of the user's project; accountDeposit is the deposit to pay.
 */
public class ProjectDetail {
    private double accountDeposit;

    public double getAccountDeposit() {
        return accountDeposit;
    }
}
