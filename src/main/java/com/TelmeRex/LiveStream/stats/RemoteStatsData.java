/*
 * Holds a remote user's delay, jitter, loss and audio quality text beside the StatsData figures.
 * StatsManager makes one for every uid added with isLocal false, and its values can only be set.
 */
package com.TelmeRex.LiveStream.stats;

/**
 * The stream of a remote user.
 */
public class RemoteStatsData extends StatsData {
    private int videoDelay;
    private int audioNetDelay;
    private int audioNetJitter;
    private int audioLoss;
    private String audioQuality;

    public void setVideoDelay(int videoDelay) {
        this.videoDelay = videoDelay;
    }

    public void setAudioNetDelay(int audioNetDelay) {
        this.audioNetDelay = audioNetDelay;
    }

    public void setAudioNetJitter(int audioNetJitter) {
        this.audioNetJitter = audioNetJitter;
    }

    public void setAudioLoss(int audioLoss) {
        this.audioLoss = audioLoss;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }
}
