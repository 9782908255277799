/*
 * The stand-in server's home-services part: the shop grids of every service screen (by shop type),
 * the paged notice list, the weather list, and the logistics form: buildings, their floors, the
 * community's express options, and the order it places, which the express order list reads back.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class HomeServiceActions {
    private HomeServiceActions() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.action("Get_Shop_List", request -> store.select("shops", row ->
                row.get("Community_id").getAsString().equals(request.get("Community_id"))
                        && row.get("Shop_type").getAsString().equals(request.get("Shop_type"))));

        server.action("Recent_Notice", request -> {
            List<JsonElement> notices = HomeActions.notices(store, request.get("Community_id"));
            int page = Math.max(1, number(request.get("Page"), 1));
            int size = Math.max(1, number(request.get("Page_size"), 10));
            JsonArray list = new JsonArray();
            notices.stream().skip((long) (page - 1) * size).limit(size).forEach(list::add);
            JsonObject reply = new JsonObject();
            reply.addProperty("Page_count", String.valueOf((notices.size() + size - 1) / size));
            reply.addProperty("Current_page", String.valueOf(page));
            reply.add("Notice_list", list);
            return reply;
        });

        server.action("Get_Weather_List", request -> store.select("weather", row ->
                row.get("Community_id").getAsString().equals(request.get("Community_id"))));

        server.action("Get_Build", request -> store.select("buildings", row ->
                row.get("Community_id").getAsString().equals(request.get("Community_id"))));

        server.action("Get_Floor", request -> store.select("floors", row ->
                row.get("Build_id").getAsString().equals(request.get("space_id"))));

        server.action("Get_Express", request -> {
            JsonObject options = store.find("express_options", "Community_id", request.get("Community_id"));
            if (options == null) {
                throw new StandInServer.Failure(30001, "本小区暂未开通物流服务");
            }
            return options;
        });

        server.action("Sub_Express", request -> {
            JsonObject user = store.find("users", "user_id", request.get("User_id"));
            if (user == null) {
                throw new StandInServer.Failure(40002, "请先登录");
            }
            JsonObject build = store.find("buildings", "Space_id", request.get("Express_build"));
            JsonObject floor = store.find("floors", "Space_id", request.get("Express_floor"));
            if (build == null || floor == null
                    || !floor.get("Build_id").getAsString().equals(build.get("Space_id").getAsString())) {
                throw new StandInServer.Failure(30002, "请选择所属楼宇和楼层");
            }
            JsonObject options = store.find("express_options", "Community_id", build.get("Community_id").getAsString());
            String type = option(options, "Type", request.get("Express_type"));
            String transport = option(options, "Transport", request.get("Express_transport"));
            String destination = option(options, "Destination", request.get("Express_destination"));
            if (request.get("Express_name").isEmpty() || !request.get("Express_mobile").matches("[1][34578]\\d{9}")
                    || request.get("Express_address").isEmpty()) {
                throw new StandInServer.Failure(30004, "请填写寄件人姓名、电话和地址");
            }
            JsonObject order = new JsonObject();
            order.addProperty("Order_id", String.valueOf(store.nextId()));
            order.addProperty("User_id", request.get("User_id"));
            order.addProperty("Status", "0");
            order.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("Express_type", type);
            order.addProperty("Express_name", request.get("Express_name"));
            order.addProperty("Express_mobile", request.get("Express_mobile"));
            order.addProperty("Express_area", request.get("Express_area"));
            order.addProperty("Express_address", request.get("Express_address"));
            order.addProperty("Express_build", build.get("Space_name").getAsString());
            order.addProperty("Express_floor", floor.get("Space_name").getAsString());
            order.addProperty("Express_destination", destination);
            order.addProperty("Express_transport", transport);
            order.addProperty("Express_note", request.get("Express_note"));
            store.table("express_orders").add(order);
            return order;
        });
    }

    /** The name of the option with that ID in one of the community's express lists. */
    private static String option(JsonObject options, String list, String id) throws StandInServer.Failure {
        if (options != null) {
            for (JsonElement each : options.getAsJsonArray(list)) {
                if (each.getAsJsonObject().get("ID").getAsString().equals(id)) {
                    return each.getAsJsonObject().get("Name").getAsString();
                }
            }
        }
        throw new StandInServer.Failure(30003, "请选择快递类型、方式和目的地");
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
