/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): a geographic position.
 */
package com.mapbox.mapboxsdk.geometry;

public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        // Unchecked here; Mapbox rejects latitude outside -90 to 90.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
