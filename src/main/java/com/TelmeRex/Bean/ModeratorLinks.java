/*
 * Read-only id and link strings with no constructor or setters, so they are filled only by
 * reflective parsing.
 */
package com.TelmeRex.Bean;

/**
 * A moderator's video link of a live session: an entry of checkBroadcaster's all_link array.
 */
public class ModeratorLinks {
    private String id;
    private String link;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }
}
