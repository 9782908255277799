/*
 * The stand-in server's part for the indoor map module (com.qualatra.net, base URL
 * CommonUtil.API_URL = http://api.indoor.example/indoor): the POST actions mapVersion, ibeacons,
 * pushmessages, uploadWifiLocation and get-realtime-heatmap (JSON bodies whatever their content
 * type says), and the downloads they point to: the map, fingerprint and style archives of a
 * building, zipped from the folders under stubs/standin/indoor/ (each fingerprint .dat file goes
 * into its own password .pkg archive, as the locating core reads them), and a heat map PNG drawn
 * from the uploaded positions.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

final class IndoorApi {
    private static final String BASE = "/indoor/";
    private static final String HOST = "http://api.indoor.example";
    /** Password of the fingerprint packages (the locating core's Acore.XXX). */
    private static final char[] PKG_PASSWORD = "LocalLocateCore".toCharArray();

    private final StandInServer server;
    private final Path folder;
    private final JsonObject data;

    private IndoorApi(StandInServer server) throws IOException {
        this.server = server;
        this.folder = server.store.folder.resolve("indoor");
        this.data = JsonParser.parseString(Files.readString(folder.resolve("buildings.json"))).getAsJsonObject();
    }

    static void register(StandInServer server) {
        try {
            IndoorApi api = new IndoorApi(server);
            server.route(BASE, api::serve);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(BASE.length());
        if (name.startsWith("data/")) {
            download(exchange, name.substring("data/".length()));
            return;
        }
        String body = new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject reply;
        synchronized (server.store) {
            switch (name) {
                case "mapVersion":
                    reply = mapVersion(request);
                    break;
                case "ibeacons":
                    reply = new JsonObject();
                    reply.add("beacons", newer("beacons", request.get("indoorid").getAsString(), request));
                    break;
                case "pushmessages":
                    reply = new JsonObject();
                    reply.addProperty("maxpushnum", "10");
                    reply.add("messages", newer("pushmessages", request.get("indoorid").getAsString(), request));
                    break;
                case "uploadWifiLocation":
                    reply = new JsonObject();
                    server.store.table("indoorLocations").add(request);
                    break;
                case "get-realtime-heatmap":
                    reply = heatMap(request);
                    break;
                default:
                    StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
                    return;
            }
        }
        if (!reply.has("returnCode")) {
            reply.addProperty("returnCode", 0);
            reply.addProperty("message", "ok");
        }
        server.json(exchange, reply);
    }

    private JsonObject building(String indoorId) {
        for (JsonElement b : data.getAsJsonArray("buildings")) {
            if (b.getAsJsonObject().get("indoorId").getAsString().equals(indoorId)) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("returnCode", 1);
        reply.addProperty("message", message);
        return reply;
    }

    /** Latest versions and where to fetch them; the style archive only when its MD5 differs. */
    private JsonObject mapVersion(JsonObject request) throws IOException {
        String id = request.get("indoorId").getAsString();
        JsonObject b = building(id);
        if (b == null) {
            return failure("no map of building " + id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("indoorId", b.get("indoorId").getAsInt());
        reply.addProperty("mapver", b.get("mapver").getAsString());
        reply.addProperty("wifiver", b.get("wifiver").getAsString());
        reply.addProperty("min_scale", b.get("min_scale").getAsDouble());
        reply.addProperty("max_scale", b.get("max_scale").getAsDouble());
        reply.addProperty("mid", "");
        reply.addProperty("fmtGeoVer", request.has("fmtGeoVer") ? request.get("fmtGeoVer").getAsString() : "");
        reply.addProperty("fmtWifiVer", request.has("fmtWifiVer") ? request.get("fmtWifiVer").getAsString() : "");
        reply.addProperty("mapurl", HOST + BASE + "data/map/" + id + ".zip");
        reply.addProperty("geoSize", archive("map", id).length);
        reply.addProperty("wifiurl", HOST + BASE + "data/wifi/" + id + ".zip");
        reply.addProperty("wifiSize", archive("wifi", id).length);
        byte[] style = archive("style", id);
        String md5 = md5(style);
        reply.addProperty("stylemd5", md5);
        reply.addProperty("styleSize", style.length);
        if (!md5.equals(request.has("stylemd5") ? request.get("stylemd5").getAsString() : "")) {
            reply.addProperty("styleurl", HOST + BASE + "data/style/" + id + ".zip");
        }
        return reply;
    }

    /** Rows of the building changed after the client's lasttime. */
    private JsonArray newer(String table, String indoorId, JsonObject request) {
        long lasttime = request.has("lasttime") ? request.get("lasttime").getAsLong() : 0;
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            JsonObject r = row.getAsJsonObject();
            if (r.get("indoorid").getAsString().equals(indoorId) && r.get("lasttime").getAsLong() > lasttime) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** The building's box and the URL of a heat map of the positions uploaded on that floor. */
    private JsonObject heatMap(JsonObject request) {
        String id = request.get("indoorId").getAsString();
        JsonObject b = building(id);
        if (b == null) {
            return failure("no map of building " + id);
        }
        JsonObject reply = new JsonObject();
        for (String key : new String[] {"xMin", "yMin", "xMax", "yMax"}) {
            reply.add(key, b.get(key));
        }
        reply.addProperty("image", HOST + BASE + "data/heatmap/" + id + "/" + request.get("floor").getAsString() + ".png");
        reply.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
        return reply;
    }

    private void download(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        byte[] body;
        if (parts.length == 2 && parts[1].endsWith(".zip")) {
            body = archive(parts[0], parts[1].substring(0, parts[1].length() - 4));
        } else if (parts.length == 3 && parts[0].equals("heatmap") && parts[2].endsWith(".png")) {
            body = heatMapImage(parts[1], parts[2].substring(0, parts[2].length() - 4));
        } else {
            body = null;
        }
        if (body == null) {
            StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            StandInServer.reply(exchange, 200, "application/octet-stream", body);
        }
    }

    /** A building's folder of one kind (map, wifi, style) as a zip; null when there is none. */
    private byte[] archive(String kind, String indoorId) throws IOException {
        Path root = folder.resolve(kind).resolve(indoorId);
        if (!indoorId.matches("\\d+") || !Files.isDirectory(root)) {
            return null;
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(path -> !path.equals(root)).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path file : files) {
                String entry = root.relativize(file).toString().replace('\\', '/');
                boolean isFolder = Files.isDirectory(file);
                byte[] content = isFolder ? new byte[0] : Files.readAllBytes(file);
                if (isFolder) {
                    entry += "/";
                }
                if (kind.equals("wifi") && entry.endsWith(".dat")) {
                    content = pkg(file.getFileName().toString(), content);
                    entry = entry.substring(0, entry.length() - 4) + ".pkg";
                }
                ZipParameters parameters = new ZipParameters();
                parameters.setFileNameInZip(entry);
                parameters.setLastModifiedFileTime(315619200000L);
                zip.putNextEntry(parameters);
                zip.write(content);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** One fingerprint file in a password archive. */
    private static byte[] pkg(String name, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out, PKG_PASSWORD)) {
            ZipParameters parameters = new ZipParameters();
            parameters.setFileNameInZip(name);
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
            zip.putNextEntry(parameters);
            zip.write(content);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** 32 x 32 cells over the building's box, redder where more uploaded positions on the floor fall. */
    private byte[] heatMapImage(String indoorId, String floor) throws IOException {
        JsonObject b;
        List<double[]> points = new ArrayList<>();
        synchronized (server.store) {
            b = building(indoorId);
            if (b == null) {
                return null;
            }
            for (JsonObject upload : server.store.table("indoorLocations")) {
                if (!upload.get("indoorId").getAsString().equals(indoorId) || !upload.has("records")) {
                    continue;
                }
                for (JsonElement record : upload.getAsJsonArray("records")) {
                    JsonArray r = record.getAsJsonArray();
                    if (r.get(2).getAsString().equals(floor)) {
                        points.add(new double[] {r.get(0).getAsDouble(), r.get(1).getAsDouble()});
                    }
                }
            }
        }
        double x0 = mercatorX(b.get("xMin").getAsDouble());
        double y0 = mercatorY(b.get("yMin").getAsDouble());
        double x1 = mercatorX(b.get("xMax").getAsDouble());
        double y1 = mercatorY(b.get("yMax").getAsDouble());
        int[][] counts = new int[32][32];
        for (double[] p : points) {
            int cx = (int) ((p[0] - x0) / (x1 - x0) * 32);
            int cy = (int) ((y1 - p[1]) / (y1 - y0) * 32);
            if (cx >= 0 && cx < 32 && cy >= 0 && cy < 32) {
                counts[cy][cx]++;
            }
        }
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                int alpha = Math.min(255, counts[y][x] * 64);
                image.setRGB(x, y, alpha << 24 | 0xFF0000);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static double mercatorX(double lon) {
        return lon * 20037508.34 / 180;
    }

    private static double mercatorY(double lat) {
        return Math.log(Math.tan((90 + lat) * Math.PI / 360)) / (Math.PI / 180) * 20037508.34 / 180;
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
