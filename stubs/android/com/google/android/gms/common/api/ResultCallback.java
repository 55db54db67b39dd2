/*
 * Stand-in for Google Play services location (a service of the device): receives a result.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
