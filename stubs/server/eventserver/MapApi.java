/*
 * Part of the stand-in event backend (see EventServer): the map details, and the Mapbox
 * Directions route call (mapbox_url points the app here). A route is computed from its two
 * points and the profile: the great-circle distance, stretched for roads, at the profile's speed.
 */
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

final class MapApi {

    private final EventServer server;

    MapApi(EventServer server) {
        this.server = server;
        server.on("get_MapDetail", this::mapDetail);
        server.on("get_MapDetailUid", this::mapDetail);
    }

    /** A map's details and its floor-plan areas; a map without details answers empty lists. */
    private JsonObject mapDetail(Map<String, String> params) {
        if (!server.signedIn(params)) {
            return EventServer.failure("Invalid token");
        }
        JsonObject maps = server.data.getAsJsonObject("map_detail");
        if (!maps.has(params.get("map_id"))) {
            return EventServer.failure("Map not found");
        }
        JsonObject answer = EventServer.success();
        answer.add("data", maps.get(params.get("map_id")));
        return answer;
    }

    /** Meters per second of each Directions profile. */
    private static double speed(String profile) {
        switch (profile) {
            case "walking":
                return 1.4;
            case "cycling":
                return 4.5;
            default:
                return 11.0;
        }
    }

    /** /directions/v5/mapbox/{profile}/{lng,lat;lng,lat} */
    static void route(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String query = exchange.getRequestURI().getQuery();
        // Any query that contains access_token=pk. is let through; Mapbox itself checks the token
        // and answers 401 to one it does not know.
        if (path.length < 6 || query == null || !query.contains("access_token=pk.")) {
            EventServer.send(exchange, 401, "application/json",
                    "{\"message\":\"Not Authorized - Invalid Token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String profile = path[4];
        // Only the first two coordinates are read, while Mapbox routes through every coordinate
        // given and returns one leg between each pair.
        String[] ends = path[5].split(";");
        Point from = point(ends[0]);
        Point to = point(ends[1]);
        double distance = Math.round(1.3 * haversine(from, to) * 10) / 10.0;
        double duration = Math.round(distance / speed(profile) * 10) / 10.0;

        JsonObject leg = new JsonObject();
        leg.addProperty("distance", distance);
        leg.addProperty("duration", duration);
        leg.addProperty("summary", profile);
        leg.add("steps", new JsonArray());
        JsonObject route = new JsonObject();
        route.addProperty("distance", distance);
        route.addProperty("duration", duration);
        route.addProperty("weight", duration);
        route.addProperty("weight_name", "routability");
        // The geometry is always polyline6, whatever the geometries parameter asks for; Mapbox
        // gives precision-5 polyline by default.
        route.addProperty("geometry", PolylineUtils.encode(Arrays.asList(from, to), 6));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "Ok");
        answer.add("routes", routes);
        // Waypoints stay empty here, while Mapbox returns one snapped waypoint for each input
        // coordinate.
        answer.add("waypoints", new JsonArray());
        answer.addProperty("uuid", UUID.nameUUIDFromBytes(exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8)).toString());
        EventServer.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Point point(String lngLat) {
        String[] parts = lngLat.split(",");
        return Point.fromLngLat(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    private static double haversine(Point a, Point b) {
        double dLat = Math.toRadians(b.latitude() - a.latitude());
        double dLng = Math.toRadians(b.longitude() - a.longitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude()))
                * Math.cos(Math.toRadians(b.latitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }
}
