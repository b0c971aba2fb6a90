// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {
    /**
     * Succeeds when every provider the requests use is on; otherwise the resolution opens the
     * system's location settings.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationRequest locationRequest : request.requests) {
            for (String provider : locationRequest.providers()) {
                if (!manager.isProviderEnabled(provider)) {
                    PendingIntent settings = PendingIntent.getActivity(context, 0,
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                    return new PendingResult<>(new LocationSettingsResult(
                            new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, settings)));
                }
            }
        }
        return new PendingResult<>(new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS, null, null)));
    }
}
