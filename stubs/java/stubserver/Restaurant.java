// Part of the stand-in for the servers the app talks to (see CentralServer): the restaurant's own
// server, which the table QR codes point at (/api/v2/dining/…, /api/v2/mch/…), and the console
// that turns a QR code's id into its key=value#… text. State in memory, seeded from seed.json's
// "restaurant".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

/** One restaurant: its menus, dishes, set meals and tables, and the orders and bills made there. */
public class Restaurant {
    public static final int SOLD_OUT = 70101;
    public static final int NO_SUCH_CODE = 70102;
    public static final int NO_USABLE_MENU = 70209;
    public static final int WRONG_PASSWORD = 70301;
    public static final int NO_SUCH_TABLE = 40004;

    private final JsonObject seed;
    private final Supplier<String> host;
    private final Map<String, JsonObject> dishes = new LinkedHashMap<>();
    private final Map<String, JsonObject> setMeals = new LinkedHashMap<>();
    private final Map<String, JsonObject> menus = new LinkedHashMap<>();
    private final Map<String, JsonObject> tables = new LinkedHashMap<>();
    /** Open tables by tableUsingId. */
    private final Map<String, JsonObject> usings = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Random discounts offered and not yet used: orderId/userId/dishesId → discounted price. */
    private final Map<String, Double> offers = new HashMap<>();
    private int nextId = 1;

    Restaurant(JsonObject seed, Supplier<String> host) {
        this.seed = seed;
        this.host = host;
        seed.getAsJsonArray("dishes").forEach(d -> dishes.put(str(d, "id"), d.getAsJsonObject()));
        seed.getAsJsonArray("setMeals").forEach(s -> setMeals.put(str(s, "id"), s.getAsJsonObject()));
        seed.getAsJsonArray("menus").forEach(m -> menus.put(str(m, "id"), m.getAsJsonObject()));
        seed.getAsJsonArray("tables").forEach(t -> tables.put(str(t, "id"), t.getAsJsonObject()));
        for (JsonElement u : seed.getAsJsonArray("openTables")) {
            JsonObject open = u.getAsJsonObject();
            JsonObject using = openTable(tables.get(str(open, "tableId")), menus.get(str(open, "menuId")),
                    open.get("dinerCount").getAsInt(), open.get("adultCount").getAsInt(), open.get("childCount").getAsInt(), new JsonArray());
            using.addProperty("needPassword", open.get("needPassword").getAsBoolean());
            JsonObject order = orders.get(str(using, "orderId"));
            for (JsonElement l : open.getAsJsonArray("lines")) {
                JsonObject line = dishLine(order, dishes.get(str(l, "dishesId")), str(l, "userId"), null);
                line.addProperty("count", l.getAsJsonObject().get("count").getAsInt());
                line.addProperty("state", str(l, "state"));
            }
        }
    }

    /** The routes, by "METHOD path" below /api/. */
    Map<String, CentralServer.Handler> routes() {
        Map<String, CentralServer.Handler> r = new LinkedHashMap<>();
        r.put("GET v1/table/qr_code", (req, user) -> qrCode(req.require("id")));
        r.put("GET v2/dining/table/pre_scan_open", (req, user) -> scan(req.require("tableId")));
        r.put("POST v2/dining/table/verify_password", (req, user) -> {
            JsonObject using = using(req.require("tableUsingId"));
            if (!str(using, "password").equals(req.params.get("password"))) {
                throw new CentralServer.ApiError(WRONG_PASSWORD, "wrong table password");
            }
            return Map.of("tableUsingId", str(using, "tableUsingId"));
        });
        r.put("GET v2/dining/table/detail", (req, user) -> tableDetail(using(req.require("tableUsingId"))));
        r.put("POST v2/dining/table/scan_open", (req, user) -> open(req.json().getAsJsonObject(), id(user)));
        r.put("POST v2/dining/takeout/create", (req, user) -> {
            JsonObject menu = menus.values().stream().filter(m -> str(m, "type").equals("package")).findFirst()
                    .orElseThrow(() -> new CentralServer.ApiError(NO_USABLE_MENU, "no package menu"));
            JsonObject order = newOrder(null, menu, 0, 0, 0);
            return Map.of("orderId", str(order, "orderId"), "menuId", str(menu, "id"));
        });
        r.put("GET v2/mch/welcome_picture", (req, user) -> Map.of("phoneWelcomePageUrl", str(seed, "welcomePicture")));
        r.put("GET v2/mch/detail", (req, user) -> {
            JsonObject merchant = seed.getAsJsonObject("merchant").deepCopy();
            String[] address = host.get().split(":"); // the Java screens keep the restaurant's address with the order
            merchant.add("mchNetwork", new com.google.gson.Gson().toJsonTree(Map.of("publicIp", address[0], "publicPort", address[1], "privateIp", address[0], "privatePort", address[1])));
            return merchant;
        });
        r.put("GET v2/mch/user/points", (req, user) -> Map.of("customerId", req.require("mobile"), "points", seed.getAsJsonObject("points").has(req.require("mobile"))
                ? seed.getAsJsonObject("points").get(req.require("mobile")).getAsInt() : 0));
        r.put("GET v2/mch/user/points/list", (req, user) -> { // a customer's point changes, each with the balance after it
            JsonArray list = new JsonArray();
            double balance = 0;
            for (JsonElement e : seed.getAsJsonObject("pointRecords").getAsJsonArray(req.require("customerId"))) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                record.addProperty("points", balance += num(record, "changePoints"));
                list.add(record);
            }
            return list;
        });
        r.put("GET v2/dining/allergen/list", (req, user) -> seed.getAsJsonArray("allergens"));
        r.put("POST v2/dining/order/allergen/update", (req, user) -> {
            JsonObject order = order(req.require("orderId"));
            JsonArray ids = new JsonArray();
            for (String id : req.params.getOrDefault("allergenIds", "").split(",")) {
                if (!id.isEmpty()) ids.add(id);
            }
            usings.get(str(order, "tableUsingId")).add("allergenIds", ids);
            return ids;
        });
        r.put("GET v2/dining/menu/dishes/list", (req, user) -> menuDishes(menus.get(req.require("menuId")), req.params.getOrDefault("allergenIds", "")));
        r.put("GET v2/dining/menu/dishes/detail", (req, user) -> dishDetail(dish(req.require("dishesId")), menus.get(req.require("menuId"))));
        r.put("POST v2/dining/order/dishes/is_confirmed", (req, user) -> order(req.require("orderId")).get("confirmed").getAsBoolean());
        r.put("GET v2/dining/order/dishes/list", (req, user) -> cart(order(req.require("orderId")), id(user)));
        r.put("POST v2/dining/order/dishes/add", (req, user) -> add(req.json().getAsJsonObject(), id(user)));
        r.put("POST v2/dining/order/dishes/increment", (req, user) -> change(cartLine(req.require("orderDishesId"), user), 1));
        r.put("POST v2/dining/order/dishes/decrement", (req, user) -> change(cartLine(req.require("orderDishesId"), user), -1));
        r.put("POST v2/dining/order/set_meal/add", (req, user) -> addSetMeal(req.json().getAsJsonObject(), id(user)));
        r.put("POST v2/dining/order/set_meal/increment", (req, user) -> change(cartLine(req.require("setMealId"), user), 1));
        r.put("POST v2/dining/order/set_meal/decrement", (req, user) -> change(cartLine(req.require("setMealId"), user), -1));
        r.put("POST v2/dining/order/dishes/delete", (req, user) -> {
            JsonObject body = req.json().getAsJsonObject();
            List<String> ids = new ArrayList<>();
            for (String key : new String[]{"setMealIds", "orderDishesIds", "setMealIdList", "dishesIdList"}) { // the Java screens: ...IdList
                if (body.has(key)) body.getAsJsonArray(key).forEach(id -> ids.add(id.getAsString()));
            }
            List<JsonObject> held = new ArrayList<>(); // the listed lines still in the cart; the others are gone already
            for (String id : ids) {
                try {
                    held.add(cartLine(id, user));
                } catch (CentralServer.ApiError gone) {
                }
            }
            if (held.isEmpty() && !ids.isEmpty()) throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such cart line");
            for (JsonObject line : held) {
                lines(order(str(line, "orderId"))).remove(line);
            }
            return ids;
        });
        r.put("POST v2/dining/order/dishes/random_discount", (req, user) -> randomDiscount(req.json().getAsJsonObject(), id(user)));
        r.put("POST v2/dining/order/dishes/add_by_code", (req, user) -> addByCode(req.json().getAsJsonObject(), id(user)));
        r.put("POST v2/dining/order/dishes/confirm", (req, user) -> confirm(req.json().getAsJsonObject(), id(user)));
        // a table on a package menu: the same calls on its order; the confirm keeps the delivery asked for
        r.put("POST v2/dining/takeout/dishes/add", r.get("POST v2/dining/order/dishes/add"));
        r.put("POST v2/dining/takeout/set_meal/add", r.get("POST v2/dining/order/set_meal/add"));
        r.put("POST v2/dining/takeout/confirm", (req, user) -> {
            JsonObject body = req.json().getAsJsonObject();
            Object detail = confirm(body, id(user));
            order(str(body, "orderId")).add("needsDelivery", body.get("needsDelivery"));
            return detail;
        });
        r.put("GET v2/dining/order/detail", (req, user) -> orderDetail(order(req.require("orderId"))));
        r.put("POST v2/dining/order/bill/pay", (req, user) -> pay(req.json().getAsJsonObject()));
        r.put("POST v2/dining/order/bill/cancel", (req, user) -> {
            JsonObject order = order(req.require("orderId"));
            JsonArray bills = order.getAsJsonArray("bills");
            for (int i = 0; i < bills.size(); i++) {
                if (str(bills.get(i), "billId").equals(req.require("billId"))) {
                    bills.remove(i);
                    return orderDetail(order);
                }
            }
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such bill");
        });
        r.put("POST v2/dining/order/bill/batch_cancel", (req, user) -> {
            JsonObject order = order(req.require("orderId"));
            order.add("bills", new JsonArray());
            return orderDetail(order);
        });
        r.put("POST v2/dining/order/bill/invoice/bind", (req, user) -> {
            JsonObject body = req.json().getAsJsonObject();
            for (JsonObject order : orders.values()) {
                for (JsonElement bill : order.getAsJsonArray("bills")) {
                    if (str(bill, "billId").equals(str(body, "billId"))) {
                        bill.getAsJsonObject().add("invoice", body);
                        return Map.of("billId", str(body, "billId"));
                    }
                }
            }
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such bill");
        });
        // the older v1 calls of MerchDetailActivity: the same answers; its menu is the first of its menuType
        for (String path : new String[]{"GET mch/detail", "GET dining/table/detail", "GET dining/order/dishes/list", "POST dining/order/dishes/increment", "POST dining/order/dishes/decrement"}) {
            r.put(path.replace(" ", " v1/"), r.get(path.replace(" ", " v2/")));
        }
        r.put("GET v1/dining/menu/dishes/list", (req, user) -> menuDishes(menus.values().stream()
                .filter(m -> str(m, "type").equals(req.params.get("menuType"))).findFirst().orElse(null), req.params.getOrDefault("allergenIds", "")));
        // the requests change this restaurant under its own lock too, which its readers below take
        r.replaceAll((route, handler) -> (req, user) -> {
            synchronized (this) {
                return handler.handle(req, user);
            }
        });
        return r;
    }

    // ---- what tests read -------------------------------------------------------------------

    /** The orders made at the restaurant, oldest first. */
    public synchronized List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<>();
        orders.values().forEach(o -> list.add(o.deepCopy()));
        return list;
    }

    /** The open table of this table id, or null. */
    public synchronized JsonObject openTable(String tableId) {
        return usings.values().stream().filter(u -> str(u, "tableId").equals(tableId)).findFirst().map(JsonObject::deepCopy).orElse(null);
    }

    // ---- tables ------------------------------------------------------------------------------

    private Object qrCode(String id) throws CentralServer.ApiError {
        for (JsonElement code : seed.getAsJsonArray("qrCodes")) {
            if (str(code, "id").equals(id)) {
                return "oip=" + host.get() + "#iip=" + host.get() + "#mt=" + str(code, "mt") + "#ti=" + str(code, "tableId");
            }
        }
        throw new CentralServer.ApiError(NO_SUCH_TABLE, "no such QR code");
    }

    private Object scan(String tableId) throws CentralServer.ApiError {
        JsonObject table = tables.get(tableId);
        if (table == null) {
            throw new CentralServer.ApiError(NO_SUCH_TABLE, "table does not exist");
        }
        JsonArray menuList = new JsonArray();
        table.getAsJsonArray("menuIds").forEach(id -> menuList.add(menus.get(id.getAsString())));
        if (menuList.size() == 0) {
            throw new CentralServer.ApiError(NO_USABLE_MENU, "no usable menu");
        }
        JsonObject result = new JsonObject();
        JsonObject using = usings.values().stream().filter(u -> str(u, "tableId").equals(tableId)).findFirst().orElse(null);
        result.addProperty("opened", using != null);
        if (using != null) {
            result.addProperty("tableUsingId", str(using, "tableUsingId"));
            result.addProperty("needPassword", using.get("needPassword").getAsBoolean());
        }
        result.add("menuList", menuList);
        result.add("allergenList", seed.getAsJsonArray("allergens"));
        result.addProperty("openTableNotice", str(seed, "openTableNotice"));
        return result;
    }

    private Object open(JsonObject body, String userId) throws CentralServer.ApiError {
        JsonObject table = tables.get(str(body, "tableId"));
        if (table == null) {
            throw new CentralServer.ApiError(NO_SUCH_TABLE, "table does not exist");
        }
        if (openTable(str(table, "id")) != null) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "table already open");
        }
        JsonObject menu = menus.get(str(body, "menuId"));
        if (menu == null || !table.getAsJsonArray("menuIds").contains(menu.get("id"))) {
            throw new CentralServer.ApiError(NO_USABLE_MENU, "menu not offered at this table");
        }
        boolean takeout = str(menu, "type").equals("package"); // a package order has no diners: its counts may be left out
        int diners = takeout && !body.has("dinerCount") ? 0 : body.get("dinerCount").getAsInt();
        int adults = takeout && !body.has("adultCount") ? 0 : body.get("adultCount").getAsInt();
        int children = takeout && !body.has("childCount") ? 0 : body.get("childCount").getAsInt();
        boolean group = str(menu, "type").endsWith("group");
        if (!takeout && (group ? adults < 1 || children < 0 : diners < 1)) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "wrong head count");
        }
        JsonObject using = openTable(table, menu, group ? adults + children : diners, group ? adults : 0, group ? children : 0,
                body.getAsJsonArray(body.has("allergenIds") ? "allergenIds" : "allergenIdList"));
        orders.get(str(using, "orderId")).addProperty("openUserId", userId);
        return tableDetail(using);
    }

    private JsonObject openTable(JsonObject table, JsonObject menu, int diners, int adults, int children, JsonArray allergenIds) {
        JsonObject using = new JsonObject();
        String usingId = "u" + nextId++;
        using.addProperty("tableUsingId", usingId);
        using.addProperty("tableId", str(table, "id"));
        using.addProperty("tableNo", str(table, "tableNo"));
        using.addProperty("password", String.format("%04d", 1000 + 37 * nextId % 9000));
        using.addProperty("needPassword", table.get("needPassword").getAsBoolean());
        using.add("allergenIds", allergenIds);
        usings.put(usingId, using);
        JsonObject order = newOrder(usingId, menu, diners, adults, children);
        using.addProperty("orderId", str(order, "orderId"));
        return using;
    }

    private JsonObject newOrder(String usingId, JsonObject menu, int diners, int adults, int children) {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "o" + nextId++);
        if (usingId != null) order.addProperty("tableUsingId", usingId);
        order.addProperty("menuId", str(menu, "id"));
        order.addProperty("menuType", str(menu, "type"));
        order.addProperty("state", "processing");
        order.addProperty("confirmed", false);
        order.addProperty("dinerCount", diners);
        order.addProperty("adultCount", adults);
        order.addProperty("childCount", children);
        order.add("lines", new JsonArray());
        order.add("bills", new JsonArray());
        orders.put(str(order, "orderId"), order);
        return order;
    }

    private JsonObject tableDetail(JsonObject using) {
        JsonObject order = orders.get(str(using, "orderId"));
        JsonObject menu = menus.get(str(order, "menuId"));
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"tableUsingId", "tableNo", "orderId", "password"}) {
            detail.add(key, using.get(key));
        }
        detail.addProperty("menuId", str(menu, "id"));
        detail.addProperty("menuType", str(menu, "type"));
        for (String key : new String[]{"seatPrice", "adultPrice", "childPrice"}) {
            detail.addProperty(key, num(menu, key));
        }
        for (String key : new String[]{"dinerCount", "adultCount", "childCount"}) {
            detail.add(key, order.get(key));
        }
        detail.addProperty("isConfirmed", order.get("confirmed").getAsBoolean());
        JsonArray allergens = new JsonArray();
        for (JsonElement a : seed.getAsJsonArray("allergens")) {
            if (using.getAsJsonArray("allergenIds").contains(a.getAsJsonObject().get("id"))) allergens.add(a);
        }
        detail.add("allergenList", allergens);
        return detail;
    }

    private JsonObject using(String id) throws CentralServer.ApiError {
        JsonObject using = usings.get(id);
        if (using == null) throw new CentralServer.ApiError(NO_SUCH_TABLE, "table is not open");
        return using;
    }

    // ---- menu --------------------------------------------------------------------------------

    private JsonObject dish(String id) throws CentralServer.ApiError {
        JsonObject dish = dishes.get(id);
        if (dish == null) throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such dish");
        return dish;
    }

    /** A dish's price on this menu: group menus use its groupPrice. */
    private double price(JsonObject dish, JsonObject menu) {
        return str(menu, "type").endsWith("group") ? num(dish, "groupPrice") : num(dish, "price");
    }

    private JsonObject menuDish(JsonObject dish, JsonObject menu) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "name", "code", "image", "stock", "newDishes", "enableRandomDiscount"}) {
            if (dish.has(key)) item.add(key, dish.get(key));
        }
        item.addProperty("price", price(dish, menu));
        item.addProperty("enableCustomIngredient", dish.has("ingredientGroups"));
        return item;
    }

    private Object menuDishes(JsonObject menu, String allergenIds) throws CentralServer.ApiError {
        if (menu == null) throw new CentralServer.ApiError(NO_USABLE_MENU, "no such menu");
        List<String> excluded = List.of(allergenIds.split(","));
        JsonArray types = new JsonArray();
        for (JsonElement t : menu.getAsJsonArray("types")) {
            JsonObject type = new JsonObject();
            type.addProperty("dishesTypeName", str(t, "name"));
            boolean setMeal = t.getAsJsonObject().has("setMealIds");
            type.addProperty("isSetMeal", setMeal);
            type.addProperty("setMeal", setMeal); // the Java screens' shape: setMeal, dishesAndSetMealList
            JsonArray list = new JsonArray();
            if (setMeal) {
                for (JsonElement id : t.getAsJsonObject().getAsJsonArray("setMealIds")) {
                    JsonObject meal = setMeals.get(id.getAsString()).deepCopy();
                    JsonArray plans = new JsonArray();
                    for (JsonElement p : meal.getAsJsonArray("plans")) {
                        JsonObject plan = p.getAsJsonObject().deepCopy();
                        JsonArray planDishes = new JsonArray();
                        plan.getAsJsonArray("dishIds").forEach(d -> {
                            JsonObject planDish = menuDish(dishes.get(d.getAsString()), menu);
                            planDish.addProperty("price", 0.0); // a plan's dishes come with the set meal's price
                            for (String key : new String[]{"addableIngredientList", "removableIngredientList", "tasteList"}) {
                                planDish.add(key, new JsonArray()); // the Java screens' dish options: none in the seed
                            }
                            planDishes.add(planDish);
                        });
                        plan.remove("dishIds");
                        plan.add("dishesList", planDishes);
                        plans.add(plan);
                    }
                    meal.remove("plans");
                    meal.add("planDishesList", plans);
                    list.add(meal);
                }
                type.add("setMealList", list);
            } else {
                for (JsonElement id : t.getAsJsonObject().getAsJsonArray("dishIds")) {
                    JsonObject dish = dishes.get(id.getAsString());
                    boolean hasExcluded = false;
                    for (JsonElement a : dish.getAsJsonArray("allergenIds")) {
                        hasExcluded |= excluded.contains(a.getAsString());
                    }
                    if (!hasExcluded) list.add(menuDish(dish, menu));
                }
                type.add("dishesList", list);
            }
            type.add("dishesAndSetMealList", list);
            types.add(type);
        }
        return types;
    }

    private Object dishDetail(JsonObject dish, JsonObject menu) {
        JsonObject detail = menuDish(dish, menu);
        detail.add("cookingMethod", dish.get("cookingMethod"));
        JsonArray allergens = new JsonArray();
        for (JsonElement a : seed.getAsJsonArray("allergens")) {
            if (dish.getAsJsonArray("allergenIds").contains(a.getAsJsonObject().get("id"))) allergens.add(a);
        }
        detail.add("allergenList", allergens);
        JsonArray groups = new JsonArray();
        if (dish.has("ingredientGroups")) {
            for (JsonElement g : dish.getAsJsonArray("ingredientGroups")) {
                JsonObject group = g.getAsJsonObject().deepCopy();
                group.getAsJsonArray("ingredientList").forEach(i -> i.getAsJsonObject().addProperty("count", 0));
                groups.add(group);
            }
        }
        detail.add("ingredientGroupList", groups);
        for (String key : new String[]{"addableIngredientList", "removableIngredientList", "tasteList"}) { // the Java screens' dish options
            detail.add(key, dish.has(key) ? dish.get(key).deepCopy() : new JsonArray());
        }
        return detail;
    }

    // ---- cart and order ---------------------------------------------------------------------

    private JsonObject order(String id) throws CentralServer.ApiError {
        JsonObject order = orders.get(id);
        if (order == null) throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such order");
        return order;
    }

    private static JsonArray lines(JsonObject order) {
        return order.getAsJsonArray("lines");
    }

    private JsonObject cartLine(String id, JsonObject user) throws CentralServer.ApiError {
        for (JsonObject order : orders.values()) {
            for (JsonElement l : lines(order)) {
                JsonObject line = l.getAsJsonObject();
                if (str(line, "id").equals(id) && str(line, "state").equals("cart") && str(line, "userId").equals(id(user))) {
                    return line;
                }
            }
        }
        throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such cart line");
    }

    private JsonObject dishLine(JsonObject order, JsonObject dish, String userId, JsonArray ingredients) {
        JsonObject menu = menus.get(str(order, "menuId"));
        double extra = 0;
        if (ingredients != null) {
            for (JsonElement i : ingredients) {
                extra += i.getAsJsonObject().get("count").getAsInt() * num(i.getAsJsonObject(), "price");
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", "l" + nextId++);
        line.addProperty("orderId", str(order, "orderId"));
        line.addProperty("dishesId", str(dish, "id"));
        line.addProperty("userId", userId);
        line.addProperty("dishesName", str(dish, "name"));
        line.add("image", dish.get("image"));
        line.addProperty("state", "cart");
        line.addProperty("count", 0);
        line.addProperty("originalPrice", price(dish, menu) + extra);
        line.addProperty("discountPrice", price(dish, menu) + extra);
        if (ingredients != null) line.add("ingredientList", ingredients);
        lines(order).add(line);
        return line;
    }

    private Object add(JsonObject body, String userId) throws CentralServer.ApiError {
        JsonObject order = order(str(body, "orderId"));
        JsonObject dish = dish(str(body, "dishesId"));
        if (dish.has("stock") && dish.get("stock").getAsInt() == 0) {
            throw new CentralServer.ApiError(SOLD_OUT, "sold out");
        }
        JsonArray ingredients = null;
        if (body.has("ingredientList") && !body.get("ingredientList").isJsonNull()) {
            ingredients = new JsonArray();
            for (JsonElement i : body.getAsJsonArray("ingredientList")) {
                JsonObject chosen = i.getAsJsonObject().deepCopy();
                chosen.addProperty("name", ingredientName(dish, str(chosen, "ingredientId")));
                ingredients.add(chosen);
            }
        }
        JsonArray tastes = null; // the Java screens' chosen tastes, by id
        if (body.has("tasteIdList") && body.getAsJsonArray("tasteIdList").size() > 0) {
            tastes = new JsonArray();
            for (JsonElement t : dish.has("tasteList") ? dish.getAsJsonArray("tasteList") : new JsonArray()) {
                if (body.getAsJsonArray("tasteIdList").contains(t.getAsJsonObject().get("id"))) tastes.add(t);
            }
        }
        JsonObject line = null;
        for (JsonElement l : lines(order)) {
            JsonObject old = l.getAsJsonObject();
            if (str(old, "state").equals("cart") && str(old, "userId").equals(userId) && str(dish, "id").equals(str(old, "dishesId"))
                    && String.valueOf(old.get("ingredientList")).equals(String.valueOf(ingredients))
                    && String.valueOf(old.get("tasteList")).equals(String.valueOf(tastes)) && str(old, "remark").equals(str(body, "remark"))
                    && num(old, "discountPrice") == num(old, "originalPrice")) { // not a line of an accepted offer
                line = old;
            }
        }
        Double offer = offers.remove(str(order, "orderId") + "/" + userId + "/" + str(dish, "id"));
        if (line == null || offer != null) { // an accepted offer is for this one dish: a line of its own
            line = dishLine(order, dish, userId, ingredients);
            if (tastes != null) line.add("tasteList", tastes);
            if (!str(body, "remark").isEmpty()) line.addProperty("remark", str(body, "remark"));
        }
        if (offer != null) line.addProperty("discountPrice", offer);
        return change(line, 1);
    }

    private String ingredientName(JsonObject dish, String ingredientId) {
        for (JsonElement g : dish.getAsJsonArray("ingredientGroups")) {
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("ingredientList")) {
                if (str(i, "ingredientId").equals(ingredientId)) return str(i, "name");
            }
        }
        return null;
    }

    /** Count ± 1; a line at 0 leaves the cart. Answers the line. */
    private Object change(JsonObject line, int by) throws CentralServer.ApiError {
        int count = line.get("count").getAsInt() + by;
        line.addProperty("count", count);
        if (count <= 0) {
            lines(order(str(line, "orderId"))).remove(line);
        }
        return line;
    }

    private Object addSetMeal(JsonObject body, String userId) throws CentralServer.ApiError {
        JsonObject order = order(str(body, "orderId"));
        JsonObject meal = setMeals.get(str(body, "setMealId"));
        if (meal == null) throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such set meal");
        JsonArray chosen = body.getAsJsonArray("setMealDishesList");
        JsonArray details = new JsonArray();
        double extra = 0;
        for (JsonElement p : meal.getAsJsonArray("plans")) {
            JsonObject plan = p.getAsJsonObject();
            int count = 0;
            for (JsonElement c : chosen) {
                JsonObject dish = c.getAsJsonObject();
                if (!str(dish, "setMealPlanId").equals(str(plan, "id"))) continue;
                if (!plan.getAsJsonArray("dishIds").contains(dish.get("dishesId"))) {
                    throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "dish not in this plan");
                }
                count += dish.get("count").getAsInt();
                JsonObject detail = new JsonObject();
                detail.addProperty("id", "l" + nextId++);
                detail.add("dishesId", dish.get("dishesId"));
                detail.addProperty("dishesName", str(dishes.get(str(dish, "dishesId")), "name"));
                detail.addProperty("userId", userId);
                detail.add("count", dish.get("count"));
                detail.addProperty("originalPrice", 0.0);
                detail.addProperty("discountPrice", 0.0);
                if (dish.has("ingredientList") && !dish.get("ingredientList").isJsonNull()) {
                    JsonArray ingredients = new JsonArray();
                    for (JsonElement i : dish.getAsJsonArray("ingredientList")) {
                        JsonObject ingredient = i.getAsJsonObject().deepCopy();
                        ingredient.addProperty("name", ingredientName(dishes.get(str(dish, "dishesId")), str(ingredient, "ingredientId")));
                        extra += ingredient.get("count").getAsInt() * num(ingredient, "price");
                        ingredients.add(ingredient);
                    }
                    detail.add("ingredientList", ingredients);
                }
                details.add(detail);
            }
            if (count < plan.get("minSelectableCount").getAsInt() || count > plan.get("maxSelectableCount").getAsInt()) {
                throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "wrong number of dishes in " + str(plan, "name"));
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", "l" + nextId++);
        line.addProperty("orderId", str(order, "orderId"));
        line.addProperty("setMealId", str(meal, "id"));
        line.addProperty("userId", userId);
        line.addProperty("dishesName", str(meal, "name"));
        line.addProperty("state", "cart");
        line.addProperty("count", 1);
        line.addProperty("originalPrice", num(meal, "price") + extra);
        line.addProperty("discountPrice", num(meal, "price") + extra);
        line.add("setMealDishesDetails", details);
        lines(order).add(line);
        return line;
    }

    /** This diner's and the others' lines still in the cart. */
    private Object cart(JsonObject order, String userId) {
        JsonObject cart = new JsonObject();
        for (String key : new String[]{"dishesList", "setMealList", "otherDishesList", "otherSetMealList"}) {
            cart.add(key, new JsonArray());
        }
        for (JsonElement l : lines(order)) {
            JsonObject line = l.getAsJsonObject();
            if (!str(line, "state").equals("cart")) continue;
            String key = (line.has("setMealId") ? "setMealList" : "dishesList");
            cart.getAsJsonArray(str(line, "userId").equals(userId) ? key : "other" + Character.toUpperCase(key.charAt(0)) + key.substring(1)).add(shown(line));
        }
        cart.addProperty("currentUserOpen", userId.equals(str(order, "openUserId"))); // the Java screens show the opener the seat fees
        return cart;
    }

    /** A line as answered, with its totalAmount (the Java screens read it). */
    private static JsonObject shown(JsonObject line) {
        JsonObject shown = line.deepCopy();
        shown.addProperty("totalAmount", line.get("count").getAsInt() * num(line, "discountPrice"));
        return shown;
    }

    /** A random discount: the dish's price times a factor within the dish's discountRange. */
    private Object randomDiscount(JsonObject body, String userId) throws CentralServer.ApiError {
        JsonObject order = order(str(body, "orderId"));
        JsonObject dish = dish(str(body, "dishesId"));
        if (!dish.has("discountRange")) throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no discount on this dish");
        String key = str(order, "orderId") + "/" + userId + "/" + str(dish, "id");
        JsonArray range = dish.getAsJsonArray("discountRange");
        double original = price(dish, menus.get(str(order, "menuId")));
        double factor = ThreadLocalRandom.current().nextDouble(range.get(0).getAsDouble(), range.get(1).getAsDouble());
        double discounted = Math.round(original * factor * 100) / 100.0;
        offers.put(key, discounted);
        return Map.of("dishesName", str(dish, "name"), "originalPrice", original, "discountPrice", discounted);
    }

    private Object addByCode(JsonObject body, String userId) throws CentralServer.ApiError {
        JsonObject order = order(str(body, "orderId"));
        String code = str(body, "dishesCode");
        JsonObject dish = dishes.values().stream().filter(d -> code.equalsIgnoreCase(str(d, "code"))).findFirst()
                .orElseThrow(() -> new CentralServer.ApiError(NO_SUCH_CODE, "no dish with code " + code));
        int count = body.get("count").getAsInt();
        if (count < 1) throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "count below 1");
        JsonObject add = new JsonObject();
        add.addProperty("orderId", str(order, "orderId"));
        add.addProperty("dishesId", str(dish, "id"));
        for (int i = 0; i < count; i++) add(add, userId);
        return Map.of("count", count, "dishesCode", str(dish, "code"), "dishesId", str(dish, "id"), "dishesName", str(dish, "name"));
    }

    private Object confirm(JsonObject body, String userId) throws CentralServer.ApiError {
        JsonObject order = order(str(body, "orderId"));
        List<String> ids = new ArrayList<>();
        for (String key : new String[]{"dishesIds", "setMealIds", "ids", "setMealIdList"}) { // the Java screens send ids, setMealIdList
            if (body.has(key)) body.getAsJsonArray(key).forEach(id -> ids.add(id.getAsString()));
        }
        if (ids.isEmpty()) throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "nothing to confirm");
        boolean checking = seed.getAsJsonObject("merchant").getAsJsonObject("orderSetting").get("needChecking").getAsBoolean();
        for (JsonElement l : lines(order)) {
            JsonObject line = l.getAsJsonObject();
            if (ids.contains(str(line, "id")) && str(line, "state").equals("cart") && str(line, "userId").equals(userId)) {
                line.addProperty("state", checking ? "checking" : "ordered");
            }
        }
        order.addProperty("confirmed", true);
        return orderDetail(order);
    }

    private Object orderDetail(JsonObject order) {
        JsonObject menu = menus.get(str(order, "menuId"));
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"orderId", "state", "menuId", "menuType", "dinerCount", "adultCount", "childCount"}) {
            detail.add(key, order.get(key));
        }
        for (String key : new String[]{"seatPrice", "adultPrice", "childPrice"}) {
            detail.addProperty(key, num(menu, key));
        }
        JsonObject setting = seed.getAsJsonObject("merchant").getAsJsonObject("orderSetting");
        detail.add("needChecking", setting.get("needChecking"));
        detail.add("enableSeparate", setting.get("enableSeparate"));
        detail.addProperty("hiddenState", false);
        JsonArray dishLines = new JsonArray();
        JsonArray mealLines = new JsonArray();
        double total = heads(order, menu, order.get("dinerCount").getAsInt(), order.get("adultCount").getAsInt(), order.get("childCount").getAsInt());
        Map<String, String> billOf = new HashMap<>(); // line id → the bill that took the line (whole, see pay)
        boolean allLinesBilled = true;
        order.getAsJsonArray("bills").forEach(b -> b.getAsJsonObject().getAsJsonObject("dishesMap").keySet().forEach(id -> billOf.put(id, str(b, "billId"))));
        for (JsonElement l : lines(order)) {
            JsonObject line = l.getAsJsonObject();
            if (str(line, "state").equals("cart")) continue;
            JsonObject shown = shown(line);
            String billId = billOf.get(str(line, "id"));
            if (billId != null) shown.addProperty("billId", billId);
            else allLinesBilled = false;
            (line.has("setMealId") ? mealLines : dishLines).add(shown);
            total += line.get("count").getAsInt() * num(line, "discountPrice");
        }
        detail.add("orderDishesList", dishLines);
        detail.add("setMealDishesList", mealLines);
        detail.addProperty("totalAmount", Math.round(total * 100) / 100.0);
        detail.addProperty("needsPayAmount", Math.round(total * 100) / 100.0);
        detail.add("tableUsingId", order.get("tableUsingId"));
        JsonArray bills = new JsonArray();
        int billedHeads = 0;
        for (JsonElement b : order.getAsJsonArray("bills")) {
            JsonObject bill = b.getAsJsonObject();
            billedHeads += bill.get("dinerCount").getAsInt();
            JsonObject shown = bill.deepCopy();
            shown.remove("dishesMap");
            shown.addProperty("menuType", str(order, "menuType"));
            shown.addProperty("adultPrice", num(menu, "adultPrice"));
            shown.addProperty("childPrice", num(menu, "childPrice"));
            JsonArray billDishes = new JsonArray();
            JsonArray billMeals = new JsonArray();
            for (Map.Entry<String, JsonElement> share : bill.getAsJsonObject("dishesMap").entrySet()) {
                for (JsonElement l : lines(order)) {
                    if (str(l, "id").equals(share.getKey())) {
                        JsonObject line = l.getAsJsonObject().deepCopy();
                        line.add("count", share.getValue());
                        (line.has("setMealId") ? billMeals : billDishes).add(line);
                    }
                }
            }
            shown.add("orderDishesList", billDishes);
            shown.add("setMealDishesList", billMeals);
            if (bill.has("invoice")) shown.add("invoiceId", bill.getAsJsonObject("invoice").get("invoiceId"));
            shown.remove("invoice");
            bills.add(shown);
        }
        boolean allBilled = allLinesBilled && billedHeads >= order.get("dinerCount").getAsInt();
        detail.add("orderBillList", bills);
        detail.addProperty("separateFinished", allBilled && bills.size() > 0);
        return detail;
    }

    /** The fees for these heads: seats for every diner, plus adults and children on group menus. */
    private static double heads(JsonObject order, JsonObject menu, int diners, int adults, int children) {
        return diners * num(menu, "seatPrice") + adults * num(menu, "adultPrice") + children * num(menu, "childPrice");
    }

    private Object pay(JsonObject body) throws CentralServer.ApiError {
        JsonObject order = order(str(body, "orderId"));
        JsonObject menu = menus.get(str(order, "menuId"));
        int diners = body.has("dinerCount") ? body.get("dinerCount").getAsInt() : 0; // the Java screens leave out the counts a menu does not use
        int adults = body.has("adultCount") ? body.get("adultCount").getAsInt() : 0;
        int children = body.has("childCount") ? body.get("childCount").getAsInt() : 0;
        if (str(menu, "type").endsWith("group")) diners = adults + children; // a group menu's seats: its adults and children
        int[] left = {order.get("dinerCount").getAsInt(), order.get("adultCount").getAsInt(), order.get("childCount").getAsInt()};
        Map<String, Integer> billed = new HashMap<>();
        for (JsonElement b : order.getAsJsonArray("bills")) {
            left[0] -= b.getAsJsonObject().get("dinerCount").getAsInt();
            left[1] -= b.getAsJsonObject().get("adultCount").getAsInt();
            left[2] -= b.getAsJsonObject().get("childCount").getAsInt();
            b.getAsJsonObject().getAsJsonObject("dishesMap").entrySet().forEach(e -> billed.merge(e.getKey(), e.getValue().getAsInt(), Integer::sum));
        }
        if (diners > left[0] || adults > left[1] || children > left[2]) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "more people than are left to pay for");
        }
        double dishesAmount = 0;
        JsonObject shares = body.getAsJsonObject("dishesMap").deepCopy(); // the Java screen sends its set meals apart, whole
        if (body.has("setMealMap")) body.getAsJsonObject("setMealMap").entrySet().forEach(e -> shares.add(e.getKey(), e.getValue()));
        Map<String, JsonObject> shared = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> share : shares.entrySet()) {
            JsonObject line = null;
            for (JsonElement l : lines(order)) {
                if (str(l, "id").equals(share.getKey()) && !str(l, "state").equals("cart")) line = l.getAsJsonObject();
            }
            int count = share.getValue().getAsInt();
            if (line == null || count > line.get("count").getAsInt() - billed.getOrDefault(share.getKey(), 0)) {
                throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "more than is left of " + share.getKey());
            }
            dishesAmount += count * num(line, "discountPrice");
            shared.put(share.getKey(), line);
        }
        JsonObject taken = new JsonObject(); // a bill takes whole lines: a part of a line is split off as a line of its own
        for (Map.Entry<String, JsonElement> share : shares.entrySet()) {
            JsonObject line = shared.get(share.getKey());
            int count = share.getValue().getAsInt();
            if (count < line.get("count").getAsInt()) {
                line.addProperty("count", line.get("count").getAsInt() - count);
                line = line.deepCopy();
                line.addProperty("id", "l" + nextId++);
                line.addProperty("count", count);
                lines(order).add(line);
            }
            taken.addProperty(str(line, "id"), count);
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("billId", "b" + nextId++);
        bill.addProperty("dinerCount", diners);
        bill.addProperty("adultCount", adults);
        bill.addProperty("childCount", children);
        bill.addProperty("userId", str(body, "userId"));
        bill.addProperty("dishesAmount", dishesAmount);
        bill.addProperty("seatAmount", diners * num(menu, "seatPrice"));
        bill.addProperty("needsPayAmount", Math.round((heads(order, menu, diners, adults, children) + dishesAmount) * 100) / 100.0);
        bill.add("dishesMap", taken);
        order.getAsJsonArray("bills").add(bill);
        return orderDetail(order);
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }
}
