/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): called once the map is ready.
 */
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
