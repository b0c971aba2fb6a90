// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.maps.model;

import java.util.List;
import java.util.function.BiConsumer;

public final class Marker {
    private final List<Marker> markers;
    private final BiConsumer<Marker, Boolean> infoWindow;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final float zIndex;
    private Object tag;
    private boolean infoWindowShown;

    /** Made by the map, which keeps it in {@code markers} and shows its info window through {@code infoWindow}. */
    public Marker(List<Marker> markers, MarkerOptions options, BiConsumer<Marker, Boolean> infoWindow) {
        this.markers = markers;
        this.infoWindow = infoWindow;
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        infoWindow.accept(this, true);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        infoWindow.accept(this, false);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        hideInfoWindow();
        markers.remove(this);
    }
}
