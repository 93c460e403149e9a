// The stand-in for the app's central server (ApiService), which can't be had here: the JDK's
// HTTP server on loopback, state in memory, seeded from seed.json, every answer in the envelope
// {code, msg, data} with 20000 for success.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@code CentralServer.start(0)} and point the app's {@code selreren.server.url} at
 * {@link #baseUrl()}. A call other than login must carry the token that login returned in the
 * {@code authorization} header, else it is refused with {@link #NOT_LOGGED_IN}.
 */
public class CentralServer {
    public static final int OK = 20000;
    public static final int BAD_REQUEST = 40000;
    public static final int NOT_LOGGED_IN = 40001;
    public static final int WRONG_PASSWORD = 40002;

    /** A refused call: its code and msg go into the envelope. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An endpoint; user is the token's account (null on open endpoints). Returns the data. */
    interface Handler {
        Object handle(Request req, JsonObject user) throws ApiError;
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> openRoutes = new HashSet<>();
    private final List<JsonObject> accounts = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, List<String>> feedback = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private Takeaway takeaway;
    private HttpServer http;

    private CentralServer() throws IOException {
        try (Reader in = new InputStreamReader(CentralServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
            seed.getAsJsonArray("accounts").forEach(a -> accounts.add(a.getAsJsonObject()));
            takeaway = new Takeaway(seed.getAsJsonObject("takeaway"));
        }

        postOpen("v1/login", (req, none) -> login(req.require("mobile"), req.require("password")));
        get("v1/user/detail", (req, user) -> account(user));
        post("v1/user/update", (req, user) -> {
            for (Map.Entry<String, JsonElement> field : req.json().getAsJsonObject().entrySet()) {
                if (!field.getKey().equals("id") && !field.getKey().equals("password")) {
                    user.add(field.getKey(), field.getValue());
                }
            }
            return account(user);
        });
        post("v1/user/nickname/update", (req, user) -> set(user, "nickname", req.require("nickname")));
        post("v1/user/birthday/update", (req, user) -> set(user, "birthday", req.require("birthday")));
        post("v1/user/address/update", (req, user) -> set(user, "address", req.require("address")));
        post("v1/user/email/update", (req, user) -> set(user, "email", req.require("email")));
        post("v1/user/avatar/update", (req, user) -> set(user, "avatar", req.require("avatar")));
        post("v1/user/password/update", (req, user) -> {
            if (!req.require("oldPassword").equals(user.get("password").getAsString())) {
                throw new ApiError(WRONG_PASSWORD, "wrong password");
            }
            return set(user, "password", req.require("newPassword"));
        });
        post("v1/feedback/create", (req, user) -> {
            String content = req.require("content");
            feedback.computeIfAbsent(user.get("id").getAsString(), id -> new ArrayList<>()).add(content);
            return Map.of("content", content);
        });
        post("v1/upload/image", (req, user) -> {
            Request.Part image = req.files.values().stream().findFirst()
                    .orElseThrow(() -> new ApiError(BAD_REQUEST, "no image"));
            int dot = image.fileName.lastIndexOf('.');
            String name = "image" + (files.size() + 1) + (dot < 0 ? "" : image.fileName.substring(dot));
            files.put(name, image.data);
            return Map.of("imageUrl", fileUrl(name));
        });

        // takeaway: shops, menus, reviews, favourites, the current order, addresses and carts
        get("v1/takeout/merchant/search", takeaway::search);
        get("v1/takeout/merchant/intro", takeaway::intro);
        get("v1/takeout/menu/current", takeaway::menu);
        get("v1/takeout/menu/dishes/detail", takeaway::dishDetail);
        get("v1/user_comment/list", takeaway::comments);
        get("v1/user_favorite_merchant/list", takeaway::favoriteList);
        post("v1/user_favorite_merchant/create", (req, user) -> takeaway.favorite(req, user, true));
        post("v1/user_favorite_merchant/delete", (req, user) -> takeaway.favorite(req, user, false));
        get("v1/user_center/order/current", takeaway::currentOrder);
        get("v1/user_address/list", takeaway::addressList);
        post("v1/user_cart/create", takeaway::addDish);
        post("v1/user_cart/create_set_meal", takeaway::addSetMeal);
        post("v1/user_cart/increase", (req, user) -> takeaway.changeCount(req, user, 1, false));
        post("v1/user_cart/decrease", (req, user) -> takeaway.changeCount(req, user, -1, false));
        post("v1/user_cart/increase_set_meal", (req, user) -> takeaway.changeCount(req, user, 1, true));
        post("v1/user_cart/decrease_set_meal", (req, user) -> takeaway.changeCount(req, user, -1, true));
        post("v1/user_cart/clean", takeaway::clean);
        post("v1/user_cart/delete_set_meal_and_dishes", takeaway::deleteLines);
        get("v1/user_cart/list_by_merchant_id", takeaway::shopCart);
        get("v1/user_cart/list", takeaway::allCarts);
    }

    private void get(String path, Handler handler) {
        routes.put("GET " + path, handler);
    }

    private void post(String path, Handler handler) {
        routes.put("POST " + path, handler);
    }

    /** A POST that needs no token (login, register, verification codes). */
    private void postOpen(String path, Handler handler) {
        post(path, handler);
        openRoutes.add("POST " + path);
    }

    public static CentralServer start(int port) throws IOException {
        CentralServer server = new CentralServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/api/", server::serveApi);
        server.http.createContext("/files/", server::serveFile);
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    /** The Retrofit base URL, e.g. http://127.0.0.1:PORT/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The feedback texts the account with this mobile has sent, oldest first. */
    public synchronized List<String> feedback(String mobile) {
        JsonObject user = find(mobile);
        return new ArrayList<>(user == null ? List.of() : feedback.getOrDefault(user.get("id").getAsString(), List.of()));
    }

    /** The bytes of an uploaded image by the URL upload returned, or null. */
    public synchronized byte[] upload(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /** The takeaway cart lines of the account with this mobile, as the stand-in keeps them. */
    public synchronized List<JsonObject> takeawayCart(String mobile) {
        return takeaway.cartOf(find(mobile).get("id").getAsString());
    }

    /** The ids of the shops the account with this mobile has as favourites. */
    public synchronized Set<String> favoriteShops(String mobile) {
        return takeaway.favoritesOf(find(mobile).get("id").getAsString());
    }

    /** The account with this mobile as getUserMessage shows it, or null. */
    public synchronized JsonObject account(String mobile) {
        JsonObject user = find(mobile);
        return user == null ? null : account(user);
    }

    private JsonObject find(String mobile) {
        return accounts.stream().filter(a -> a.get("mobile").getAsString().equals(mobile)).findFirst().orElse(null);
    }

    private Object login(String mobile, String password) throws ApiError {
        JsonObject user = find(mobile);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            throw new ApiError(WRONG_PASSWORD, "wrong mobile or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return Map.of("token", token);
    }

    /** The account without its password. */
    private static JsonObject account(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject set(JsonObject user, String field, String value) {
        user.addProperty(field, value);
        return account(user);
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + name;
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring("/api/".length());
        Handler handler = routes.get(route);
        if (handler == null) {
            send(exchange, 404, "text/plain", ("no endpoint " + route).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            Request req = new Request(exchange);
            Object data;
            synchronized (this) {
                JsonObject user = tokens.get(req.header("authorization"));
                if (user == null && !openRoutes.contains(route)) {
                    throw new ApiError(NOT_LOGGED_IN, "not logged in");
                }
                data = handler.handle(req, user);
            }
            envelope.addProperty("code", OK);
            envelope.addProperty("msg", "success");
            envelope.add("data", gson.toJsonTree(data));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
        }
        send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] data;
        synchronized (this) {
            data = files.get(name);
        }
        if (data == null) {
            send(exchange, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(name);
            send(exchange, 200, type == null ? "application/octet-stream" : type, data);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in on the port given (0: a free one) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }
}
