/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): render modes of the location layer.
 */
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {
    public static final int COMPASS = 4;

    private RenderMode() {
    }
}
