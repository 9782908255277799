/*
 * The stand-in server's food, shop and parking part: a shop's product categories and its products
 * (sorted and paged), the coupons a user may claim and claims them, and the parking lots of an entry.
 * Its data file also holds the shops of these screens' grids and their banners.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FoodActions {
    private static final int PAGE_SIZE = 5;

    private FoodActions() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.action("Get_Product_Cat", request -> {
            JsonObject category = new JsonObject();
            category.add("Cat", store.select("product_cats", row -> row.get("Shop_id").getAsString().equals(request.get("Shop_id"))));
            return category;
        });

        server.action("Get_Product_List", request -> {
            String shopId = request.get("Shop_id");
            String catId = request.get("Cat_id");
            List<JsonObject> rows = new ArrayList<>();
            store.select("products", row -> row.get("Shop_id").getAsString().equals(shopId)
                    && (catId.isEmpty() || row.get("Cat_id").getAsString().equals(catId)))
                    .forEach(row -> rows.add(row.getAsJsonObject()));
            String orderType = request.get("Order_type");
            Comparator<JsonObject> order = Comparator.comparingDouble(row -> row.get(
                    "sales".equals(orderType) ? "Sales"
                            : "created".equals(orderType) ? "Created"
                            : "price".equals(orderType) ? "Product_price" : "Rank").getAsDouble());
            rows.sort("asc".equals(request.get("Order_by")) ? order : order.reversed());
            int page = request.get("Page").isEmpty() ? 1 : Integer.parseInt(request.get("Page"));
            JsonArray list = new JsonArray();
            rows.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(list::add);

            JsonArray rules = store.select("coupon_rules", row -> row.get("Shop_id").getAsString().equals(shopId));
            JsonObject info = new JsonObject();
            for (String key : new String[] {"Shop_id", "Page", "Order_type", "Order_by", "Cat_id"}) {
                info.addProperty(key, request.get(key));
            }
            info.addProperty("Coupon", rules.size() == 0 ? "1" : "0");
            info.addProperty("Coupon_text", rules.size() == 0 ? "" : "本店有" + rules.size() + "张优惠券可领取");
            info.add("Product_list", list);
            return info;
        });

        server.action("Ajax_Create_CouponList", request -> {
            String userId = request.get("User_id");
            int page = request.get("Page").isEmpty() ? 1 : Integer.parseInt(request.get("Page"));
            JsonArray list = new JsonArray();
            store.table("coupon_rules").stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(rule -> {
                JsonObject coupon = rule.deepCopy();
                coupon.addProperty("Status", claimed(store, userId, rule.get("Id").getAsString()) ? "1" : "2");
                list.add(coupon);
            });
            return list;
        });

        server.action("Create_Coupon", request -> {
            String userId = request.get("User_id");
            JsonObject rule = store.find("coupon_rules", "Id", request.get("Rule_id"));
            if (store.find("users", "user_id", userId) == null || rule == null) {
                throw new StandInServer.Failure(10601, "优惠券不存在");
            }
            if (claimed(store, userId, request.get("Rule_id"))) {
                throw new StandInServer.Failure(10602, "您已领取过该优惠券");
            }
            JsonObject claim = new JsonObject();
            claim.addProperty("User_id", userId);
            claim.addProperty("Rule_id", request.get("Rule_id"));
            claim.addProperty("Time", System.currentTimeMillis() / 1000);
            store.table("claimed_coupons").add(claim);
            JsonObject data = new JsonObject();
            data.addProperty("coupon_money", rule.get("Money").getAsString());
            return data;
        });

        server.action("Get_Car_List", request -> store.select("parks", row ->
                row.get("Community_id").getAsString().equals(request.get("Community_id"))
                        && row.get("Cat_id").getAsString().equals(request.get("Cat_id"))));
    }

    private static boolean claimed(Store store, String userId, String ruleId) {
        return store.table("claimed_coupons").stream().anyMatch(row ->
                row.get("User_id").getAsString().equals(userId) && row.get("Rule_id").getAsString().equals(ruleId));
    }
}
