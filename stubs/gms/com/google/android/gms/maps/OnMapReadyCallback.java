// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
