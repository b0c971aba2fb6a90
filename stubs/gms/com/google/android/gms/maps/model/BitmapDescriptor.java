// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /** The drawable resource the icon is made from. */
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
