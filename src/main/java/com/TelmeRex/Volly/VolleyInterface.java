/*
 * Callback that receives each finished request's type number and response body.
 */
package com.TelmeRex.Volly;

/**
 * Receives the answer of a {@link VolleyRequest} on the main thread.
 */
public interface VolleyInterface {
    void getVolleyRequestResponse(VolleyRequestResponse response);
}
