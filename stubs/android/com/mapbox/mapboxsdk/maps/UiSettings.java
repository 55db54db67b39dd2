/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): the map's UI settings.
 */
package com.mapbox.mapboxsdk.maps;

public class UiSettings {
    private boolean logoEnabled = true;

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }
}
