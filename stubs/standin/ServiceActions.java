/*
 * The stand-in server's property-service part: a community's service types (top level and the
 * children of a parent type), report/repair requests (events) sent with their photos, and the
 * user's own list of them. Uploaded photos are kept in the store and served back under
 * http://owner.example/uploads/event/ (uploads/valid/ for the owner check's proofs, uploads/visitor/
 * for the visitor permits' photos), beside the pictures that the data names (stubs/standin/uploads/).
 */
package standin;

import static standin.AccountActions.text;
import static standin.AccountActions.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ServiceActions {
    private ServiceActions() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.action("Get_Service_Home", request -> services(store, request.get("Community_id"), ""));

        server.action("Get_Service_List", request -> services(store, request.get("Community_id"), request.get("Parent_id")));

        server.action("Event_Sub", request -> {
            String userId = request.get("User_id");
            user(store, userId);
            JsonObject space = null;
            for (JsonObject row : store.table("user_spaces")) {
                if (text(row, "User_id").equals(userId) && text(row, "Space_id").equals(request.get("Space_id"))) {
                    space = row;
                }
            }
            if (space == null) {
                throw new StandInServer.Failure(30001, "请选择地址");
            }
            JsonObject type = type(store, request.get("Community_id"), request.get("Type_id"));
            if (type == null) {
                throw new StandInServer.Failure(30002, "该小区没有此服务项目");
            }
            if (request.get("Desc").trim().isEmpty()) {
                throw new StandInServer.Failure(30003, "请填写描述");
            }
            JsonObject event = new JsonObject();
            event.addProperty("Order_id", String.valueOf(store.nextId()));
            event.addProperty("User_id", userId);
            event.addProperty("Community_id", request.get("Community_id"));
            event.addProperty("Space_id", text(space, "Space_id"));
            event.addProperty("User_addr", text(space, "Space_name"));
            event.addProperty("Type_id", text(type, "Service_id"));
            event.addProperty("Type_name", text(type, "Service_name"));
            event.addProperty("Type_icon", text(type, "Service_pic"));
            event.addProperty("Event_title", request.get("Desc"));
            event.addProperty("Desc", request.get("Desc"));
            event.addProperty("Creat_time", System.currentTimeMillis() / 1000);
            event.addProperty("Start_time", Long.parseLong(request.get("Start_time")));
            event.addProperty("End_time", Long.parseLong(request.get("End_time")));
            event.addProperty("Event_pic", String.join(",", keep(store, "event", request)));
            event.addProperty("Status", 1);
            event.addProperty("Event_status", store.value("event_badges").getAsJsonObject().get("1").getAsString());
            store.table("events").add(event);
            return null;
        });

        server.action("My_Event_List", request -> {
            List<String> communities = new ArrayList<>();
            JsonElement ids = request.p.get("Community_id");
            if (ids != null && ids.isJsonArray()) {
                ids.getAsJsonArray().forEach(id -> communities.add(id.getAsString()));
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject row : store.table("events")) {
                if (text(row, "User_id").equals(request.get("User_id"))
                        && (communities.isEmpty() || communities.contains(text(row, "Community_id")))
                        && (request.get("Status").isEmpty() || text(row, "Status").equals(request.get("Status")))) {
                    mine.add(row);
                }
            }
            mine.sort(Comparator.comparingLong((JsonObject row) -> row.get("Creat_time").getAsLong())
                    .thenComparingLong(row -> Long.parseLong(text(row, "Order_id"))).reversed());
            int page = Math.max(1, Integer.parseInt(request.get("Page")));
            int size = Math.max(1, Integer.parseInt(request.get("Page_size")));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                list.add(mine.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.add("Event_List", list);
            reply.addProperty("Current_page", page);
            reply.addProperty("Page_count", (mine.size() + size - 1) / size);
            return reply;
        });

        serveUploads(server);
    }

    /** The service types under a parent ("" for the top level), with the community's open requests. */
    private static JsonObject services(Store store, String communityId, String parentId) {
        JsonArray types = store.select("service_types", row -> text(row, "Community_id").equals(communityId)
                && text(row, "Parent_id").equals(parentId));
        if (types.size() == 0) {
            return null;
        }
        JsonObject service = new JsonObject();
        service.addProperty("Processing_Count", store.select("events", row -> text(row, "Community_id").equals(communityId)
                && row.get("Status").getAsInt() == 1).size());
        service.add("Service_type", types);
        return service;
    }

    private static JsonObject type(Store store, String communityId, String serviceId) {
        for (JsonObject row : store.table("service_types")) {
            if (text(row, "Community_id").equals(communityId) && text(row, "Service_id").equals(serviceId)) {
                return row;
            }
        }
        return null;
    }

    /** Keeps the request's uploaded files; answers their addresses. */
    static List<String> keep(Store store, String kind, StandInServer.Request request) {
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
            String name = file.getKey();
            int dot = name.lastIndexOf('.');
            String path = "/uploads/" + kind + "/" + store.nextId() + (dot < 0 ? "" : name.substring(dot));
            JsonObject upload = new JsonObject();
            upload.addProperty("Path", path);
            upload.addProperty("Data", Base64.getEncoder().encodeToString(file.getValue()));
            store.table("uploads").add(upload);
            urls.add("http://owner.example" + path);
        }
        return urls;
    }

    /** Serves the uploads back under /uploads/, and the pictures that the data names from stubs/standin/uploads/. */
    private static void serveUploads(StandInServer server) {
        server.route("/uploads/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            JsonObject upload;
            synchronized (server.store) {
                upload = server.store.find("uploads", "Path", path);
            }
            if (upload != null) {
                StandInServer.reply(exchange, 200, "image/jpeg", Base64.getDecoder().decode(upload.get("Data").getAsString()));
            } else {
                StandInServer.file(exchange, server.store.folder.resolve(path.substring(1)),
                        path.endsWith(".png") ? "image/png" : "image/jpeg");
            }
        });
    }
}
