/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): how the location layer is activated.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

public final class LocationComponentActivationOptions {
    private LocationComponentActivationOptions() {
    }

    public static Builder builder(Context context, Style style) {
        // Context and style are ignored; Mapbox builds the options from them.
        return new Builder();
    }

    public static final class Builder {
        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions();
        }
    }
}
