package com.torviria.russia.bean;

/**
 * One step of a Directions leg; its polyline holds the encoded points.
 */
public class Steps {
    private Polyline polyline;

    public Polyline getPolyline() {
        return polyline;
    }

    public static class Polyline {
        private String points;

        public String getPoints() {
            return points;
        }
    }
}
