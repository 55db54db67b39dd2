/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): the device-location layer of the map.
 */
package com.mapbox.mapboxsdk.location;

public class LocationComponent {
    private boolean activated;
    private boolean enabled;
    private int cameraMode;
    private int renderMode;

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        activated = true;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        if (!activated) {
            // Mapbox throws LocationComponentNotInitializedException here rather than
            // IllegalStateException.
            throw new IllegalStateException("The location component is not activated");
        }
        this.enabled = enabled;
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }
}
