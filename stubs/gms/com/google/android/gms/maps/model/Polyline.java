// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> polylines;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    /** Made by the map, which keeps it in {@code polylines}. */
    public Polyline(List<Polyline> polylines, PolylineOptions options) {
        this.polylines = polylines;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
    }

    public void remove() {
        polylines.remove(this);
    }
}
