// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Either a new target and zoom, or a scroll by pixels when {@code target} is null. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom, xPixel, yPixel;

    CameraUpdate(LatLng target, float zoom, float xPixel, float yPixel) {
        this.target = target;
        this.zoom = zoom;
        this.xPixel = xPixel;
        this.yPixel = yPixel;
    }
}
