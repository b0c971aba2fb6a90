package com.torviria.russia.bean;

import java.util.List;

/**
 * Google Directions reply: routes, their legs with duration (s) and distance (m), and steps.
 */
public class RouteResponse {
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route {
        private List<Leg> legs;

        public List<Leg> getLegs() {
            return legs;
        }
    }

    public static class Leg {
        private TextValue duration;
        private TextValue distance;
        private List<Steps> steps;

        public TextValue getDuration() {
            return duration;
        }

        public TextValue getDistance() {
            return distance;
        }

        public List<Steps> getSteps() {
            return steps;
        }
    }

    /** A value with its display text, e.g. 420 and "7 mins". */
    public static class TextValue {
        private int value;
        private String text;

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }
}
