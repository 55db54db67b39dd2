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
import java.util.ArrayList;
import java.util.List;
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

    /**
     * A broadcaster reports the uid the video service gave it, which replaces its earlier uid in
     * the session; it takes the flags set for the user, and the user becomes one of the session's
     * broadcasters (not live) unless it is one already.
     */
    private JsonObject updateUId(Map<String, String> params) {
        if (!server.ofEvent(params)) {
            return EventServer.failure("Unknown event");
        }
        String agenda = params.get("agenda_id");
        String userId = params.get("user_id");
        JsonObject user = new JsonObject();
        user.addProperty("agenda_id", agenda);
        user.addProperty("user_id", userId);
        JsonObject flags = live().getAsJsonObject("user_flags");
        if (flags.has(userId)) {
            flags.getAsJsonObject(userId).entrySet().forEach(flag -> user.add(flag.getKey(), flag.getValue()));
        }
        JsonObject uids = live().getAsJsonObject("uids");
        uids.entrySet().removeIf(entry -> entry.getValue().getAsJsonObject().get("agenda_id").getAsString().equals(agenda)
                && entry.getValue().getAsJsonObject().get("user_id").getAsString().equals(userId));
        uids.add(params.get("uid"), user);
        if (broadcasters(agenda).stream().noneMatch(broadcaster -> broadcaster.get("broadcasterId").getAsString().equals(userId))) {
            JsonObject broadcaster = new JsonObject();
            broadcaster.addProperty("agenda_id", agenda);
            broadcaster.addProperty("broadcasterId", userId);
            broadcaster.addProperty("isLive", "0");
            live().getAsJsonArray("broadcasters").add(broadcaster);
        }
        return EventServer.success();
    }

    /** The broadcasters of a session. */
    private List<JsonObject> broadcasters(String agenda) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : live().getAsJsonArray("broadcasters")) {
            if (element.getAsJsonObject().get("agenda_id").getAsString().equals(agenda)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** The broadcasters of a green-room session, live ("1") or not ("0"), and its moderator links. */
    private JsonObject checkBroadcaster(Map<String, String> params) {
        if (!server.ofEvent(params)) {
            return EventServer.failure("Unknown event");
        }
        String agenda = params.get("agenda_id");
        JsonArray isLive = new JsonArray();
        broadcasters(agenda).forEach(isLive::add);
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

    /**
     * What a remote uid of a channel ("<agenda>", "<agenda>_live" or "<agenda>_preview") is: live,
     * preview, a video link or a screen share. A uid that no broadcaster of the session reported
     * fails, with the bare uid as its data.
     */
    private JsonObject checkBroadcasterByUid(Map<String, String> params) {
        if (!server.ofEvent(params)) {
            return EventServer.failure("Unknown event");
        }
        JsonObject uids = live().getAsJsonObject("uids");
        String uid = params.get("uid");
        String agenda = params.get("channel_name").split("_")[0];
        if (!uids.has(uid) || !uids.getAsJsonObject(uid).get("agenda_id").getAsString().equals(agenda)) {
            JsonObject answer = EventServer.failure("Unknown uid");
            answer.addProperty("data", Long.parseLong(uid));
            return answer;
        }
        JsonObject user = uids.getAsJsonObject(uid);
        JsonObject entry = new JsonObject();
        entry.addProperty("preview_uid", Long.parseLong(uid));
        for (String flag : new String[]{"is_live", "is_preview", "screen_share", "is_video_link"}) {
            entry.addProperty(flag, user.has(flag) ? user.get(flag).getAsString() : "0");
        }
        JsonArray data = new JsonArray();
        data.add(entry);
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
     * .../sid/{sid}/mode/mix/stop and .../updateLayout, with Basic authorisation. Each acquired
     * resource keeps its cname and uid: start, stop and updateLayout must carry the same, and a
     * request on an unknown resource or recording, or with another cname or uid, gets 404.
     */
    void recording(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Any credentials after "Basic " pass here; Agora accepts only the project's customer ID
        // and secret.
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
            JsonObject resources = live().getAsJsonObject("resources");
            JsonObject recordings = live().getAsJsonObject("recordings");
            if (action.equals("acquire")) {
                String resourceId = UUID.randomUUID().toString();
                JsonObject resource = new JsonObject();
                resource.add("cname", body.get("cname"));
                resource.add("uid", body.get("uid"));
                resources.add(resourceId, resource);
                answer.addProperty("resourceId", resourceId);
            } else {
                String resourceId = path[6];
                String sid = action.equals("start") ? UUID.randomUUID().toString().replace("-", "") : path[8];
                JsonObject resource = resources.has(resourceId) ? resources.getAsJsonObject(resourceId) : null;
                JsonObject recording = recordings.has(sid) ? recordings.getAsJsonObject(sid) : null;
                boolean known = resource != null && resource.get("cname").equals(body.get("cname"))
                        && resource.get("uid").equals(body.get("uid"))
                        && (action.equals("start") || recording != null && recording.get("resourceId").getAsString().equals(resourceId)
                        && recording.get("running").getAsBoolean());
                if (!known) {
                    status = 404;
                    answer.addProperty("code", 404);
                    answer.addProperty("reason", "No recording of resource " + resourceId + " for this cname and uid");
                } else {
                    if (action.equals("start")) {
                        // Only the bookkeeping is kept and nothing is recorded, where Agora's
                        // start records the channel to the storage that the request names.
                        recording = new JsonObject();
                        recording.addProperty("resourceId", resourceId);
                        recording.add("cname", body.get("cname"));
                        recording.addProperty("running", true);
                        recordings.add(sid, recording);
                    } else if (action.equals("stop")) {
                        // Agora's stop answer also lists the recorded files; here it has none.
                        recording.addProperty("running", false);
                    } else {
                        recording.add("layout", body.get("clientRequest"));
                    }
                    answer.addProperty("resourceId", resourceId);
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
