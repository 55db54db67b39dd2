/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): keeps the markers, the camera, the style and the location component, and calls back as the renderer would.
 */
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

public class MapboxMap {
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<Marker> markers = new ArrayList<>();
    private Style style;
    private CameraPosition cameraPosition;
    private OnMarkerClickListener markerClickListener;

    /** Loads the style (nothing to fetch here) and calls back. */
    public void setStyle(String styleUri, Style.OnStyleLoaded callback) {
        style = new Style(styleUri);
        // The callback runs before setStyle returns; Mapbox calls it once the style loads
        // asynchronously.
        callback.onStyleLoaded(style);
    }

    public Style getStyle() {
        return style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public List<Marker> addMarkers(List<MarkerOptions> options) {
        List<Marker> added = new ArrayList<>();
        for (MarkerOptions option : options) {
            added.add(new Marker(option));
        }
        markers.addAll(added);
        return added;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** What a tap on a marker does in the renderer. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    /** Moves the camera at once; there is no animation to run. */
    public void animateCamera(CameraUpdate update, int durationMs) {
        cameraPosition = update.getCameraPosition();
    }

    public CameraPosition getCameraPosition() {
        // Null until animateCamera runs; Mapbox always reports the current camera.
        return cameraPosition;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
