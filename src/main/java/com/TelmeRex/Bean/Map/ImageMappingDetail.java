/*
 * Holds one clickable floor-plan area as its constructor builds it: the exhibitor shown there, its
 * stand and logo, and the sessions held in it. Every value is set once and has no setter.
 * isSession is a string flag, and imageSessions is kept by reference, so the list passed in is the
 * same list handed to ImageMapAgendaDialogAdapter.
 */
package com.TelmeRex.Bean.Map;

import java.util.ArrayList;

/**
 * An area of a floor-plan map: its coordinates, exhibitor and sessions.
 */
public class ImageMappingDetail {
    private String coords;
    private String user_id;
    private String heading;
    private String stand_number;
    private String exid;
    private String firstName;
    private String lastName;
    private String email;
    private String companylogo;
    private String isSession;
    private ArrayList<MapImageSession> imageSessions;

    public String getUser_id() {
        return user_id;
    }

    public String getHeading() {
        return heading;
    }

    public String getStand_number() {
        return stand_number;
    }

    public String getExid() {
        return exid;
    }

    public String getCompanylogo() {
        return companylogo;
    }

    public String getIsSession() {
        return isSession;
    }

    public ArrayList<MapImageSession> getImageSessions() {
        return imageSessions;
    }

    /**
     * The order of the eleven arguments matters, and ten of them are Strings, so swapped arguments
     * still compile without error.
     */
    public ImageMappingDetail(String coords, String user_id, String heading, String stand_number, String exid, String firstName, String lastName, String email, String companylogo, String isSession, ArrayList<MapImageSession> imageSessions) {
        this.coords = coords;
        this.user_id = user_id;
        this.heading = heading;
        this.stand_number = stand_number;
        this.exid = exid;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.companylogo = companylogo;
        this.isSession = isSession;
        this.imageSessions = imageSessions;
    }
}
