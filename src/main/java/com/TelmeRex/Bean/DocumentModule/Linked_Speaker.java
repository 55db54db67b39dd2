/*
 * Read-only details of a speaker linked to a document. With no constructor or setters, the private
 * fields can be set only by reflection, such as a JSON parser, and are otherwise null.
 */
package com.TelmeRex.Bean.DocumentModule;

/**
 * A speaker linked to a document.
 */
public class Linked_Speaker {
    private String logo;
    private String first_name;
    private String last_name;
    private String speakerCategory;

    public String getLogo() {
        return logo;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getSpeakerCategory() {
        return speakerCategory;
    }
}
