/*
 * Creates the process-wide services lazily on first use: the Agora engine in rtcEngineLive, its
 * settings in engineConfig and the Volley queue in addToRequestQueue. The StatsManager exists from
 * construction. The engine has one IRtcEngineEventHandler that forwards each callback to the
 * EventHandlers registered at that moment, so a screen registers itself to hear the engine and
 * removes itself when done. getInstance gives static access to the single instance for code
 * without a Context.
 */
package com.TelmeRex.Util;

import android.app.Application;
import android.content.Intent;

import com.TelmeRex.LiveStream.rtc.EngineConfigLive;
import com.TelmeRex.LiveStream.rtc.EventHandler;
import com.TelmeRex.LiveStream.stats.StatsManager;
import com.TelmeRex.R;
import com.TelmeRex.Socket.WebSocketsService;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.mapbox.mapboxsdk.Mapbox;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * The application: one instance for the process, holding the Volley request queue and the
 * live-stream engine, its settings, statistics and socket; it gives Mapbox its access token before
 * any map is shown.
 */
public class AppController extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null to code that runs earlier in the
     * process start.
     */
    private static AppController instance;
    private RequestQueue requestQueue;
    /**
     * A copy-on-write list lets a handler register or remove itself during a callback on the
     * engine thread. Each forEach walks a snapshot, so no ConcurrentModificationException occurs
     * and a change takes effect from the next callback.
     */
    private final List<EventHandler> eventHandlers = new CopyOnWriteArrayList<>();
    private RtcEngine rtcEngine;
    private EngineConfigLive engineConfig;
    private final StatsManager statsManager = new StatsManager();

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Mapbox needs its access token before any map view is created, and onCreate runs before
        // any activity of the app.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
    }

    /** The live-stream engine, created once; it passes every callback on to the registered handlers. */
    public RtcEngine rtcEngineLive() {
        // Created only on the first call; later calls return the same engine, whose handler keeps
        // forwarding to this list.
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(this, getString(R.string.agora_app_id), new IRtcEngineEventHandler() {
                @Override
                public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                    // Every callback below follows this pattern: the engine's arguments go
                    // unchanged to each handler in registration order.
                    eventHandlers.forEach(handler -> handler.onJoinChannelSuccess(channel, uid, elapsed));
                }

                @Override
                public void onLeaveChannel(RtcStats stats) {
                    eventHandlers.forEach(handler -> handler.onLeaveChannel(stats));
                }

                @Override
                public void onUserJoined(int uid, int elapsed) {
                    eventHandlers.forEach(handler -> handler.onUserJoined(uid, elapsed));
                }

                @Override
                public void onUserOffline(int uid, int reason) {
                    eventHandlers.forEach(handler -> handler.onUserOffline(uid, reason));
                }

                @Override
                public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                    eventHandlers.forEach(handler -> handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed));
                }

                @Override
                public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
                    eventHandlers.forEach(handler -> handler.onFirstRemoteAudioDecoded(uid, elapsed));
                }

                @Override
                public void onLastmileProbeResult(LastmileProbeResult result) {
                    eventHandlers.forEach(handler -> handler.onLastmileProbeResult(result));
                }

                @Override
                public void onLastmileQuality(int quality) {
                    eventHandlers.forEach(handler -> handler.onLastmileQuality(quality));
                }

                @Override
                public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
                    eventHandlers.forEach(handler -> handler.onNetworkQuality(uid, txQuality, rxQuality));
                }

                @Override
                public void onLocalVideoStats(LocalVideoStats stats) {
                    eventHandlers.forEach(handler -> handler.onLocalVideoStats(stats));
                }

                @Override
                public void onRtcStats(RtcStats stats) {
                    eventHandlers.forEach(handler -> handler.onRtcStats(stats));
                }

                @Override
                public void onRemoteAudioStats(RemoteAudioStats stats) {
                    eventHandlers.forEach(handler -> handler.onRemoteAudioStats(stats));
                }

                @Override
                public void onRemoteVideoStats(RemoteVideoStats stats) {
                    eventHandlers.forEach(handler -> handler.onRemoteVideoStats(stats));
                }
            });
        }
        return rtcEngine;
    }

    public EngineConfigLive engineConfig() {
        if (engineConfig == null) {
            // The SessionManager is built on the application context, and EngineConfigLive reads
            // it on every getChannelName call, so one instance serves every session.
            engineConfig = new EngineConfigLive(new SessionManager(this));
        }
        return engineConfig;
    }

    public StatsManager statsManager() {
        return statsManager;
    }

    public void registerEventHandler(EventHandler handler) {
        // The same handler added twice receives each callback twice, and removeEventHandler drops
        // only one of the copies.
        eventHandlers.add(handler);
    }

    public void removeEventHandler(EventHandler handler) {
        eventHandlers.remove(handler);
    }

    /** Starts the live-stream socket. */
    public void socketStartAutomatic() {
        // Each call delivers onStartCommand again; the service opens its socket only when it has
        // none.
        startService(new Intent(this, WebSocketsService.class));
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            // Built and started on first use, with a disk cache in the app's cache directory and
            // an HttpURLConnection-based network; start launches the threads that process
            // requests.
            requestQueue = new RequestQueue(new DiskBasedCache(getCacheDir()), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        requestQueue.add(request);
    }
}
