/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): a loaded style; it holds no sources.
 */
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.HashMap;
import java.util.Map;

public class Style {
    private final String uri;
    private final Map<String, Source> sources = new HashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String id) {
        // Always gives null here; Mapbox returns the source added under that id.
        return (T) sources.get(id);
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
