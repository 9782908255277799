/*
 * The stand-in server's part for the web shop's session and the app's downloads. UserLogin on
 * web.shop.example checks user_id and token against the user's login_token and sets a session
 * cookie; UserGetSession answers code 200 for a known session cookie, else 400. /download/ serves
 * the files of stubs/standin/download (the update package that Owner_Version names).
 */
package standin;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.UUID;

final class ShopActions {
    private static final String COOKIE = "shop_session";

    private ShopActions() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.route("/yiishop/Site/UserGetSession", exchange -> {
            String cookies = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
            JsonObject reply = new JsonObject();
            boolean known = false;
            synchronized (store) {
                for (String cookie : cookies.split(";\\s*")) {
                    known |= cookie.startsWith(COOKIE + "=")
                            && store.find("shop_sessions", "Session", cookie.substring(COOKIE.length() + 1)) != null;
                }
            }
            reply.addProperty("code", known ? 200 : 400);
            server.json(exchange, reply);
        });

        server.route("/yiishop/Site/UserLogin", exchange -> {
            StandInServer.Request request = StandInServer.request(exchange);
            JsonObject reply = new JsonObject();
            synchronized (store) {
                JsonObject user = store.find("users", "user_id", request.get("user_id"));
                if (user == null || !user.has("login_token") || request.get("token").isEmpty()
                        || !user.get("login_token").getAsString().equals(request.get("token"))) {
                    reply.addProperty("code", 400);
                    reply.addProperty("msg", "登录已失效");
                } else {
                    JsonObject session = new JsonObject();
                    session.addProperty("Session", UUID.randomUUID().toString().replace("-", ""));
                    session.addProperty("user_id", request.get("user_id"));
                    session.addProperty("community_id", request.get("community_id"));
                    store.table("shop_sessions").add(session);
                    exchange.getResponseHeaders().add("Set-Cookie",
                            COOKIE + "=" + session.get("Session").getAsString() + "; Path=/");
                    reply.addProperty("code", 200);
                }
            }
            server.json(exchange, reply);
        });

        server.route("/download/", exchange -> {
            Path file = store.folder.resolve("download").resolve(
                    Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
            StandInServer.file(exchange, file, "application/vnd.android.package-archive");
        });
    }
}
