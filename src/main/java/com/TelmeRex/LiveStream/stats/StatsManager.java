/*
 * Keeps one stats object per uid in a map, created by addUserStats and dropped by removeUserStats
 * or clearAllData.
 */
package com.TelmeRex.LiveStream.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * The stream statistics kept per user of the video grid (uid 0 is this device); the screen keeps
 * them up to date and shows none of them.
 */
public class StatsManager {

    private static final String[] QUALITIES = {"Unknown", "Excellent", "Good", "Poor", "Bad", "Very Bad", "Down"};

    private final Map<Integer, StatsData> data = new HashMap<>();
    private final boolean enabled = true;

    /** Starts keeping statistics for a user of the grid. */
    public void addUserStats(int uid, boolean isLocal) {
        // Adding a uid that is already present replaces its object, so its earlier figures are
        // lost.
        data.put(uid, isLocal ? new LocalStatsData() : new RemoteStatsData());
    }

    public void removeUserStats(int uid) {
        data.remove(uid);
    }

    /** The statistics of a user, or null for one not in the grid. */
    public StatsData getStatsData(int uid) {
        return data.get(uid);
    }

    public void clearAllData() {
        data.clear();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The name of an Agora quality code. */
    public String qualityToString(int quality) {
        // For example, 2 gives "Good", while -1 or 7 falls outside the table and gives "Unknown".
        return quality >= 0 && quality < QUALITIES.length ? QUALITIES[quality] : QUALITIES[0];
    }
}
