/*
 * The stand-in server's account part: SMS codes issued per phone and checked, users created or
 * found, login tokens issued and refreshed, push device tokens, the user's profile, the gate list
 * of a community and the app version. No SMS is sent: GET /stand-in/sms?phone=... answers the last
 * code issued to that phone (as the phone would read it), for a test or the start command.
 */
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * register adds each action to the given server. The actions share the server's Store tables
 * codes, users, devices and gates and its values new_user and version, and they refuse bad input
 * by throwing StandInServer.Failure with a code from 10001 to 10005. A phone holds at most one
 * code: asking again drops the older one, and a matching check removes the code even when it has
 * expired. A login gets tokens for a day, and a refresh lasts Token_expire seconds, or a day when
 * that is empty. A client whose Version_code is empty or below the stored one gets the stored
 * Force, and any other client gets 0.
 */
final class AccountActions {
    private static final long CODE_LIFETIME_MILLIS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountActions() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.action("User_Get_Code", request -> {
            String mobile = request.get("Mobile");
            if (!mobile.matches("1[34578]\\d{9}")) {
                throw new StandInServer.Failure(10001, "手机号码格式不正确");
            }
            store.table("codes").removeIf(row -> row.get("Mobile").getAsString().equals(mobile));
            JsonObject code = new JsonObject();
            code.addProperty("Mobile", mobile);
            code.addProperty("Code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.addProperty("Expire", System.currentTimeMillis() + CODE_LIFETIME_MILLIS);
            store.table("codes").add(code);
            return null;
        });

        server.action("User_Valid_Code", request -> {
            String mobile = request.get("Mobile");
            JsonObject code = store.find("codes", "Mobile", mobile);
            if (code == null || !code.get("Code").getAsString().equals(request.get("Code"))) {
                throw new StandInServer.Failure(10002, "验证码错误");
            }
            store.table("codes").remove(code);
            if (code.get("Expire").getAsLong() < System.currentTimeMillis()) {
                throw new StandInServer.Failure(10003, "验证码已过期，请重新获取");
            }
            JsonObject user = store.find("users", "Mobile", mobile);
            if (user == null) {
                user = store.value("new_user").getAsJsonObject().deepCopy();
                user.addProperty("user_id", String.valueOf(store.nextId()));
                user.addProperty("Mobile", mobile);
                user.addProperty("R_key", UUID.randomUUID().toString().replace("-", ""));
                store.table("users").add(user);
            }
            issueTokens(user, 86400);
            return user;
        });

        server.action("User_Refresh_Token", request -> {
            JsonObject user = store.find("users", "user_id", request.get("User_id"));
            if (user == null || !user.has("login_refresh_token")
                    || !user.get("login_refresh_token").getAsString().equals(request.get("Login_refresh_token"))) {
                throw new StandInServer.Failure(10004, "登录已失效，请重新登录");
            }
            String expire = request.get("Token_expire");
            issueTokens(user, expire.isEmpty() ? 86400 : Long.parseLong(expire));
            return user;
        });

        server.action("set_device", request -> {
            user(store, request.get("User_id"));
            store.table("devices").removeIf(row -> row.get("User_id").getAsString().equals(request.get("User_id")));
            JsonObject device = new JsonObject();
            device.addProperty("User_id", request.get("User_id"));
            device.addProperty("device_token", request.get("device_token"));
            device.addProperty("plat_form", request.get("plat_form"));
            store.table("devices").add(device);
            return null;
        });

        server.action("Get_User_detail", request -> {
            JsonObject user = user(store, request.get("User_id"));
            JsonObject detail = new JsonObject();
            detail.addProperty("User_name", text(user, "User_name"));
            detail.addProperty("User_nickname", text(user, "User_nickname"));
            detail.addProperty("User_mobile", text(user, "Mobile"));
            detail.addProperty("User_interest", text(user, "User_interest"));
            detail.addProperty("User_gender", user.has("User_gender") ? text(user, "User_gender") : "0");
            return detail;
        });

        server.action("Get_Gate_List", request ->
                store.select("gates", row -> row.get("Community_id").getAsString().equals(request.get("Community_id"))));

        server.action("Owner_Version", request -> {
            JsonObject latest = store.value("version").getAsJsonObject();
            String clientCode = request.get("Version_code");
            boolean older = clientCode.isEmpty() || Integer.parseInt(clientCode) < latest.get("Version_code").getAsInt();
            JsonObject info = new JsonObject();
            info.addProperty("Force", older ? latest.get("Force").getAsInt() : 0);
            info.addProperty("Desc", latest.get("Desc").getAsString());
            info.addProperty("Url", latest.get("Url").getAsString());
            return info;
        });

        server.route("/stand-in/sms", exchange -> {
            String phone = StandInServer.request(exchange).get("phone");
            JsonObject code;
            synchronized (store) {
                code = store.find("codes", "Mobile", phone);
            }
            if (code == null) {
                StandInServer.reply(exchange, 404, "text/plain; charset=UTF-8", new byte[0]);
            } else {
                StandInServer.reply(exchange, 200, "text/plain; charset=UTF-8",
                        code.get("Code").getAsString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static void issueTokens(JsonObject user, long lifetimeSeconds) {
        user.addProperty("login_token", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("login_refresh_token", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("token_expire", String.valueOf(System.currentTimeMillis() / 1000 + lifetimeSeconds));
    }

    static JsonObject user(Store store, String userId) throws StandInServer.Failure {
        JsonObject user = store.find("users", "user_id", userId);
        if (user == null) {
            throw new StandInServer.Failure(10005, "用户不存在");
        }
        return user;
    }

    static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }
}
