/*
 * A read-only survey entry; is_filled and point are strings, so a filled check or a points sum has
 * to compare or parse text.
 */
package com.TelmeRex.Bean.Gamification;

/**
 * A survey of the gamification module and the points it gives.
 */
public class GamificationSurvey {
    private String name;
    private String is_filled;
    private String point;

    public String getName() {
        return name;
    }

    public String getIs_filled() {
        return is_filled;
    }

    public String getPoint() {
        return point;
    }
}
