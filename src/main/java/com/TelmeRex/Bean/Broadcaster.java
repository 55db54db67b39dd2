/*
 * A read-only pair of strings with no constructor or setters; isLive is text, so callers compare
 * it as a string.
 */
package com.TelmeRex.Bean;

/**
 * Who is live in a green-room session: an entry of checkBroadcaster's is_live array.
 */
public class Broadcaster {
    private String broadcasterId;
    private String isLive;

    public String getBroadcasterId() {
        return broadcasterId;
    }

    public String getIsLive() {
        return isLive;
    }
}
