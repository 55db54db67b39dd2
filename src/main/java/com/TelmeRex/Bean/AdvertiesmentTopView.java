/*
 * Holds one header advertisement's image, link and id, set once in the constructor; there are no
 * setters, and values are stored exactly as given, null included.
 */
package com.TelmeRex.Bean;

/**
 * A header advertisement of the event (an entry of getAdvertising's data.header).
 */
public class AdvertiesmentTopView {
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

    public AdvertiesmentTopView(String image, String url, String id) {
        this.image = image;
        this.url = url;
        this.id = id;
    }
}
