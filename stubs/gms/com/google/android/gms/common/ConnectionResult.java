// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.common;

/** Why a connection failed; the stand-in's connections do not fail. */
public final class ConnectionResult {
}
