/*
 * The stand-in server's home-tab part: the pictures of a community per position (banner, news
 * list...), its rolling notices and its service grid, all from the data file's tables.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeActions {
    private HomeActions() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.action("Get_Figure", request -> store.select("figures", row ->
                row.get("Community_id").getAsString().equals(request.get("Community_id"))
                        && row.get("Position").getAsString().equals(request.get("Position"))));

        server.action("Get_Index", request -> store.select("grid", row ->
                row.get("Community_id").getAsString().equals(request.get("Community_id"))));

        server.action("Roll_Notice", request -> {
            JsonObject community = store.find("communities", "Community_id", request.get("Community_id"));
            if (community == null) {
                throw new StandInServer.Failure(10006, "小区不存在");
            }
            JsonArray list = new JsonArray();
            notices(store, request.get("Community_id")).forEach(list::add);
            JsonObject reply = new JsonObject();
            reply.addProperty("Visitor_type", community.get("Visitor_type").getAsString());
            reply.addProperty("IsShow", community.get("IsShow").getAsString());
            reply.add("List", list);
            return reply;
        });
    }

    /** A community's notices, newest first. */
    static List<JsonElement> notices(Store store, String communityId) {
        List<JsonElement> notices = new ArrayList<>();
        store.select("notices", row -> row.get("Community_id").getAsString().equals(communityId)).forEach(notices::add);
        notices.sort(Comparator.comparingLong((JsonElement row) -> row.getAsJsonObject().get("Time").getAsLong()).reversed());
        return notices;
    }
}
