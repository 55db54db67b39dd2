/*
 * Holds one footer advertisement's image, link and id, set once in the constructor; there are no
 * setters, and values are stored exactly as given, null included.
 */
package com.TelmeRex.Bean;

/**
 * A footer advertisement of the event (an entry of getAdvertising's data.footer).
 */
public class AdvertiesMentbottomView {
    private String image;
    private String url;
    private String id;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public AdvertiesMentbottomView(String image, String url, String id) {
        this.image = image;
        this.url = url;
        this.id = id;
    }
}
