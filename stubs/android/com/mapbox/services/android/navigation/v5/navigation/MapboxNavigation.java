/*
 * Stand-in for the Mapbox Navigation SDK (legacy 0.x): the turn-by-turn engine (another program); a type only.
 */
package com.mapbox.services.android.navigation.v5.navigation;

public class MapboxNavigation {
}
