/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): holds the access token.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static String accessToken;

    private Mapbox() {
    }

    /**
     * Returns nothing here; Mapbox returns its singleton instance.
     */
    public static synchronized void getInstance(Context context, String token) {
        accessToken = token;
    }

    public static String getAccessToken() {
        return accessToken;
    }
}
