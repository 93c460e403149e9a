// The stand-in for the app's central server (ApiService), which can't be had here: the JDK's
// HTTP server on loopback, state in memory, seeded from seed.json, every answer in the envelope
// {code, msg, data} with 20000 for success.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.Random;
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
    public static final int WRONG_CODE = 40003;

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
    private final Reservations reservations;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private Takeaway takeaway;
    private HttpServer http;
    // invoices: the regions (countries with their provinces and cities) and every user's headers
    private JsonArray regions;
    private final List<JsonObject> invoices = new ArrayList<>();
    private int lastInvoiceId;
    // accounts: the last SMS code sent to each "type mobile", every user's push token, the Wi-Fi of merchants
    private final Map<String, String> verificationCodes = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Random random = new Random();
    private JsonArray merchantWifi;
    private Restaurant restaurant;

    private CentralServer() throws IOException {
        try (Reader in = new InputStreamReader(CentralServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
            seed.getAsJsonArray("accounts").forEach(a -> accounts.add(a.getAsJsonObject()));
            regions = seed.getAsJsonArray("regions");
            for (JsonElement invoice : seed.getAsJsonArray("invoices")) {
                invoices.add(invoice.getAsJsonObject());
                lastInvoiceId = Math.max(lastInvoiceId, invoice.getAsJsonObject().get("id").getAsInt());
            }
            merchantWifi = seed.getAsJsonArray("merchantWifi");
            reservations = new Reservations(seed.getAsJsonObject("reservation"));
            // restaurant (dine-in): the server the table QR codes point at, at this same address
            restaurant = new Restaurant(seed.getAsJsonObject("restaurant"), () -> "127.0.0.1:" + http.getAddress().getPort());
            routes.putAll(restaurant.routes());
            takeaway = new Takeaway(seed.getAsJsonObject("takeaway"));
            takeaway.coupons(seed.getAsJsonObject("takeawayOrders").getAsJsonArray("coupons"));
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
            if (!req.require("userId").equals(user.get("id").getAsString())) {
                throw new ApiError(BAD_REQUEST, "userId is not the signed-in account");
            }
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

        // invoices
        get("v1/user/invoice/list", (req, user) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject invoice : invoices) {
                if (invoice.get("userId").equals(user.get("id"))) {
                    list.add(invoiceView(invoice));
                }
            }
            return list;
        });
        get("v1/user/invoice/detail", (req, user) -> {
            JsonObject detail = invoiceView(invoice(user, req.require("id")));
            JsonObject country = byId(regions, detail.get("countryId"));
            JsonObject province = byId(country.getAsJsonArray("provinces"), detail.get("provinceId"));
            detail.add("country", place(country));
            detail.add("province", place(province));
            detail.add("city", place(byId(province.getAsJsonArray("cities"), detail.get("cityId"))));
            return detail;
        });
        post("v1/user/invoice/create", (req, user) -> {
            JsonObject invoice = invoiceFields(req);
            invoice.addProperty("id", String.valueOf(++lastInvoiceId));
            invoice.add("userId", user.get("id"));
            invoices.add(invoice);
            return invoiceView(invoice);
        });
        post("v1/user/invoice/update", (req, user) -> {
            JsonElement id = req.json().getAsJsonObject().get("id");
            JsonObject old = invoice(user, id == null ? null : id.getAsString());
            // The body is the whole header: it replaces the stored one.
            JsonObject invoice = invoiceFields(req);
            invoice.add("id", old.get("id"));
            invoice.add("userId", old.get("userId"));
            invoices.set(invoices.indexOf(old), invoice);
            return invoiceView(invoice);
        });
        get("v1/region/country/list", (req, user) -> places(regions));
        get("v1/region/province/list", (req, user) -> {
            JsonObject country = byId(regions, new JsonPrimitive(req.require("countryId")));
            return country == null ? List.of() : places(country.getAsJsonArray("provinces"));
        });
        get("v1/region/city/list", (req, user) -> {
            JsonPrimitive provinceId = new JsonPrimitive(req.require("provinceId"));
            for (JsonElement country : regions) {
                JsonObject province = byId(country.getAsJsonObject().getAsJsonArray("provinces"), provinceId);
                if (province != null) {
                    return places(province.getAsJsonArray("cities"));
                }
            }
            return List.of();
        });

        // accounts: SMS codes (type 101 sign-up, 102 password recovery, 103 code login), sign-up, code
        // login, password recovery, privacy consent, push tokens, the nearest merchant's Wi-Fi
        postOpen("v1/verification_code/send", (req, none) -> {
            String mobile = req.require("mobile");
            String type = req.require("type");
            if (type.equals("101") && find(mobile) != null) {
                throw new ApiError(BAD_REQUEST, "this mobile is already registered");
            }
            if (type.equals("102") && find(mobile) == null) {
                throw new ApiError(BAD_REQUEST, "no account with this mobile");
            }
            verificationCodes.put(type + " " + mobile, String.format("%04d", random.nextInt(10000)));
            return Map.of("mobile", mobile);
        });
        postOpen("v1/verification_code/check", (req, none) -> {
            checkCode(req.require("type"), req.require("mobile"), req.require("verificationCode"));
            return Map.of("mobile", req.require("mobile"));
        });
        postOpen("v1/register", (req, none) -> {
            String mobile = req.require("mobile");
            String password = req.require("password");
            checkCode("101", mobile, req.require("verificationCode"));
            if (find(mobile) != null) {
                throw new ApiError(BAD_REQUEST, "this mobile is already registered");
            }
            verificationCodes.remove("101 " + mobile);
            newAccount(mobile).addProperty("password", password);
            return login(mobile, password);
        });
        postOpen("v1/register_or_login", (req, none) -> {
            String mobile = req.require("mobile");
            checkCode("103", mobile, req.require("verificationCode"));
            verificationCodes.remove("103 " + mobile);
            JsonObject user = find(mobile) == null ? newAccount(mobile) : find(mobile);
            return login(mobile, user.get("password").getAsString());
        });
        postOpen("v1/forget_password", (req, none) -> {
            String mobile = req.require("mobile");
            checkCode("102", mobile, req.require("verificationCode"));
            verificationCodes.remove("102 " + mobile);
            return set(find(mobile), "password", req.require("password"));
        });
        post("v1/user/policy/update", (req, user) -> {
            user.addProperty("agreePolicy", Boolean.parseBoolean(req.require("agreePolicy")));
            return account(user);
        });
        post("v1/user/device", (req, user) -> {
            pushTokens.put(user.get("id").getAsString(), req.require("pushToken"));
            return Map.of("pushToken", req.require("pushToken"));
        });
        // the device registry the app also tells (its own host in the app, a setting points it here)
        postOpen("v1/device/register", (req, none) -> {
            JsonObject device = new JsonObject();
            device.addProperty("pushToken", req.require("pushToken"));
            device.addProperty("clientType", req.header("X-Client-Type"));
            device.addProperty("clientVersion", req.header("X-Client-Version"));
            devices.put(req.header("X-Device-Id"), device);
            return device;
        });
        get("v1/merchant/nearest", (req, user) -> {
            String[] at = req.require("location").split(",");
            double lat = Double.parseDouble(at[0]);
            double lng = Double.parseDouble(at[1]);
            JsonObject nearest = null;
            double best = WIFI_RANGE_METRES;
            for (JsonElement merchant : merchantWifi) {
                JsonObject m = merchant.getAsJsonObject();
                double d = metres(lat, lng, m.get("latitude").getAsDouble(), m.get("longitude").getAsDouble());
                if (d <= best) {
                    best = d;
                    nearest = m;
                }
            }
            return nearest;
        });

        // reservations
        get("v1/merchant/search_type", (req, user) -> reservations.searchTypes());
        get("v1/merchant/nearby", (req, user) -> reservations.nearby(req.require("location")));
        get("v1/reservation/merchant/search", (req, user) -> reservations.search(req.require("keyword"), req.require("location")));
        get("v1/reservation/merchant/history", (req, user) -> reservations.history(user, req.require("location")));
        get("v1/reservation/merchant/detail", (req, user) -> reservations.detail(req.require("id")));
        post("v1/reservation/preorder", (req, user) -> reservations.preorder(req.json().getAsJsonObject()));
        post("v1/reservation/order", (req, user) -> reservations.order(user, req.json().getAsJsonObject()));
        get("v1/user/reservation/list", (req, user) -> reservations.list(user));
        get("v1/user/reservation/detail", (req, user) -> reservations.detail(user, req.require("id")));
        post("v1/reservation/cancel", (req, user) -> reservations.cancel(user, req.require("id")));
        post("v1/reservation/delete", (req, user) -> reservations.delete(user, req.require("id")));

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

        // takeaway orders: addresses kept, orders placed, paid, followed and reviewed
        post("v1/user_address/create", (req, user) -> takeaway.saveAddress(req, user, true));
        post("v1/user_address/update", (req, user) -> takeaway.saveAddress(req, user, false));
        post("v1/user_address/delete", takeaway::deleteAddress);
        post("v1/takeout/order/create", takeaway::createOrder);
        post("v1/takeout/pay/pay_url", (req, user) -> Map.of("payUrl", "http://127.0.0.1:" + http.getAddress().getPort()
                + "/pay/page?ticket=" + takeaway.payTicket(req, user)));
        get("v1/user_center/order/all", (req, user) -> takeaway.orderList(req, user, false));
        get("v1/user_center/order/un_comment", (req, user) -> takeaway.orderList(req, user, true));
        get("v1/user_center/order/detail", takeaway::orderDetail);
        post("v1/takeout/order/cancel", (req, user) -> takeaway.changeState(req, user, "canceled", "unpaid"));
        post("v1/takeout/order/receive_confirm", (req, user) -> takeaway.changeState(req, user, "finished", "ordered", "confirmed", "delivering"));
        post("v1/user_center/order/delete", takeaway::deleteOrder);
        post("v1/takeout/order/remark/update", takeaway::updateOrder);
        post("v1/user_comment/create", takeaway::comment);
        post("v1/user_comment/image/upload", (req, user) -> {
            String url = (String) ((Map<?, ?>) routes.get("POST v1/upload/image").handle(req, user)).get("imageUrl");
            return Map.of("fileId", url.substring(url.lastIndexOf('/') + 1), "url", url);
        });
        get("v1/takeout/coupon/list_usable", takeaway::usableCoupons);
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
        server.http.createContext("/pay/", server::servePayment);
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

    /** The restaurant the table QR codes lead to, for tests to read what it holds. */
    public Restaurant restaurant() {
        return restaurant;
    }

    /** The feedback texts the account with this mobile has sent, oldest first. */
    public synchronized List<String> feedback(String mobile) {
        JsonObject user = find(mobile);
        return new ArrayList<>(user == null ? List.of() : feedback.getOrDefault(user.get("id").getAsString(), List.of()));
    }

    /** The invoice headers the account with this mobile keeps, oldest first. */
    public synchronized List<JsonObject> invoices(String mobile) {
        JsonObject user = find(mobile);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject invoice : invoices) {
            if (user != null && invoice.get("userId").equals(user.get("id"))) {
                list.add(invoice.deepCopy());
            }
        }
        return list;
    }

    /** Whether the account with this mobile now has this password. */
    public synchronized boolean hasPassword(String mobile, String password) {
        JsonObject user = find(mobile);
        return user != null && user.get("password").getAsString().equals(password);
    }

    /** The last SMS code sent to this mobile for this type (101 sign-up, 102 recovery, 103 login), or null. */
    public synchronized String verificationCode(String type, String mobile) {
        return verificationCodes.get(type + " " + mobile);
    }

    /** The push token the account with this mobile last uploaded, or null. */
    public synchronized String pushToken(String mobile) {
        JsonObject user = find(mobile);
        return user == null ? null : pushTokens.get(user.get("id").getAsString());
    }

    /** What the device registry holds for this device id (pushToken, clientType, clientVersion), or null. */
    public synchronized JsonObject device(String deviceId) {
        JsonObject device = devices.get(deviceId);
        return device == null ? null : device.deepCopy();
    }

    /** Copies of the reservations of the account with this mobile, oldest first. */
    public synchronized List<JsonObject> reservations(String mobile) {
        List<JsonObject> copies = new ArrayList<>();
        reservations.reservations(find(mobile)).forEach(r -> copies.add(r.deepCopy()));
        return copies;
    }

    /** The ids of the merchant's tables that no open reservation holds between start and end (ms). */
    public synchronized List<String> freeTables(String merchantId, long start, long end) {
        List<String> ids = new ArrayList<>();
        try {
            reservations.freeTables(reservations.merchant(merchantId), start, end).forEach(t -> ids.add(t.get("id").getAsString()));
        } catch (ApiError e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        return ids;
    }

    /** The bytes of an uploaded image by the URL upload returned, or null. */
    public synchronized byte[] upload(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /** The takeaway cart lines of the account with this mobile, as the stand-in keeps them. */
    public synchronized List<JsonObject> takeawayCart(String mobile) {
        return takeaway.cartOf(find(mobile).get("id").getAsString());
    }

    /** Copies of the takeaway orders of the account with this mobile, oldest first. */
    public synchronized List<JsonObject> takeawayOrders(String mobile) {
        return takeaway.ordersOf(find(mobile).get("id").getAsString());
    }

    /** Copies of the delivery addresses of the account with this mobile. */
    public synchronized List<JsonObject> takeawayAddresses(String mobile) {
        return takeaway.addressesOf(find(mobile).get("id").getAsString());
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

    // accounts

    private void checkCode(String type, String mobile, String code) throws ApiError {
        if (!code.equals(verificationCodes.get(type + " " + mobile))) {
            throw new ApiError(WRONG_CODE, "wrong verification code");
        }
    }

    /** A new account with this mobile, an empty profile and a random password until one is set. */
    private JsonObject newAccount(String mobile) {
        int id = 0;
        for (JsonObject account : accounts) {
            id = Math.max(id, account.get("id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("mobile", mobile);
        user.addProperty("password", UUID.randomUUID().toString());
        for (String field : new String[]{"nickname", "avatar", "gender", "birthday", "address", "email"}) {
            user.addProperty(field, "");
        }
        accounts.add(user);
        return user;
    }

    /** Merchants farther than this are not offered. */
    private static final double WIFI_RANGE_METRES = 500;

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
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

    // invoices

    /** The user's header with this id. */
    private JsonObject invoice(JsonObject user, String id) throws ApiError {
        for (JsonObject invoice : invoices) {
            if (invoice.get("id").getAsString().equals(id) && invoice.get("userId").equals(user.get("id"))) {
                return invoice;
            }
        }
        throw new ApiError(BAD_REQUEST, "no invoice " + id);
    }

    /** A header's fields from a create or update body; its city must lie in its province and country. */
    private JsonObject invoiceFields(Request req) throws ApiError {
        JsonObject invoice = req.json().getAsJsonObject();
        invoice.remove("id");
        invoice.remove("userId");
        JsonObject country = byId(regions, invoice.get("countryId"));
        JsonObject province = country == null ? null : byId(country.getAsJsonArray("provinces"), invoice.get("provinceId"));
        if (province == null || byId(province.getAsJsonArray("cities"), invoice.get("cityId")) == null) {
            throw new ApiError(BAD_REQUEST, "country, province and city do not match");
        }
        return invoice;
    }

    /** A header as the app reads it (InvoiceBean): without its owner. */
    private static JsonObject invoiceView(JsonObject invoice) {
        JsonObject copy = invoice.deepCopy();
        copy.remove("userId");
        return copy;
    }

    private static JsonObject byId(JsonArray list, JsonElement id) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get("id").equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** A country, province or city without the places inside it. */
    private static JsonObject place(JsonObject region) {
        JsonObject place = region.deepCopy();
        place.remove("provinces");
        place.remove("cities");
        return place;
    }

    private static List<JsonObject> places(JsonArray regions) {
        List<JsonObject> list = new ArrayList<>();
        regions.forEach(region -> list.add(place(region.getAsJsonObject())));
        return list;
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
            JsonElement data;
            synchronized (this) { // the answer is written out before another request changes what it holds
                JsonObject user = tokens.get(req.header("authorization"));
                if (user == null && !openRoutes.contains(route)) {
                    throw new ApiError(NOT_LOGGED_IN, "not logged in");
                }
                data = gson.toJsonTree(handler.handle(req, user));
            }
            envelope.addProperty("code", OK);
            envelope.addProperty("msg", "success");
            envelope.add("data", data);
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

    /**
     * takeaway orders: the payment page that stands in for the payment provider's. Its pay link
     * marks the order paid and sends the browser to the return address, whose path carries the
     * keyword that the app's pay screen leaves on (portal.example).
     */
    private void servePayment(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String ticket = query == null ? "" : query.replaceAll(".*ticket=([^&]*).*", "$1");
        String html;
        synchronized (this) {
            JsonObject order = takeaway.payable(ticket);
            if (path.startsWith("/pay/portal.example/")) {
                html = "<html><head><title>Paid</title></head><body>Back to the app</body></html>";
            } else if (order == null) {
                send(exchange, 404, "text/plain", "no payment to make".getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.equals("/pay/done")) {
                order.addProperty("state", "ordered");
                order.addProperty("paidAt", System.currentTimeMillis());
                exchange.getResponseHeaders().set("Location", "/pay/portal.example/return?orderId=" + order.get("orderId").getAsString());
                send(exchange, 302, "text/plain", new byte[0]);
                return;
            } else {
                html = "<html><head><title>Pay</title></head><body><p>Order " + order.get("orderNo").getAsString() + ": &euro;"
                        + String.format(java.util.Locale.ROOT, "%.2f", order.get("totalAmount").getAsDouble())
                        + "</p><a id=\"pay\" href=\"/pay/done?ticket=" + ticket + "\">Pay</a></body></html>";
            }
        }
        send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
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
