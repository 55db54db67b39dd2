/*
 * Stand-in for the Agora RTC SDK 3.x (the video service and the camera are not part of this project): the callbacks of the engine.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    /**
     * Empty here; Agora's result carries the probe state, the round-trip time and the uplink and
     * downlink reports.
     */
    public static class LastmileProbeResult {
    }

    public static class LocalVideoStats {
        public int sentFrameRate;
    }

    /**
     * Fewer fields than Agora's RtcStats, which also has durations, byte counts and user counts.
     */
    public static class RtcStats {
        public int lastmileDelay;
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public int txAudioKBitRate;
        public int rxAudioKBitRate;
        public int txPacketLossRate;
        public int rxPacketLossRate;
        public double cpuAppUsage;
        public double cpuTotalUsage;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int networkTransportDelay;
        public int jitterBufferDelay;
        public int audioLossRate;
        public int quality;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
        public int rendererOutputFrameRate;
        public int delay;
    }
}
