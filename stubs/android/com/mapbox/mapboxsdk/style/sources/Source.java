/*
 * Stand-in for the Mapbox Maps SDK for Android (the map renderer is not part of this project): a source of map data.
 */
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {
}
