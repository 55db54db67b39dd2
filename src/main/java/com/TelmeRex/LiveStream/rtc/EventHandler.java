/*
 * Lists the Agora engine callbacks a screen can receive. AppController's single engine handler
 * passes each callback on to every EventHandler registered with it, in registration order. Because
 * the calls come off the main thread, implementations must post any view change to the main
 * thread.
 */
package com.TelmeRex.LiveStream.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The engine callbacks a live-stream screen receives; they arrive off the main thread.
 */
public interface EventHandler {
    void onFirstRemoteAudioDecoded(int uid, int elapsed);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    void onLastmileQuality(int quality);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);
}
