/*
 * Part of the stand-in event backend (see EventServer): the live-stream endpoints (who is live in
 * each session, the broadcasters' uids and flags, mutes, watch and tracking times), Agora's
 * cloud-recording REST calls (agora_url points the app here), and the live-stream socket on the
 * port after the server's, which passes a moderator's message on to the other connected apps.
 */
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

final class LiveApi {

    private final EventServer server;

    LiveApi(EventServer server) {
        this.server = server;
        server.on("updateUId", this::updateUId);
        server.on("checkBroadcaster", this::checkBroadcaster);
        server.on("checkBroadcasterByUid", this::checkBroadcasterByUid);
        server.on("muteBroadcaster", this::muteBroadcaster);
        server.on("addTimeAgenda", params -> record("watch_times", params));
        server.on("getSavesessionTracking", params -> record("tracking", params));
    }

    private JsonObject live() {
        return server.data.getAsJsonObject("live");
    }

    /** A broadcaster reports the uid the video service gave it; it takes the flags set for the user. */
    private JsonObject updateUId(Map<String, String> params) {
        if (!server.ofEvent(params)) {
            return EventServer.failure("Unknown event");
        }
        JsonObject user = new JsonObject();
        user.addProperty("agenda_id", params.get("agenda_id"));
        user.addProperty("user_id", params.get("user_id"));
        JsonObject flags = live().getAsJsonObject("user_flags");
        if (flags.has(params.get("user_id"))) {
            flags.getAsJsonObject(params.get("user_id")).entrySet().forEach(flag -> user.add(flag.getKey(), flag.getValue()));
        }
        live().getAsJsonObject("uids").add(params.get("uid"), user);
        return EventServer.success();
    }

    /** Who is live in a green-room session, and the session's moderator links. */
    private JsonObject checkBroadcaster(Map<String, String> params) {
        if (!server.ofEvent(params)) {
            return EventServer.failure("Unknown event");
        }
        String agenda = params.get("agenda_id");
        JsonArray isLive = new JsonArray();
        for (JsonElement element : live().getAsJsonArray("broadcasters")) {
            JsonObject broadcaster = element.getAsJsonObject();
            if (broadcaster.get("agenda_id").getAsString().equals(agenda) && broadcaster.get("isLive").getAsString().equals("1")) {
                isLive.add(broadcaster);
            }
        }
        JsonArray all = new JsonArray();
        JsonArray liveLinks = new JsonArray();
        for (JsonElement element : live().getAsJsonArray("moderator_links")) {
            JsonObject link = element.getAsJsonObject();
            if (link.get("agenda_id").getAsString().equals(agenda)) {
                all.add(link);
                if (link.get("is_live").getAsString().equals("1")) {
                    liveLinks.add(link);
                }
            }
        }
        JsonObject answer = EventServer.success();
        answer.add("is_live", isLive);
        answer.add("is_moderator_link_live", liveLinks);
        answer.add("all_link", all);
        return answer;
    }

    /** What a remote uid of a channel is: live, preview, a video link or a screen share. */
    private JsonObject checkBroadcasterByUid(Map<String, String> params) {
        JsonObject uids = live().getAsJsonObject("uids");
        JsonArray data = new JsonArray();
        if (server.ofEvent(params) && uids.has(params.get("uid"))) {
            JsonObject user = uids.getAsJsonObject(params.get("uid"));
            JsonObject entry = new JsonObject();
            entry.addProperty("preview_uid", Long.parseLong(params.get("uid")));
            for (String flag : new String[]{"is_live", "is_preview", "screen_share", "is_video_link"}) {
                entry.addProperty(flag, user.has(flag) ? user.get(flag).getAsString() : "0");
            }
            data.add(entry);
        }
        JsonObject answer = EventServer.success();
        answer.add("data", data);
        return answer;
    }

    /** A broadcaster mutes ("1") or unmutes ("0") its microphone. */
    private JsonObject muteBroadcaster(Map<String, String> params) {
        JsonObject uids = live().getAsJsonObject("uids");
        if (!server.ofEvent(params) || !uids.has(params.get("uid"))) {
            return EventServer.failure("Unknown broadcaster");
        }
        uids.getAsJsonObject(params.get("uid")).addProperty("muted", params.get("mute_status"));
        return EventServer.success();
    }

    /** Keeps a reported time (watch time or session tracking). */
    private JsonObject record(String list, Map<String, String> params) {
        if (!server.ofEvent(params)) {
            return EventServer.failure("Unknown event");
        }
        JsonObject entry = new JsonObject();
        params.forEach(entry::addProperty);
        live().getAsJsonArray(list).add(entry);
        return EventServer.success();
    }

    /**
     * /v1/apps/{app id}/cloud_recording/acquire, .../resourceid/{id}/mode/mix/start,
     * .../sid/{sid}/mode/mix/stop and .../updateLayout, with Basic authorisation.
     */
    void recording(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            EventServer.send(exchange, 401, "application/json", "{\"message\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        String action = path[path.length - 1];
        JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        int status = 200;
        synchronized (server) {
            JsonObject recordings = live().getAsJsonObject("recordings");
            if (action.equals("acquire")) {
                answer.addProperty("resourceId", UUID.randomUUID().toString());
            } else if (action.equals("start")) {
                String sid = UUID.randomUUID().toString().replace("-", "");
                JsonObject recording = new JsonObject();
                recording.add("cname", body.get("cname"));
                recording.addProperty("running", true);
                recordings.add(sid, recording);
                answer.addProperty("resourceId", path[6]);
                answer.addProperty("sid", sid);
            } else {
                String sid = path[8];
                if (!recordings.has(sid) || !recordings.getAsJsonObject(sid).get("running").getAsBoolean()) {
                    status = 404;
                    answer.addProperty("code", 404);
                    answer.addProperty("reason", "No recording " + sid);
                } else {
                    if (action.equals("stop")) {
                        recordings.getAsJsonObject(sid).addProperty("running", false);
                    } else {
                        recordings.getAsJsonObject(sid).add("layout", body.get("clientRequest"));
                    }
                    answer.addProperty("resourceId", path[6]);
                    answer.addProperty("sid", sid);
                }
            }
        }
        answer.add("cname", body.get("cname"));
        answer.add("uid", body.get("uid"));
        EventServer.send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The socket: what one app sends (a moderator's message) goes on to every other app. */
    static final class Socket extends WebSocketServer {

        Socket(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket connection, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket sender, String message) {
            for (WebSocket connection : getConnections()) {
                if (connection != sender) {
                    connection.send(message);
                }
            }
        }

        @Override
        public void onError(WebSocket connection, Exception error) {
        }

        @Override
        public void onStart() {
        }
    }
}
