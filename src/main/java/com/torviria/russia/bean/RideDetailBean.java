/*
 * Holds the result of a ride-history lookup: an int success code, a total count and the list of
 * ride track entries. Each RideTrackBean keeps one ride's start and end times as longs, a link, a
 * lock id string, a double cost and two int figures, all through plain getters and setters.
 */
package com.torviria.russia.bean;

import java.util.List;

public class RideDetailBean {
    private int success;
    /**
     * total_track is stored separately from ride_track, so nothing here ties it to the list's
     * size.
     */
    private int total_track;
    private List<RideTrackBean> ride_track;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getTotal_track() {
        return total_track;
    }

    public void setTotal_track(int total_track) {
        this.total_track = total_track;
    }

    public List<RideTrackBean> getRide_track() {
        return ride_track;
    }

    public void setRide_track(List<RideTrackBean> ride_track) {
        this.ride_track = ride_track;
    }

    /**
     * Static nested class, so entries can be built without an outer RideDetailBean instance.
     */
    public static class RideTrackBean {
        /**
         * A ride's length is endtime minus starttime in whatever unit both use, e.g. 1000 and 4000
         * give 3000; both default to 0 when unset.
         */
        private long starttime;
        private long endtime;
        private String url;
        private String lockid;
        /**
         * cost is a double, so summing several rides can show binary rounding, e.g. 0.1 + 0.2
         * gives 0.30000000000000004.
         */
        private double cost;
        private int carbon;
        private int sports;

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getLockid() {
            return lockid;
        }

        public void setLockid(String lockid) {
            this.lockid = lockid;
        }

        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public int getCarbon() {
            return carbon;
        }

        public void setCarbon(int carbon) {
            this.carbon = carbon;
        }

        public int getSports() {
            return sports;
        }

        public void setSports(int sports) {
            this.sports = sports;
        }
    }
}
