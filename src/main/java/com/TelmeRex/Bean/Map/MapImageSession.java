/*
 * An immutable session summary set once in the constructor; ImageMapAgendaDialogAdapter shows the
 * heading and joins the start date and time.
 */
package com.TelmeRex.Bean.Map;

/**
 * A session held in a floor-plan area.
 */
public class MapImageSession {
    private String sessionId;
    private String sessionHeading;
    private String sessionStartDate;
    private String sessionStartTime;

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionHeading() {
        return sessionHeading;
    }

    public String getSessionStartDate() {
        return sessionStartDate;
    }

    public String getSessionStartTime() {
        return sessionStartTime;
    }

    /**
     * Four String parameters in a fixed order of id, heading, start date and start time; swapping
     * any of them still compiles.
     */
    public MapImageSession(String sessionId, String sessionHeading, String sessionStartDate, String sessionStartTime) {
        this.sessionId = sessionId;
        this.sessionHeading = sessionHeading;
        this.sessionStartDate = sessionStartDate;
        this.sessionStartTime = sessionStartTime;
    }
}
