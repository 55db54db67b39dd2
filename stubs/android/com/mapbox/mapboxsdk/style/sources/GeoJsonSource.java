/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): a GeoJSON source.
 */
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;

public class GeoJsonSource extends Source {
    private Feature feature;

    public void setGeoJson(Feature feature) {
        // Only stored; Mapbox updates the map's data.
        this.feature = feature;
    }
}
