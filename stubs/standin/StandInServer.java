/*
 * Stand-in for the app's back-end servers (api.owner.example, api.example, api.server.example,
 * web.shop.example, the indoor map API, the download hosts...): one HTTP server and one store for
 * every host name, which stubs/hosts points at this machine (port 80, and 443 for https with the
 * self-signed key store that build/aars.sh makes). Form actions (fields A and P) answer in
 * the servers' envelope; other paths are served by the routes that each part registers.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One form action: gets the request, returns what goes under "Data", or throws a Failure. */
    public interface Action {
        Object run(Request request) throws Failure;
    }

    /** A reply with "Status":"error", its ErrorCode and Message. */
    public static final class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A received request: query and form fields, P as JSON, uploaded files. */
    public static final class Request {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final JsonObject p;

        Request(Map<String, String> fields, Map<String, byte[]> files) {
            this.fields.putAll(fields);
            this.files.putAll(files);
            String json = fields.get("P");
            JsonElement parsed = json == null || json.isEmpty() ? null : JsonParser.parseString(json);
            this.p = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        /** A string of P, or of the plain fields; "" when absent. */
        public String get(String key) {
            if (p.has(key) && !p.get(key).isJsonNull()) {
                return p.get(key).getAsString();
            }
            String field = fields.get(key);
            return field == null ? "" : field;
        }
    }

    private static StandInServer running;

    public final Store store;
    public final Gson gson = new Gson();
    private final Map<String, Action> actions = new LinkedHashMap<>();
    /** The scheme, http or https, that each action and each path was last asked over. */
    public final Map<String, String> schemes = new ConcurrentHashMap<>();
    private final HttpServer server;
    /** The same routes over https on 443, when -Dstandin.keystore names the build's key store. */
    private final HttpsServer secure;

    private StandInServer() throws IOException {
        store = new Store(Paths.get("stubs/standin/data.json"));
        server = HttpServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), 80), 50);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        secure = secureServer();
        route("/app/index", this::serveAction);
        route("/yiishop/app/index.html", this::serveAction);
        Parts.register(this);
        server.start();
        if (secure != null) {
            secure.start();
        }
    }

    private static HttpsServer secureServer() throws IOException {
        String keys = System.getProperty("standin.keystore");
        if (keys == null) {
            return null;
        }
        try {
            char[] password = "standin".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(keys))) {
                store.load(in, password);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(
                    System.getProperty("standin.address", "127.0.0.1"), 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server-tls");
                t.setDaemon(true);
                return t;
            }));
            return https;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("stand-in key store " + keys, e);
        }
    }

    /** Starts the server once for this process, on port 80. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
        }
        return running;
    }

    public void action(String name, Action action) {
        actions.put(name, action);
    }

    /** Serves every request whose path starts with the prefix. */
    public void route(String prefix, HttpHandler handler) {
        HttpHandler served = exchange -> {
            schemes.put(exchange.getRequestURI().getPath(), scheme(exchange));
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        };
        server.createContext(prefix, served);
        if (secure != null) {
            secure.createContext(prefix, served);
        }
    }

    private void serveAction(HttpExchange exchange) throws IOException {
        Request request = request(exchange);
        String name = request.fields.getOrDefault("A", "");
        schemes.put(name, scheme(exchange));
        JsonObject envelope = new JsonObject();
        Action action = actions.get(name);
        try {
            if (action == null) {
                throw new Failure(404, "unknown action " + name);
            }
            Object data;
            synchronized (store) {
                data = action.run(request);
            }
            envelope.addProperty("Status", "success");
            envelope.add("Data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (Failure f) {
            envelope.addProperty("Status", "error");
            envelope.addProperty("ErrorCode", f.code);
            envelope.addProperty("Message", f.getMessage());
        }
        json(exchange, envelope);
    }

    private static String scheme(HttpExchange exchange) {
        return exchange instanceof HttpsExchange ? "https" : "http";
    }

    public void json(HttpExchange exchange, Object body) throws IOException {
        String text = body instanceof JsonElement ? body.toString() : gson.toJson(body);
        reply(exchange, 200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers the file with that type, or 404 when there is none. */
    static void file(HttpExchange exchange, Path file, String type) throws IOException {
        if (Files.isRegularFile(file)) {
            reply(exchange, 200, type, Files.readAllBytes(file));
        } else {
            reply(exchange, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads the query and the body: urlencoded form, JSON, or multipart with its files. */
    public static Request request(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            decodeForm(query, fields);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            Multipart.parse(body, type, fields, files);
        } else if (type.contains("json")) {
            fields.put("P", new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        return new Request(fields, files);
    }

    private static void decodeForm(String form, Map<String, String> fields) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
