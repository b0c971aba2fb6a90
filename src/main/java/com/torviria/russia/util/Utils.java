package com.torviria.russia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.text.DecimalFormat;

public class Utils {
    /**
     * Last known network location, or null if there is none, the provider is off or permission
     * is missing.
     */
    public static Location getLocationByNetwork(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** True if a service of this class name is running. */
    public static boolean isServiceWork(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) return true;
        }
        return false;
    }

    /** True when context is null or a finishing or destroyed Activity. */
    public static boolean checkActivityNoValid(Context context) {
        if (context == null) return true;
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            return a.isFinishing() || a.isDestroyed();
        }
        return false;
    }

    /** Separator between a number and its unit or label. */
    public static String getSpace() {
        return " ";
    }

    /** At most two decimals, e.g. 1.5 and 1234. */
    public static String decimalFormatter(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
