/*
 * Stand-in for the Agora RTC SDK 3.x (the video service and the camera are not part of this project): the engine keeps the channel, the role and the mute state, and calls its handler off the main thread as the service does (join success with the given uid, or a new one for 0; leave). remoteUserJoined and remoteUserLeft stand for other users of the channel.
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private final ExecutorService service = Executors.newSingleThreadExecutor();
    private final Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    private String channel;
    private int uid;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean frontCamera = true;
    private boolean beautyEnabled;
    private String parameters = "";
    private VideoCanvas localVideo;
    private VideoEncoderConfiguration encoderConfiguration;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The context and app id are ignored here; Agora's create starts a native engine for that app
     * id.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        int joined = uid;
        service.execute(() -> handler.onJoinChannelSuccess(channelName, joined, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            remoteAudioMuted.clear();
            // These stats stay zero; Agora reports the call's totals.
            service.execute(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        return 0;
    }

    /** Another user of the channel starts sending video. */
    public void remoteUserJoined(int remoteUid) {
        service.execute(() -> {
            handler.onUserJoined(remoteUid, 0);
            // Always 640 by 360 here; Agora reports the decoded stream's own size.
            handler.onFirstRemoteVideoDecoded(remoteUid, 640, 360, 0);
        });
    }

    /** Another user leaves the channel. */
    public void remoteUserLeft(int remoteUid) {
        service.execute(() -> handler.onUserOffline(remoteUid, 0));
    }

    /**
     * This and the is… readers exist only in this stub, not in Agora's engine.
     */
    public String getChannel() {
        return channel;
    }

    public int getUid() {
        return uid;
    }

    /**
     * The JSON is only kept here; Agora's engine applies it.
     */
    public int setParameters(String json) {
        parameters = json;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int getClientRole() {
        return clientRole;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public int muteRemoteAudioStream(int remoteUid, boolean muted) {
        remoteAudioMuted.put(remoteUid, muted);
        return 0;
    }

    public boolean isRemoteAudioMuted(int remoteUid) {
        return Boolean.TRUE.equals(remoteAudioMuted.get(remoteUid));
    }

    public int setCameraCapturerConfiguration(CameraCapturerConfiguration configuration) {
        frontCamera = configuration.cameraDirection == CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localVideo = canvas;
        return 0;
    }

    /**
     * Ignores the canvas here; Agora binds it to the remote video.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        return 0;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }
}
