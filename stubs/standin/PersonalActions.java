/*
 * The stand-in server's personal-centre part: delivery addresses (with the buildings and floors of
 * a community to pick from), the profile kept on the user's record, shop orders with their details
 * and refund requests, express orders and express fees, the user's coupons, and visitor permits
 * (a visitor applies with a photo, the host named by phone agrees with a duration, refuses or takes
 * it back; agreeing grants the visitor the host's card until the visit's end).
 */
package standin;

import static standin.AccountActions.text;
import static standin.AccountActions.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class PersonalActions {
    private static final int PAGE_SIZE = 10;

    private PersonalActions() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        // delivery addresses
        server.action("Get_Address_List", request -> {
            user(store, request.get("User_id"));
            JsonArray list = new JsonArray();
            for (JsonElement each : store.select("addresses", row -> text(row, "User_id").equals(request.get("User_id")))) {
                JsonObject row = each.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("Id", text(row, "Id"));
                item.addProperty("User_name", text(row, "User_name"));
                item.addProperty("User_mobile", text(row, "User_mobile"));
                item.addProperty("Address", text(row, "User_area") + spaceName(store, "buildings", text(row, "User_bulid"))
                        + spaceName(store, "floors", text(row, "User_floor")) + text(row, "User_address"));
                item.addProperty("Status", text(row, "Status"));
                list.add(item);
            }
            return list;
        });

        server.action("Get_Address_Detail", request -> {
            JsonObject detail = address(store, request).deepCopy();
            detail.addProperty("Build_name", spaceName(store, "buildings", text(detail, "User_bulid")));
            detail.addProperty("Floor_name", spaceName(store, "floors", text(detail, "User_floor")));
            return detail;
        });

        server.action("Sub_Address", request -> {
            user(store, request.get("User_id"));
            JsonObject row = new JsonObject();
            row.addProperty("Id", String.valueOf(store.nextId()));
            row.addProperty("User_id", request.get("User_id"));
            boolean first = store.select("addresses", each -> text(each, "User_id").equals(request.get("User_id"))).size() == 0;
            row.addProperty("Status", first ? "1" : "0");
            fillAddress(store, row, request);
            store.table("addresses").add(row);
            return null;
        });

        server.action("Update_Address", request -> {
            fillAddress(store, address(store, request), request);
            return null;
        });

        server.action("Address_Default", request -> {
            JsonObject row = address(store, request);
            if ("delete".equals(request.get("Operation"))) {
                store.table("addresses").remove(row);
            } else if ("default".equals(request.get("Operation"))) {
                for (JsonElement each : store.select("addresses", r -> text(r, "User_id").equals(request.get("User_id")))) {
                    each.getAsJsonObject().addProperty("Status", each == row ? "1" : "0");
                }
            } else {
                throw new StandInServer.Failure(20003, "未知操作");
            }
            return null;
        });

        // profile: written under the form's names, kept on the user's record under the names Get_User_detail reads
        server.action("Sub_User_detail", request -> {
            JsonObject user = user(store, request.get("User_id"));
            user.addProperty("User_name", request.get("User_realname"));
            user.addProperty("User_nickname", request.get("User_nickname"));
            user.addProperty("User_gender", request.get("User_sex"));
            user.addProperty("User_interest", request.get("User_desc"));
            return null;
        });

        // shop orders (the property-order variant with Page_size has no caller)
        server.action("Get_Order_List", request -> {
            user(store, request.get("User_id"));
            JsonArray list = new JsonArray();
            for (JsonElement each : page(store.select("orders", row -> text(row, "User_id").equals(request.get("User_id"))),
                    request.get("Page"), PAGE_SIZE)) {
                JsonObject item = each.getAsJsonObject().deepCopy();
                item.remove("Detail_list");
                list.add(item);
            }
            return list;
        });

        server.action("Get_Order_Detail", request -> {
            JsonObject order = store.find("orders", "Order_id", request.get("Order_id"));
            if (order == null) {
                throw new StandInServer.Failure(30001, "订单不存在");
            }
            JsonObject details = new JsonObject();
            details.add("Detail_list", order.has("Detail_list") ? order.get("Detail_list") : new JsonArray());
            return details;
        });

        server.action("TuiFee", request -> {
            JsonObject order = store.find("orders", "Order_id", request.get("order_id"));
            if (order == null || !text(order, "User_id").equals(request.get("User_id"))) {
                throw new StandInServer.Failure(30001, "订单不存在");
            }
            String status = text(order, "Status");
            if (!"1".equals(text(order, "Pay_status")) || "waitrefund".equals(status) || "refunded".equals(status)) {
                throw new StandInServer.Failure(30002, "该订单不能退款");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(request.get("tui_money"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Failure(30003, "退款金额不正确");
            }
            if (money.signum() <= 0 || money.compareTo(new BigDecimal(text(order, "Actmoney"))) > 0) {
                throw new StandInServer.Failure(30003, "退款金额不正确");
            }
            order.addProperty("Status", "waitrefund");
            order.addProperty("Refund_money", request.get("tui_money"));
            order.addProperty("Refund_reason", request.get("reason"));
            return null;
        });

        // express orders (written by Sub_Express) and express fees
        server.action("Get_Express_List", request -> {
            user(store, request.get("User_id"));
            List<JsonElement> rows = new ArrayList<>();
            store.select("express_orders", row -> text(row, "User_id").equals(request.get("User_id"))).forEach(rows::add);
            rows.sort((a, b) -> Long.compare(Long.parseLong(text(b.getAsJsonObject(), "created_at")),
                    Long.parseLong(text(a.getAsJsonObject(), "created_at"))));
            JsonArray all = new JsonArray();
            rows.forEach(all::add);
            String size = request.get("Page_size");
            JsonObject reply = new JsonObject();
            reply.addProperty("Current_page", request.get("Page").isEmpty() ? "1" : request.get("Page"));
            reply.addProperty("Page_size", size);
            reply.add("Order_list", page(all, request.get("Page"), size.isEmpty() ? PAGE_SIZE : Integer.parseInt(size)));
            return reply;
        });

        server.action("Get_Expressage_List", request -> {
            user(store, request.get("User_id"));
            return store.select("expressage", row -> text(row, "User_id").equals(request.get("User_id")));
        });

        // the user's coupons: unused until the end of their valid date
        server.action("My_Coupon_List", request -> {
            user(store, request.get("User_id"));
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            JsonArray list = new JsonArray();
            for (JsonElement each : page(store.select("my_coupons", row -> text(row, "User_id").equals(request.get("User_id"))),
                    request.get("Page"), PAGE_SIZE)) {
                JsonObject item = each.getAsJsonObject().deepCopy();
                item.addProperty("Status", text(item, "Valid_date").compareTo(today) >= 0 ? "未使用" : "已过期");
                list.add(item);
            }
            return list;
        });

        // visitor permits
        server.action("UserPermissionDetail", request -> {
            JsonObject user = user(store, request.get("user_id"));
            JsonObject community = store.find("communities", "Community_id", text(user, "Community_id"));
            if (community == null || !"1".equals(text(community, "Visitor_type"))) {
                throw new StandInServer.Failure(400001, "访客功能已关闭");
            }
            JsonObject latest = null;
            for (JsonElement each : store.select("visitor_permissions", row -> text(row, "user_id").equals(request.get("user_id")))) {
                latest = each.getAsJsonObject();
            }
            return latest == null ? null : permit(latest);
        });

        server.action("EditUserPermission", request -> {
            JsonObject visitor = user(store, request.get("user_id"));
            for (String key : new String[] {"name", "work_unit", "ID_number", "phone", "authorized_card", "visiting_time"}) {
                if (request.get(key).isEmpty()) {
                    throw new StandInServer.Failure(40001, "请填写完整的申请信息");
                }
            }
            if (host(store, request.get("community_id"), request.get("authorized_card")) == null) {
                throw new StandInServer.Failure(40002, "受访人不是本小区业主");
            }
            if (request.files.isEmpty()) {
                throw new StandInServer.Failure(40003, "请上传证件照");
            }
            // a pending, refused or expired request is applied for again; otherwise a new one starts
            JsonObject row = null;
            for (JsonElement each : store.select("visitor_permissions", r -> text(r, "user_id").equals(text(visitor, "user_id")))) {
                row = each.getAsJsonObject();
            }
            if (row == null || !"024".contains(text(permit(row), "audit_status"))) {
                row = new JsonObject();
                row.addProperty("id", String.valueOf(store.nextId()));
                row.addProperty("user_id", text(visitor, "user_id"));
                store.table("visitor_permissions").add(row);
            }
            for (String key : new String[] {"community_id", "name", "work_unit", "ID_number", "phone", "authorized_card", "visiting_time"}) {
                row.addProperty(key, request.get(key));
            }
            // kept and served back like the other uploads; the app reads the path on its own host
            String photo = ServiceActions.keep(store, "visitor", request).get(0);
            row.addProperty("pic_img", photo.substring(photo.indexOf("uploads/")));
            row.addProperty("audit_status", "0");
            row.addProperty("start_time", request.get("visiting_time"));
            row.addProperty("end_time", "");
            return null;
        });

        server.action("UserPermissionList", request -> {
            JsonObject hostUser = user(store, request.get("user_id"));
            JsonArray list = new JsonArray();
            for (JsonElement each : store.select("visitor_permissions", row -> text(row, "community_id").equals(request.get("community_id"))
                    && text(row, "authorized_card").equals(text(hostUser, "Mobile")))) {
                list.add(permit(each.getAsJsonObject()));
            }
            return list;
        });

        server.action("UserPermissionInfo", request -> {
            JsonObject row = store.find("visitor_permissions", "id", request.get("id"));
            if (row == null) {
                throw new StandInServer.Failure(40004, "申请不存在");
            }
            JsonObject info = permit(row);
            info.add("hour_long", store.value("hour_long_options"));
            return info;
        });

        server.action("UpdateAuditStatus", request -> {
            JsonObject row = store.find("visitor_permissions", "id", request.get("id"));
            JsonObject hostUser = user(store, request.get("user_id"));
            if (row == null || !text(row, "authorized_card").equals(text(hostUser, "Mobile"))) {
                throw new StandInServer.Failure(40004, "申请不存在");
            }
            String status = request.get("audit_status");
            JsonObject visitor = store.find("users", "user_id", text(row, "user_id"));
            if ("3".equals(status)) {
                String hours = request.get("hour_long");
                if (hours.isEmpty()) {
                    hours = text(store.value("hour_long_options").getAsJsonArray().get(0).getAsJsonObject(), "timevalue");
                }
                long end = Long.parseLong(text(row, "visiting_time")) + Long.parseLong(hours) * 3600;
                row.addProperty("start_time", text(row, "visiting_time"));
                row.addProperty("end_time", String.valueOf(end));
                if (visitor != null) {
                    visitor.addProperty("access_type", 2);
                    visitor.addProperty("access_card", text(hostUser, "access_card"));
                    visitor.addProperty("access_time", end);
                }
            } else if ("2".equals(status) || "5".equals(status)) {
                row.addProperty("end_time", "");
                if (visitor != null && "5".equals(status)) {
                    visitor.addProperty("access_card", "");
                    visitor.addProperty("access_time", 0);
                }
            } else {
                throw new StandInServer.Failure(40005, "审批状态不正确");
            }
            row.addProperty("audit_status", status);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", text(row, "id"));
            reply.addProperty("audit_status", status);
            reply.addProperty("user_id", request.get("user_id"));
            return reply;
        });
    }

    /** A permit as the app reads it: an agreed one whose end has passed reads as expired (4). */
    private static JsonObject permit(JsonObject row) {
        JsonObject copy = row.deepCopy();
        String end = text(row, "end_time");
        if ("3".equals(text(row, "audit_status")) && !end.isEmpty() && Long.parseLong(end) < System.currentTimeMillis() / 1000) {
            copy.addProperty("audit_status", "4");
        }
        return copy;
    }

    private static JsonObject host(Store store, String communityId, String mobile) {
        for (JsonObject row : store.table("users")) {
            if (text(row, "Mobile").equals(mobile) && text(row, "Community_id").equals(communityId)
                    && row.has("access_type") && row.get("access_type").getAsInt() == 1) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject address(Store store, StandInServer.Request request) throws StandInServer.Failure {
        JsonObject row = store.find("addresses", "Id", request.get("Address_id"));
        if (row == null || !text(row, "User_id").equals(request.get("User_id"))) {
            throw new StandInServer.Failure(20001, "地址不存在");
        }
        return row;
    }

    private static void fillAddress(Store store, JsonObject row, StandInServer.Request request) throws StandInServer.Failure {
        if (request.get("User_name").isEmpty() || !request.get("User_mobile").matches("1[34578]\\d{9}")
                || request.get("User_address").isEmpty()) {
            throw new StandInServer.Failure(20002, "请填写完整的收货信息");
        }
        if (store.find("buildings", "Space_id", request.get("User_bulid")) == null
                || store.find("floors", "Space_id", request.get("User_floor")) == null) {
            throw new StandInServer.Failure(20004, "请选择楼宇和楼层");
        }
        for (String key : new String[] {"User_name", "User_mobile", "User_area", "User_bulid", "User_floor", "User_address"}) {
            row.addProperty(key, request.get(key));
        }
    }

    private static String spaceName(Store store, String table, String spaceId) {
        JsonObject space = store.find(table, "Space_id", spaceId);
        return space == null ? "" : text(space, "Space_name");
    }

    /** Page n (from 1) of the rows. */
    private static JsonArray page(JsonArray rows, String page, int size) {
        int n = page.isEmpty() ? 1 : Integer.parseInt(page);
        JsonArray part = new JsonArray();
        for (int i = (n - 1) * size; i >= 0 && i < rows.size() && i < n * size; i++) {
            part.add(rows.get(i));
        }
        return part;
    }
}
