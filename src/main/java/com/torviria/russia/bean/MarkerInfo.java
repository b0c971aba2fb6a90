package com.torviria.russia.bean;

/**
 * A bike on the map. All strings: coordinates are parsed by the caller, isClosest is "true" for
 * the bike nearest to the asked point.
 */
public class MarkerInfo {
    private String latitude;
    private String longitude;
    private String isClosest;
    private String lock_no;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getIsClosest() {
        return isClosest;
    }

    public String getLock_no() {
        return lock_no;
    }
}
