/*
 * One recorded point of a ride trace, as latitude and longitude.
 */
package com.torviria.russia.bean;

public class HistoryTrace {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
