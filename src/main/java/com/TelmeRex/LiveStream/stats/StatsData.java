/*
 * Holds the stream figures that local and remote users share. StatsManager keeps one subclass
 * instance per uid; with only setters, the values are written but never read through this class.
 */
package com.TelmeRex.LiveStream.stats;

/**
 * What the engine reports about one user's stream.
 */
public class StatsData {
    private int width;
    private int height;
    private int framerate;
    private String sendQuality;
    private String recvQuality;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setSendQuality(String sendQuality) {
        this.sendQuality = sendQuality;
    }

    public void setRecvQuality(String recvQuality) {
        this.recvQuality = recvQuality;
    }
}
