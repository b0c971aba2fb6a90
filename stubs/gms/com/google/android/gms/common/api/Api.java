// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.common.api;

/** Names a service a client is built for. */
public final class Api {
}
