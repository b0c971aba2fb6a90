// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/** Location from Android's LocationManager: the GPS and network providers. */
public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public LocationAvailability getLocationAvailability(GoogleApiClient client) {
        return client.isConnected() ? new LocationAvailability() : null;
    }

    /** The newer of the GPS and network providers' last known locations. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location last = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            // The later fix of the two providers wins, whatever its accuracy, whereas Play
            // services returns its own fused location.
            if (location != null && (last == null || location.getTime() > last.getTime())) last = location;
        }
        return last;
    }

    /** Replaces any earlier request of the same listener; updates come on the main thread. */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, final LocationRequest request,
                                                        final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            private long next;

            @Override
            public void onLocationChanged(Location location) {
                long now = SystemClock.elapsedRealtime();
                if (now < next) return;
                next = now + request.fastestInterval;
                listener.onLocationChanged(location);
            }
        };
        for (String provider : request.providers()) {
            manager(client).requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
        }
        registered.put(listener, forward);
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS, null, null));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = registered.remove(listener);
        if (forward != null) manager(client).removeUpdates(forward);
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS, null, null));
    }
}
