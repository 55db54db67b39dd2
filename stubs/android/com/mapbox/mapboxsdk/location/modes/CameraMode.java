/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): camera modes of the location layer.
 */
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {
    public static final int TRACKING = 24;

    private CameraMode() {
    }
}
