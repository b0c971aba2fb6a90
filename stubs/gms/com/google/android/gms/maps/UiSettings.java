// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled, myLocationButtonEnabled, tiltGesturesEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}
