/*
 * A flat matchmaking-list row in which each entry kind uses one set of fields. The str fields
 * carry module id, id, exhibitor page id, title, subtitle and logo. The agenda fields carry a
 * session's id, times, types, heading, location and speaker. All values are strings and there are
 * no setters, so the fields are filled only by reflection.
 */
package com.TelmeRex.Bean.MatchMaking;

/**
 * An entry of a matchmaking list: an agenda session (module "1") or a person, exhibitor, speaker or sponsor.
 */
public class MatchMakingListingData {
    /**
     * Held as text, so an agenda entry is recognised by comparing it with the string "1".
     */
    private String strModuleId;
    private String strId;
    private String strExhiPageId;
    private String strTitle;
    private String strSubTitle;
    private String strLogo;
    private String agendaid;
    private String agendaStartTime;
    private String agendaEndTime;
    private String agendaTypes;
    private String agendaHeading;
    private String agendaLocation;
    private String agendaSpeaker;

    public String getStrModuleId() {
        return strModuleId;
    }

    public String getStrId() {
        return strId;
    }

    public String getStrExhiPageId() {
        return strExhiPageId;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrSubTitle() {
        return strSubTitle;
    }

    public String getStrLogo() {
        return strLogo;
    }

    public String getAgendaid() {
        return agendaid;
    }

    public String getAgendaStartTime() {
        return agendaStartTime;
    }

    public String getAgendaEndTime() {
        return agendaEndTime;
    }

    public String getAgendaTypes() {
        return agendaTypes;
    }

    public String getAgendaHeading() {
        return agendaHeading;
    }

    public String getAgendaLocation() {
        return agendaLocation;
    }

    public String getAgendaSpeaker() {
        return agendaSpeaker;
    }
}
