/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): makes camera moves.
 */
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
