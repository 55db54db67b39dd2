/*
 * Stand-in for the Mapbox Navigation SDK (legacy 0.x): the route drawn on the map; it keeps the route.
 */
package com.mapbox.services.android.navigation.ui.v5.route;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.services.android.navigation.v5.navigation.MapboxNavigation;

public class NavigationMapRoute {
    private DirectionsRoute route;

    public NavigationMapRoute(MapboxNavigation navigation, MapView mapView, MapboxMap mapboxMap, int styleRes) {
    }

    public void addRoute(DirectionsRoute route) {
        // Only kept here; the SDK draws the route on the map.
        this.route = route;
    }

    public void removeRoute() {
        route = null;
    }

    /** The route drawn, or null. */
    public DirectionsRoute getRoute() {
        return route;
    }
}
