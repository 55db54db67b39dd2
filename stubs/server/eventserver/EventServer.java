/*
 * Stand-in for the event backend that the app talks to (the real server is another program).
 * One JDK HttpServer on 127.0.0.1: every endpoint under /api/ that the app posts to, the
 * event's images under /assets/ (small placeholder PNGs), the Mapbox Directions route call
 * under /directions/v5/ (mapbox_url), Agora's cloud recording under /v1/apps/ (agora_url), and the
 * live-stream socket on the next port. State lives in memory, seeded from data.json beside this folder;
 * each of these answers is computed from the request and that state, in the JSON shape the app parses.
 * /maps/api/staticmap (google_url points the app here) stands in for Google's static-map
 * renderer, which is not rebuilt: it keeps the markers asked for in the state and answers one
 * placeholder picture for every query.
 */
package eventserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class EventServer {

    /** The data file beside this program. */
    public static final Path DATA = Paths.get("stubs", "server", "data.json");
    private static final Path IMAGES = Paths.get("stubs", "server", "images");

    private final HttpServer http;
    private final LiveApi.Socket socket;
    private final Map<String, Function<Map<String, String>, JsonObject>> endpoints = new HashMap<>();
    /** The event's state: the data file as loaded, changed by the requests. */
    JsonObject data;

    public EventServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/assets/", this::image);
        http.createContext("/maps/api/staticmap", this::staticMap);
        http.createContext("/directions/v5/mapbox/", MapApi::route);
        http.createContext("/_state", exchange -> send(exchange, 200, "application/json", state().toString().getBytes(StandardCharsets.UTF_8)));
        http.createContext("/_reset", exchange -> {
            reset();
            send(exchange, 200, "application/json", "{\"success\":\"true\"}".getBytes(StandardCharsets.UTF_8));
        });
        on("getAdvertising", this::getAdvertising);
        new AgendaApi(this);
        new MeetingApi(this);
        new MapApi(this);
        LiveApi live = new LiveApi(this);
        http.createContext("/v1/apps/", live::recording);
        socket = new LiveApi.Socket(port() + 1);
    }

    /** Answers the endpoint /api/name. */
    void on(String name, Function<Map<String, String>, JsonObject> endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Serves on the port given as the first argument (8080 without one) until stopped. */
    public static void main(String[] args) throws IOException {
        EventServer server = new EventServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Event server on http://127.0.0.1:" + server.port() + "/");
    }

    public void start() {
        http.start();
        socket.start();
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        socket.stop();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** A copy of the current state. */
    public synchronized JsonObject state() {
        return data.deepCopy();
    }

    /** Back to the state of the data file. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(Files.readString(DATA)).getAsJsonObject();
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Function<Map<String, String>, JsonObject> endpoint = endpoints.get(name);
        if (endpoint == null) {
            send(exchange, 404, "application/json", failure("Unknown endpoint " + name).toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject answer;
        synchronized (this) {
            answer = endpoint.apply(params);
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = IMAGES.resolve(path.substring(path.lastIndexOf('/') + 1));
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The static street-map picture that the map list asks Google for; the markers asked for are kept. */
    private void staticMap(HttpExchange exchange) throws IOException {
        synchronized (this) {
            data.getAsJsonArray("static_map_markers").add(form(exchange.getRequestURI().getRawQuery()).get("markers"));
        }
        send(exchange, 200, "image/png", Files.readAllBytes(IMAGES.resolve("static_map.png")));
    }

    static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "true");
        return answer;
    }

    static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "false");
        answer.addProperty("message", message);
        return answer;
    }

    /** Checks the event id of a request against the event of the data file. */
    boolean ofEvent(Map<String, String> params) {
        return session("event_id").equals(params.get("event_id"));
    }

    /** Checks the event and the token of a request against the signed-in session. */
    boolean signedIn(Map<String, String> params) {
        return ofEvent(params) && session("token").equals(params.get("token"));
    }

    /** A value of the signed-in session of the data file. */
    String session(String key) {
        return data.getAsJsonObject("session").get(key).getAsString();
    }

    /** The date ("yyyy-MM-dd") of an entry's "day", counted from today. */
    static String date(JsonObject entry) {
        return LocalDate.now().plusDays(entry.get("day").getAsInt()).toString();
    }

    // Endpoints

    /** The header and footer ads of a menu of the event. */
    private JsonObject getAdvertising(Map<String, String> params) {
        if (!ofEvent(params)) {
            return failure("Unknown event");
        }
        JsonObject ads = new JsonObject();
        ads.add("header", new JsonArray());
        ads.add("footer", new JsonArray());
        for (JsonElement element : data.getAsJsonArray("advertising")) {
            JsonObject ad = element.getAsJsonObject();
            if (ad.get("menu_id").getAsString().equals(params.get("menu_id"))) {
                JsonObject entry = new JsonObject();
                entry.add("id", ad.get("id"));
                entry.add("image", ad.get("image"));
                entry.add("url", ad.get("url"));
                ads.getAsJsonArray(ad.get("position").getAsString()).add(entry);
            }
        }
        JsonObject answer = success();
        answer.add("data", ads);
        return answer;
    }
}
