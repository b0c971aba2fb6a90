// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.location;

/** Given to a connected client. */
public final class LocationAvailability {
}
