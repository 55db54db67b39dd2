/*
 * Opens one OkHttp WebSocket to MyUrls.socket_url when started, parses each text frame as JSON and
 * turns it into an app-local broadcast through deliver. The socket belongs to the service
 * instance, so starting the service again reuses it, and onDestroy closes it. Binding returns a
 * binder whose getService hands back this instance.
 */
package com.TelmeRex.Socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.TelmeRex.Activity.LiveStreamActivity;
import com.TelmeRex.Util.MyUrls;
import com.TelmeRex.Util.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The live-stream socket. Each message a moderator sends for the open session becomes the in-app
 * broadcast the live-stream screen reads: {"event":"mute","status":"mute"|"unmute"} and
 * {"event":"live","is_live":true|false} (after setting the open screen's is_live) for a
 * broadcaster's screen only, and {"event":"link","id":…,"tv_live":…} for every screen.
 */
public class WebSocketsService extends Service {

    private final IBinder binder = new WebSocketsBinder();
    private WebSocket socket;

    public class WebSocketsBinder extends Binder {
        public WebSocketsService getService() {
            return WebSocketsService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts, such as from AppController.socketStartAutomatic, find the socket
        // already open and open no second one.
        if (socket == null) {
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(MyUrls.socket_url).build(), new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    try {
                        // A frame that is not valid JSON, or that lacks a key deliver reads with
                        // getString or getBoolean, throws JSONException and is dropped here.
                        deliver(new JSONObject(text));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // START_STICKY asks the system to restart the service after it is killed; the new instance
        // starts with no socket and opens a fresh one.
        return START_STICKY;
    }

    private void deliver(JSONObject message) throws JSONException {
        // The stored agenda id is read on each message, so once the user opens another session,
        // messages for the previous one are ignored.
        if (!message.optString("agenda_id").equals(new SessionManager(this).getAgenda_Id())) {
            return;
        }
        LiveStreamActivity screen = LiveStreamActivity.liveStreamActivity;
        // With no live-stream screen open the user counts as no broadcaster, so only "link"
        // messages get through.
        boolean broadcaster = screen != null && screen.isBroadcaster;
        Intent broadcast;
        switch (message.getString("event")) {
            case "mute":
                if (!broadcaster) {
                    return;
                }
                broadcast = new Intent("com.TelmeRex.muteBroadcasterupdate").putExtra("status", message.getString("status"));
                break;
            case "live":
                if (!broadcaster) {
                    return;
                }
                // is_live is set before the broadcast is sent, so a receiver that reads it sees
                // the new value.
                screen.is_live = message.getBoolean("is_live");
                broadcast = new Intent("com.TelmeRex.socketLiveStreamingLivePreviewBroadcast");
                break;
            case "link":
                broadcast = new Intent("com.TelmeRex.socketLiveStreamingLinkLive")
                        .putExtra("id", message.getString("id")).putExtra("tv_live", message.getString("tv_live"));
                break;
            default:
                return;
        }
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(broadcast.setPackage(getPackageName()));
    }

    @Override
    public void onDestroy() {
        if (socket != null) {
            // 1000 is the WebSocket normal-closure code.
            socket.close(1000, null);
        }
        super.onDestroy();
    }
}
