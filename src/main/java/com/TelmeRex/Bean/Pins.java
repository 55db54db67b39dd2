/*
 * Carries the data of one map pin, set once through the constructor and read through getters. With
 * no setters, a pin changes only by building a new one. The latitute and longitute values are kept
 * as the strings given, so a caller must parse them before placing the pin.
 */
package com.TelmeRex.Bean;

/**
 * A pin of a street map; is_linked "1" links it to an exhibitor stand.
 */
public class Pins {
    private String latitute;
    private String longitute;
    private String title;
    private String firstname;
    private String lastname;
    private String email;
    private String exid;
    private String company_logo;
    private String heading;
    private String stand_number;
    private String is_linked;
    private String id;

    public String getLatitute() {
        return latitute;
    }

    public String getLongitute() {
        return longitute;
    }

    public String getTitle() {
        return title;
    }

    public String getExid() {
        return exid;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getHeading() {
        return heading;
    }

    public String getStand_number() {
        return stand_number;
    }

    public String getIs_linked() {
        return is_linked;
    }

    public String getId() {
        return id;
    }

    /**
     * Stores each argument as given, without checks. All twelve parameters are Strings, so
     * arguments passed in the wrong order still compile, and callers must follow this exact order.
     */
    public Pins(String latitute, String longitute, String title, String firstname, String lastname, String email, String exid, String company_logo, String heading, String stand_number, String is_linked, String id) {
        this.latitute = latitute;
        this.longitute = longitute;
        this.title = title;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.exid = exid;
        this.company_logo = company_logo;
        this.heading = heading;
        this.stand_number = stand_number;
        this.is_linked = is_linked;
        this.id = id;
    }
}
