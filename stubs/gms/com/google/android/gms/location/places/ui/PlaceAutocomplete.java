// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

/**
 * The place picker is any activity with action {@link #ACTION}. It answers RESULT_OK with a
 * {@link Place} in extra "place", or {@link #RESULT_ERROR} with a {@link Status} in extra "status".
 */
public final class PlaceAutocomplete {
    public static final String ACTION = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = 2;

    public static Place getPlace(Context context, Intent intent) {
        return (Place) intent.getSerializableExtra("place");
    }

    public static Status getStatus(Context context, Intent intent) {
        return (Status) intent.getSerializableExtra("status");
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /** The picker's intent, carrying the mode in extra "mode". */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION).putExtra("mode", mode);
        }
    }
}
