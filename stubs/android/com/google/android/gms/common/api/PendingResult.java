/*
 * Stand-in for Google Play services location (a service of the device): a result that is known at once here.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // Calls back at once; Play services delivers the result later.
        callback.onResult(result);
    }
}
