/*
 * Holds one full-agenda session. Every text field is set once in the constructor, and the live
 * flag is the only mutable value. The flag starts false until setIs_Active sets it, and
 * AgendaPagerAdapter reads it to show the live marker.
 */
package com.TelmeRex.Bean.AgendaData;

/**
 * A session of the event's full agenda, as SQLiteDatabaseHandler stores it.
 */
public class Agenda {
    private String agendaId;
    private String startDate;
    private String startTime;
    private String endTime;
    private String heading;
    private String location;
    private String speaker;
    private String sort_order;
    /**
     * Not a constructor argument, so it defaults to false.
     */
    private boolean is_Active;

    public String getAgendaId() {
        return agendaId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHeading() {
        return heading;
    }

    public String getLocation() {
        return location;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getSort_order() {
        return sort_order;
    }

    public boolean getIs_Active() {
        return is_Active;
    }

    public void setIs_Active(boolean is_Active) {
        this.is_Active = is_Active;
    }

    /**
     * Takes every field except the live flag, which must be set afterwards with setIs_Active;
     * location and speaker may each be empty, since the pager falls back from one to the other.
     */
    public Agenda(String agendaId, String startDate, String startTime, String endTime, String heading, String location, String speaker, String sort_order) {
        this.agendaId = agendaId;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.heading = heading;
        this.location = location;
        this.speaker = speaker;
        this.sort_order = sort_order;
    }
}
