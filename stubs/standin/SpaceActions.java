/*
 * The stand-in server's spaces part: community search, each community's space tree (building, unit,
 * room), the spaces a user has added (the default one is the user's current community and space),
 * and the owner check: a proof photo sent for a space puts it under review (Address_valid_status 3).
 */
package standin;

import static standin.AccountActions.text;
import static standin.AccountActions.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SpaceActions {
    private SpaceActions() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.action("Get_Community_List", request -> {
            String keyword = request.get("Keyword");
            JsonArray found = new JsonArray();
            for (JsonObject community : store.table("communities")) {
                String name = text(community, "Community_name");
                if (!keyword.isEmpty() && !name.contains(keyword) && !text(community, "Address").contains(keyword)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("Community_id", text(community, "Community_id"));
                row.addProperty("Community_name", name);
                row.addProperty("Address", text(community, "Address"));
                row.addProperty("Is_standard_community", isStandard(store, text(community, "Community_id")) ? 1 : 2);
                found.add(row);
            }
            return found;
        });

        server.action("Get_Child_Space", request -> {
            String communityId = request.get("Community_id");
            String parent = "community".equals(request.get("Space_type")) ? "" : request.get("Parent_id");
            return store.select("spaces", row -> text(row, "Community_id").equals(communityId)
                    && text(row, "Parent_id").equals(parent));
        });

        server.action("Reg_Space_List", request -> {
            String userId = request.get("User_id");
            String communityId = request.get("Community_id");
            JsonObject reply = new JsonObject();
            reply.add("Spaces", store.select("user_spaces", row -> text(row, "User_id").equals(userId)
                    && (communityId.isEmpty() || text(row, "Community_id").equals(communityId))));
            return reply;
        });

        server.action("Sub_User_Space", request -> {
            JsonObject user = user(store, request.get("User_id"));
            JsonObject community = store.find("communities", "Community_id", request.get("Community_id"));
            if (community == null) {
                throw new StandInServer.Failure(20001, "小区不存在");
            }
            String communityId = text(community, "Community_id");
            String communityName = text(community, "Community_name");
            String given = request.get("Space").trim();
            JsonObject space = new JsonObject();
            if ("1".equals(request.get("Type"))) {
                JsonObject node = store.find("spaces", "Space_id", given);
                if (node == null || !text(node, "Community_id").equals(communityId)
                        || store.find("spaces", "Parent_id", given) != null) {
                    throw new StandInServer.Failure(20002, "请选择到房间");
                }
                space.addProperty("Space_id", given);
                space.addProperty("Space_name", communityName + path(store, node));
                space.addProperty("Space_type", text(node, "Space_type"));
            } else {
                if (given.isEmpty()) {
                    throw new StandInServer.Failure(20003, "请填写地址");
                }
                space.addProperty("Space_id", "c" + store.nextId());
                space.addProperty("Space_name", communityName + given);
                space.addProperty("Space_type", "custom");
            }
            String userId = text(user, "user_id");
            for (JsonObject row : spacesOf(store, userId)) {
                if (text(row, "Space_id").equals(text(space, "Space_id"))) {
                    throw new StandInServer.Failure(20004, "该地址已添加");
                }
            }
            space.addProperty("User_id", userId);
            space.addProperty("Community_id", communityId);
            space.addProperty("Community_name", communityName);
            space.addProperty("Address", text(community, "Address"));
            space.addProperty("Is_standard_community", isStandard(store, communityId) ? 1 : 2);
            space.addProperty("Address_valid_status", -1);
            space.addProperty("Community_status", 1);
            space.addProperty("Community_valid_status", "1");
            store.table("user_spaces").add(space);
            // the new space becomes the user's current one, as the app takes it
            makeDefault(store, user, space);
            return space;
        });

        server.action("Set_Default_Space", request -> {
            JsonObject user = user(store, request.get("User_id"));
            makeDefault(store, user, spaceOf(store, text(user, "user_id"), request.get("Space_id")));
            return null;
        });

        server.action("Del_User_Space", request -> {
            JsonObject user = user(store, request.get("User_id"));
            JsonObject space = spaceOf(store, text(user, "user_id"), request.get("Space_id"));
            if (space.get("Is_default_space").getAsInt() == 1) {
                throw new StandInServer.Failure(20006, "默认地址不能删除");
            }
            store.table("user_spaces").remove(space);
            return null;
        });

        server.action("User_Community_Valid", request -> {
            JsonObject user = user(store, request.get("User_id"));
            JsonObject space = spaceOf(store, text(user, "user_id"), request.get("Space_id"));
            List<String> proof = ServiceActions.keep(store, "valid", request);
            if (proof.isEmpty()) {
                throw new StandInServer.Failure(20007, "请上传证明材料");
            }
            JsonObject check = new JsonObject();
            check.addProperty("User_id", text(user, "user_id"));
            check.addProperty("Community_id", text(space, "Community_id"));
            check.addProperty("Space_id", text(space, "Space_id"));
            check.addProperty("Proof", proof.get(0));
            check.addProperty("Time", System.currentTimeMillis() / 1000);
            store.table("owner_checks").add(check);
            space.addProperty("Address_valid_status", 3);
            if (text(space, "Space_id").equals(text(user, "space_id"))) {
                user.addProperty("Address_valid_status", "3");
            }
            return user;
        });
    }

    /** A community is standard when its spaces are in the tree; others take an address as text. */
    private static boolean isStandard(Store store, String communityId) {
        return store.find("spaces", "Community_id", communityId) != null;
    }

    /** The names from the building down to the node, e.g. 1号楼1单元101室. */
    private static String path(Store store, JsonObject node) {
        StringBuilder name = new StringBuilder();
        for (JsonObject at = node; at != null; at = store.find("spaces", "Space_id", text(at, "Parent_id"))) {
            name.insert(0, text(at, "Space_name"));
        }
        return name.toString();
    }

    private static void makeDefault(Store store, JsonObject user, JsonObject space) {
        for (JsonObject row : spacesOf(store, text(user, "user_id"))) {
            row.addProperty("Is_default_space", row == space ? 1 : 2);
        }
        user.addProperty("Community_id", text(space, "Community_id"));
        user.addProperty("Community_name", text(space, "Community_name"));
        user.addProperty("space_id", text(space, "Space_id"));
        user.addProperty("space_name", text(space, "Space_name"));
        user.addProperty("Address_valid_status", text(space, "Address_valid_status"));
    }

    private static List<JsonObject> spacesOf(Store store, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("user_spaces")) {
            if (text(row, "User_id").equals(userId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject spaceOf(Store store, String userId, String spaceId) throws StandInServer.Failure {
        for (JsonObject row : spacesOf(store, userId)) {
            if (text(row, "Space_id").equals(spaceId)) {
                return row;
            }
        }
        throw new StandInServer.Failure(20005, "地址不存在");
    }
}
