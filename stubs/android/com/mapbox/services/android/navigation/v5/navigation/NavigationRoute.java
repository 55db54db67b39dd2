/*
 * Stand-in for the Mapbox Navigation SDK (legacy 0.x): a route request, handed on to the Directions API client of mapbox-sdk-services, at the mapbox_url setting.
 */
package com.mapbox.services.android.navigation.v5.navigation;

import android.content.Context;

import com.TelmeRex.Util.MyUrls;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.geojson.Point;

import retrofit2.Callback;

public final class NavigationRoute {
    private final MapboxDirections directions;

    private NavigationRoute(MapboxDirections directions) {
        this.directions = directions;
    }

    /**
     * The context is ignored here; the SDK takes the route's language and voice units from its
     * locale.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    public void getRoute(Callback<DirectionsResponse> callback) {
        directions.enqueueCall(callback);
    }

    public static final class Builder {
        /**
         * The SDK also asks for voice and banner instructions.
         */
        private final MapboxDirections.Builder directions = MapboxDirections.builder()
                .baseUrl(MyUrls.mapbox_url)
                .steps(true)
                .overview("full");

        public Builder accessToken(String accessToken) {
            directions.accessToken(accessToken);
            return this;
        }

        public Builder origin(Point origin) {
            directions.origin(origin);
            return this;
        }

        public Builder destination(Point destination) {
            directions.destination(destination);
            return this;
        }

        public Builder profile(String profile) {
            directions.profile(profile);
            return this;
        }

        public NavigationRoute build() {
            return new NavigationRoute(directions.build());
        }
    }
}
