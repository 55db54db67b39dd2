/*
 * Pairs a Rect with a heading; getRect returns the stored Rect itself, so offsetting or scaling it
 * changes this area.
 */
package com.TelmeRex.Bean.Map;

import android.graphics.Rect;

/**
 * The rectangle of a floor-plan area, in source pixels, and its heading.
 */
public class MapCoordinatesDetails {
    private Rect rect;
    private String heading;

    public Rect getRect() {
        return rect;
    }

    public MapCoordinatesDetails(Rect rect, String heading) {
        this.rect = rect;
        this.heading = heading;
    }
}
