/*
 * The stand-in server's door part: Open_The_Door opens the gates of the user's community from afar
 * when the user's door key is usable (a temporary key spends one of its passes), keeps each opening
 * in the table "door_openings" (with the position the app sent, -1 when it had none), and answers
 * the next line of "jokes" (data-door.json) to read while the door opens.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class DoorActions {
    private DoorActions() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.action("Open_The_Door", request -> {
            JsonObject user = store.find("users", "user_id", request.get("User_id"));
            if (user == null) {
                throw new StandInServer.Failure(10005, "用户不存在");
            }
            String community = request.get("Community_id");
            if (!community.equals(user.get("Community_id").getAsString())) {
                throw new StandInServer.Failure(20001, "您不是该社区的住户");
            }
            int type = user.get("access_type").getAsInt();
            int number = user.get("access_number").getAsInt();
            if (type == 3 || !user.has("access_card") || user.get("access_card").getAsString().isEmpty()) {
                throw new StandInServer.Failure(20002, "您还没有绑定门禁卡");
            }
            if (type == 2 && System.currentTimeMillis() / 1000 > user.get("access_time").getAsLong()) {
                throw new StandInServer.Failure(20003, "您的卡已经过期");
            }
            if (type == 2 && number < 1) {
                throw new StandInServer.Failure(20004, "您的通行次数超过限制");
            }
            JsonArray gates = store.select("gates", row -> row.get("Community_id").getAsString().equals(community)
                    && row.get("Status").getAsInt() != 2);
            if (gates.size() == 0) {
                throw new StandInServer.Failure(20005, "该社区暂无门禁");
            }
            if (type == 2) {
                user.addProperty("access_number", number - 1);
            }
            JsonObject opening = new JsonObject();
            opening.addProperty("User_id", request.get("User_id"));
            opening.addProperty("Community_id", community);
            opening.addProperty("Lat", request.get("Lat"));
            opening.addProperty("Lng", request.get("Lng"));
            opening.addProperty("Gates", gates.size());
            opening.addProperty("Time", System.currentTimeMillis() / 1000);
            store.table("door_openings").add(opening);
            JsonArray jokes = store.value("jokes").getAsJsonArray();
            JsonObject reply = new JsonObject();
            reply.add("Joke", jokes.get((store.table("door_openings").size() - 1) % jokes.size()));
            return reply;
        });
    }
}
