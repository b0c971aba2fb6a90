// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
