/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): a camera move.
 */
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdate {
    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    public CameraPosition getCameraPosition() {
        return position;
    }
}
