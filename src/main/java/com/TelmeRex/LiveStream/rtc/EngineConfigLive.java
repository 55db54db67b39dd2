/*
 * Derives the channel name from the stored session on every call, so it follows changes to the
 * agenda id and green-room flag. The index values never change after construction, since only
 * getters exist for them.
 */
package com.TelmeRex.LiveStream.rtc;

import com.TelmeRex.Util.SessionManager;

/**
 * The engine settings of the live stream: the channel of the session (its agenda id, with
 * "_live" in green-room mode, as the recording names it) and the indexes into Constants.
 */
public class EngineConfigLive {

    private final SessionManager session;
    private int videoDimenIndex = 3;
    private int mirrorLocalIndex = 0;
    private int mirrorRemoteIndex = 0;
    private int mirrorEncodeIndex = 0;

    public EngineConfigLive(SessionManager session) {
        this.session = session;
    }

    public String getChannelName() {
        // For agenda id 42, a green-room flag of "1" gives "42_live"; any other flag gives "42".
        return session.getIsGreenRoom().equals("1") ? session.getAgenda_Id() + "_live" : session.getAgenda_Id();
    }

    public int getVideoDimenIndex() {
        return videoDimenIndex;
    }

    public int getMirrorLocalIndex() {
        return mirrorLocalIndex;
    }

    public int getMirrorRemoteIndex() {
        return mirrorRemoteIndex;
    }

    public int getMirrorEncodeIndex() {
        return mirrorEncodeIndex;
    }
}
