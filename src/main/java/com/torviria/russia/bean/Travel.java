package com.torviria.russia.bean;

import java.io.Serializable;

/**
 * One ride order. Serializable so it can travel in an Intent. duration is in seconds, the time
 * stamps in epoch milliseconds.
 */
public class Travel implements Serializable {
    private long id;
    private String lockNo;
    private int duration;
    private double cost;
    private long borrowTimeStamp;
    private long returnTimeStamp;

    public long getId() {
        return id;
    }

    public String getLockNo() {
        return lockNo;
    }

    public int getDuration() {
        return duration;
    }

    public double getCost() {
        return cost;
    }

    public long getBorrowTimeStamp() {
        return borrowTimeStamp;
    }

    public long getReturnTimeStamp() {
        return returnTimeStamp;
    }
}
