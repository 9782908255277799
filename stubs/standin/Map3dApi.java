/*
 * The stand-in's map server for the 3D map (host map3d.example, paths /map3d/*): serves each floor
 * of the buildings in map3d/<buildId>.json as its map file, and answers searches, place details
 * and routes from the same data.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

final class Map3dApi {
    private static final String[] CONNECTORS = {"扶梯", "电梯", "楼梯"};

    private final StandInServer server;

    private Map3dApi(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        Map3dApi api = new Map3dApi(server);
        server.route("/map3d/map", api::map);
        server.route("/map3d/search", api::search);
        server.route("/map3d/poi", api::poi);
        server.route("/map3d/route", api::route);
    }

    /** The map file of one floor: the floor's object of the building file. */
    private void map(HttpExchange exchange) throws IOException {
        StandInServer.Request request = StandInServer.request(exchange);
        JsonObject floor = floor(building(request.get("buildid")), request.get("floor"));
        if (floor == null) {
            StandInServer.reply(exchange, 404, "text/plain", "no such floor".getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.reply(exchange, 200, "application/octet-stream", floor.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The named shapes of every floor whose name holds the keywords. */
    private void search(HttpExchange exchange) throws IOException {
        StandInServer.Request request = StandInServer.request(exchange);
        String buildId = request.get("buildid");
        String keywords = request.get("keywords");
        JsonObject building = building(buildId);
        JsonObject result = new JsonObject();
        JsonArray pois = new JsonArray();
        if (building == null) {
            result.addProperty("error_code", 1);
        } else {
            result.addProperty("error_code", 0);
            for (JsonElement f : building.getAsJsonArray("floors")) {
                for (JsonElement s : f.getAsJsonObject().getAsJsonArray("shapes")) {
                    String name = s.getAsJsonObject().get("name").getAsString();
                    if (!name.isEmpty() && !keywords.isEmpty() && name.contains(keywords)) {
                        pois.add(poi(buildId, f.getAsJsonObject(), s.getAsJsonObject()));
                    }
                }
            }
        }
        result.add("poilist", pois);
        server.json(exchange, result);
    }

    /** The shape with that number on that floor. */
    private void poi(HttpExchange exchange) throws IOException {
        StandInServer.Request request = StandInServer.request(exchange);
        String buildId = request.get("buildid");
        JsonObject floor = floor(building(buildId), request.get("floor"));
        JsonObject result = new JsonObject();
        result.addProperty("error_code", 1);
        if (floor != null) {
            for (JsonElement s : floor.getAsJsonArray("shapes")) {
                if (String.valueOf(s.getAsJsonObject().get("id").getAsInt()).equals(request.get("poino"))) {
                    result.addProperty("error_code", 0);
                    result.add("poi", poi(buildId, floor, s.getAsJsonObject()));
                }
            }
        }
        server.json(exchange, result);
    }

    /**
     * A route from "from" through "via" to "to": straight legs along the x then the y axis; a floor
     * change goes through the nearest stairs, escalator or lift (lifts alone with avoidStairs) and
     * comes out at the one of the other floor nearest to it. Error code 1 when there is none.
     */
    private void route(HttpExchange exchange) throws IOException {
        StandInServer.Request request = StandInServer.request(exchange);
        JsonObject building = building(request.p.has("buildid") ? request.p.get("buildid").getAsString() : "");
        boolean avoidStairs = request.p.has("avoidStairs") && request.p.get("avoidStairs").getAsBoolean();
        List<JsonObject> stops = new ArrayList<>();
        stops.add(request.p.getAsJsonObject("from"));
        if (request.p.has("via") && request.p.get("via").isJsonArray()) {
            for (JsonElement v : request.p.getAsJsonArray("via")) {
                stops.add(v.getAsJsonObject());
            }
        }
        stops.add(request.p.getAsJsonObject("to"));
        JsonObject result = new JsonObject();
        List<JsonObject> points = new ArrayList<>();
        boolean ok = building != null && !stops.contains(null);
        if (ok) {
            points.add(point(stops.get(0)));
        }
        for (int i = 1; ok && i < stops.size(); i++) {
            JsonObject a = point(stops.get(i - 1));
            JsonObject b = point(stops.get(i));
            if (!floorOf(a).equals(floorOf(b))) {
                JsonObject exit = nearestConnector(floor(building, floorOf(a)), a, avoidStairs);
                JsonObject entry = exit == null ? null
                        : nearestConnector(floor(building, floorOf(b)), exit, avoidStairs);
                if (entry == null) {
                    ok = false;
                    break;
                }
                exit.addProperty("important", true);
                walk(points, exit);
                points.add(entry);
            }
            walk(points, b);
        }
        if (!ok) {
            result.addProperty("error_code", 1);
            server.json(exchange, result);
            return;
        }
        // turns on one floor are key points: action 2 right, 5 left (y points up)
        for (int i = 1; i + 1 < points.size(); i++) {
            JsonObject p = points.get(i - 1), q = points.get(i), r = points.get(i + 1);
            if (floorOf(p).equals(floorOf(q)) && floorOf(q).equals(floorOf(r))) {
                double cross = (x(q) - x(p)) * (y(r) - y(q)) - (y(q) - y(p)) * (x(r) - x(q));
                if (cross != 0) {
                    q.addProperty("action", cross > 0 ? 5 : 2);
                    q.addProperty("important", true);
                }
            }
        }
        JsonArray list = new JsonArray();
        double total = 0;
        for (JsonObject p : points) {
            total += p.get("distance").getAsDouble();
            list.add(p);
        }
        result.addProperty("error_code", 0);
        result.addProperty("distance", total);
        result.add("pointlist", list);
        server.json(exchange, result);
    }

    /** Goes from the last point to the target: along x, then along y. */
    private static void walk(List<JsonObject> points, JsonObject target) {
        JsonObject last = points.get(points.size() - 1);
        if (x(last) != x(target) && y(last) != y(target)) {
            JsonObject corner = target.deepCopy();
            corner.addProperty("x", x(target));
            corner.addProperty("y", y(last));
            corner.addProperty("aroundPoiName", last.get("aroundPoiName").getAsString());
            add(points, corner);
        }
        add(points, target);
    }

    private static void add(List<JsonObject> points, JsonObject p) {
        JsonObject last = points.get(points.size() - 1);
        p.addProperty("distance", Math.round(Math.hypot(x(p) - x(last), y(p) - y(last)) * 1000));
        points.add(p);
    }

    private static JsonObject nearestConnector(JsonObject floor, JsonObject near, boolean liftsOnly) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        if (floor == null) {
            return null;
        }
        for (JsonElement s : floor.getAsJsonArray("shapes")) {
            String name = s.getAsJsonObject().get("name").getAsString();
            boolean connector = false;
            for (String c : CONNECTORS) {
                connector |= name.contains(c) && (!liftsOnly || c.equals("电梯"));
            }
            if (connector) {
                JsonObject p = point(poi("", floor, s.getAsJsonObject()));
                double d = Math.hypot(x(p) - x(near), y(p) - y(near));
                if (d < bestDistance) {
                    bestDistance = d;
                    best = p;
                }
            }
        }
        return best;
    }

    /** A route point at a place: x, y in metres, its floor and name. */
    private static JsonObject point(JsonObject poi) {
        if (poi == null) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.addProperty("x", poi.get("x").getAsFloat());
        p.addProperty("y", poi.get("y").getAsFloat());
        p.addProperty("floor", poi.get("floor").getAsString());
        p.addProperty("distance", 0);
        p.addProperty("action", 0);
        p.addProperty("important", false);
        p.addProperty("aroundPoiName", poi.has("name") ? poi.get("name").getAsString() : "");
        return p;
    }

    /** A shape as the app's POI: centre in metres, y as in the file (at or below 0). */
    private static JsonObject poi(String buildId, JsonObject floor, JsonObject shape) {
        JsonObject center = shape.getAsJsonObject("center");
        JsonObject poi = new JsonObject();
        poi.addProperty("poiNo", shape.get("id").getAsInt());
        poi.addProperty("name", shape.get("name").getAsString());
        poi.addProperty("buildId", buildId);
        poi.addProperty("floor", floor.get("floor").getAsString());
        poi.addProperty("x", center.get("x").getAsInt() / 1000f);
        poi.addProperty("y", center.get("y").getAsInt() / 1000f);
        poi.addProperty("classid", String.valueOf(shape.get("level").getAsInt()));
        poi.addProperty("type", shape.get("type").getAsInt());
        return poi;
    }

    private static String floorOf(JsonObject p) {
        return p.get("floor").getAsString();
    }

    private static double x(JsonObject p) {
        return p.get("x").getAsDouble();
    }

    private static double y(JsonObject p) {
        return p.get("y").getAsDouble();
    }

    private JsonObject building(String buildId) throws IOException {
        Path file = server.store.folder.resolve("map3d").resolve(buildId + ".json");
        if (buildId.isEmpty() || buildId.contains("/") || !Files.exists(file)) {
            return null;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject floor(JsonObject building, String name) {
        if (building != null) {
            for (JsonElement f : building.getAsJsonArray("floors")) {
                if (f.getAsJsonObject().get("floor").getAsString().equals(name)) {
                    return f.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
