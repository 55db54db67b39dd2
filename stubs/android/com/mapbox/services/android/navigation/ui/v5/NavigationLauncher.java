/*
 * Stand-in for the Mapbox Navigation SDK (legacy 0.x): starts turn-by-turn navigation, a screen of another program; it keeps what it was started with.
 */
package com.mapbox.services.android.navigation.ui.v5;

import android.app.Activity;

public final class NavigationLauncher {
    private static NavigationLauncherOptions started;

    private NavigationLauncher() {
    }

    public static void startNavigation(Activity activity, NavigationLauncherOptions options) {
        // No screen opens here; the SDK starts its navigation activity.
        started = options;
    }

    /** The options of the last navigation started, or null. */
    public static NavigationLauncherOptions lastStarted() {
        return started;
    }
}
