// Part of the stand-in for the app's central server, which can't be had here (see CentralServer):
// the takeaway shops (search, intro, menu, dish detail, reviews, favourites), the user's current
// order, delivery addresses and the per-user carts with their prices.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shop list pages count from 1 (page 1 is the first rows), review pages from 0, as the app asks
 * for them. Distances are in metres. A cart line of a dish costs (dish price + extras) x count; a
 * set meal line (set meal price + priced dishes and their ingredients) x count.
 */
final class Takeaway {
    private static final Set<String> ENDED = Set.of("finished", "canceled", "commented", "refused");

    private final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    private final Map<String, JsonObject> dishes = new HashMap<>();
    private final Map<String, JsonObject> setMeals = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    private final Map<String, Set<String>> favorites = new HashMap<>();
    private final Map<String, List<JsonObject>> carts = new HashMap<>();
    private int nextCartId = 1;
    private int nextAddressId;
    private int nextOrderId;
    private final Map<String, JsonObject> payTickets = new HashMap<>();
    private static final java.time.format.DateTimeFormatter TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    Takeaway(JsonObject seed) {
        seed.getAsJsonArray("merchants").forEach(m -> merchants.put(str(m, "id"), m.getAsJsonObject()));
        seed.getAsJsonArray("dishes").forEach(d -> dishes.put(str(d, "id"), d.getAsJsonObject()));
        seed.getAsJsonArray("setMeals").forEach(s -> setMeals.put(str(s, "id"), s.getAsJsonObject()));
        seed.getAsJsonArray("comments").forEach(c -> comments.add(c.getAsJsonObject()));
        seed.getAsJsonArray("addresses").forEach(a -> addresses.add(a.getAsJsonObject()));
        seed.getAsJsonArray("orders").forEach(o -> orders.add(o.getAsJsonObject()));
        nextAddressId = addresses.size() + 1;
        nextOrderId = orders.size() + 1;
        seed.getAsJsonObject("favorites").entrySet().forEach(f -> f.getValue().getAsJsonArray()
                .forEach(id -> favorites.computeIfAbsent(f.getKey(), u -> new java.util.LinkedHashSet<>()).add(id.getAsString())));
    }

    // ---- shops

    Object search(Request req, JsonObject user) throws CentralServer.ApiError {
        int page = Integer.parseInt(req.require("page"));
        int rows = Integer.parseInt(req.require("rows"));
        String keyword = req.params.getOrDefault("keyword", "").trim().toLowerCase();
        double[] at = point(req.params.get("location"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : merchants.values()) {
            if (!keyword.isEmpty() && !str(m, "name").toLowerCase().contains(keyword)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "name", "image", "score", "maxDistance", "enableDelivery", "enableSelf"}) {
                item.add(field, m.get(field));
            }
            if (at != null) {
                item.addProperty("distance", distance(at[0], at[1], num(m, "latitude"), num(m, "longitude")));
            }
            found.add(item);
        }
        if (at != null) {
            found.sort((a, b) -> Double.compare(num(a, "distance"), num(b, "distance")));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", found.size());
        JsonArray list = new JsonArray();
        found.stream().skip((long) (page - 1) * rows).limit(rows).forEach(list::add);
        result.add("list", list);
        return result;
    }

    Object intro(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject m = merchant(req.require("id"));
        JsonObject info = intro(m, user);
        double[] at = {Double.parseDouble(req.params.getOrDefault("latitude", "0")), Double.parseDouble(req.params.getOrDefault("longitude", "0"))};
        info.addProperty("isServe", (bool(m, "enableDelivery") && distance(at[0], at[1], num(m, "latitude"), num(m, "longitude")) <= num(m, "maxDistance"))
                || bool(m, "enableSelf"));
        return info;
    }

    private JsonObject intro(JsonObject m, JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("merchantId", str(m, "id"));
        info.addProperty("merchantName", str(m, "name"));
        info.add("merchantMobile", m.get("mobile"));
        info.add("merchantAddress", m.get("address"));
        info.add("logoUrl", m.get("image"));
        info.addProperty("isFavorite", favorites.getOrDefault(str(user, "id"), Set.of()).contains(str(m, "id")));
        for (String field : new String[]{"score", "deliveryScore", "averageTime", "averageCookingTime", "averageDeliveryTime", "cost",
                "deliveryCost", "freeDeliverCost", "deliveryDiscount", "selfDiscount", "packingCost", "maxDistance", "latitude", "longitude",
                "enableDelivery", "enableSelf", "enableOnline", "enableOffline", "serviceTimeList"}) {
            info.add(field, m.get(field));
        }
        // The confirm screen reads weekday N (Monday 1 .. Sunday 7) at index N. Index 0, which it
        // never reads, repeats the first day, and the info tab folds it into that day's line.
        JsonArray days = new JsonArray();
        m.getAsJsonArray("serviceTimeList").forEach(days::add);
        days.asList().sort(java.util.Comparator.comparingDouble(d -> num(d, "dayOfWeek")));
        if (!days.isEmpty()) days.asList().add(0, days.get(0));
        info.add("serviceTimeList", days);
        return info;
    }

    Object menu(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject m = merchant(req.require("merchantId"));
        JsonObject source = m.getAsJsonObject("menu");
        if (source == null) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no menu today");
        }
        JsonObject menu = new JsonObject();
        menu.add("menuId", source.get("menuId"));
        menu.add("menuName", source.get("menuName"));
        menu.addProperty("menuType", "takeout");
        JsonArray types = new JsonArray();
        for (JsonElement t : source.getAsJsonArray("typeList")) {
            JsonObject type = new JsonObject();
            type.add("dishesTypeId", t.getAsJsonObject().get("dishesTypeId"));
            type.add("dishesTypeName", t.getAsJsonObject().get("dishesTypeName"));
            boolean setMeal = t.getAsJsonObject().has("setMeals");
            type.addProperty("isSetMeal", setMeal);
            JsonArray items = new JsonArray();
            for (JsonElement id : t.getAsJsonObject().getAsJsonArray(setMeal ? "setMeals" : "dishes")) {
                items.add(setMeal ? setMealOfMenu(setMeals.get(id.getAsString())) : dishSummary(dishes.get(id.getAsString()), num(dishes.get(id.getAsString()), "price")));
            }
            type.add(setMeal ? "setMealList" : "dishesList", items);
            type.add(setMeal ? "dishesList" : "setMealList", new JsonArray());
            types.add(type);
        }
        menu.add("typeList", types);
        return menu;
    }

    private JsonObject setMealOfMenu(JsonObject s) {
        JsonObject meal = dishSummary(s, num(s, "price"));
        meal.addProperty("enableCustomIngredient", false);
        JsonArray plans = new JsonArray();
        for (JsonElement p : s.getAsJsonArray("plans")) {
            JsonObject plan = new JsonObject();
            for (String field : new String[]{"id", "name", "minSelectableCount", "maxSelectableCount"}) {
                plan.add(field, p.getAsJsonObject().get(field));
            }
            JsonArray planDishes = new JsonArray();
            for (JsonElement d : p.getAsJsonObject().getAsJsonArray("dishes")) {
                planDishes.add(dishSummary(dishes.get(str(d, "id")), num(d, "price")));
            }
            plan.add("dishesList", planDishes);
            plans.add(plan);
        }
        meal.add("planDishesList", plans);
        return meal;
    }

    private static JsonObject dishSummary(JsonObject d, double price) {
        JsonObject summary = new JsonObject();
        summary.add("id", d.get("id"));
        summary.add("name", d.get("name"));
        summary.add("image", d.get("image"));
        summary.addProperty("price", price);
        summary.addProperty("enableCustomIngredient", d.has("ingredientGroupList"));
        return summary;
    }

    /**
     * What the dish detail screens read (both TaDishesDetailBean and DishDetailBean). Inside a set
     * meal the dish costs its price in that plan.
     */
    Object dishDetail(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject d = dish(req.require("dishesId"));
        JsonObject detail = d.deepCopy();
        String planId = req.params.getOrDefault("setMealGroupId", req.params.get("dishesGroupId"));
        JsonObject setMeal = setMeals.get(req.params.getOrDefault("setMealId", ""));
        if (setMeal != null && planId != null) {
            detail.addProperty("price", planPrice(setMeal, planId, str(d, "id")));
        }
        return detail;
    }

    Object comments(Request req, JsonObject user) throws CentralServer.ApiError {
        String merchantId = str(merchant(req.require("merchantId")), "id");
        int page = Integer.parseInt(req.require("page"));
        int rows = Integer.parseInt(req.require("rows"));
        List<JsonObject> of = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "merchantId").equals(merchantId)) {
                of.add(c);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNum", of.size());
        JsonArray list = new JsonArray();
        of.stream().skip((long) page * rows).limit(rows).forEach(list::add);
        result.add("list", list);
        return result;
    }

    Object favorite(Request req, JsonObject user, boolean add) throws CentralServer.ApiError {
        String id = str(merchant(req.require("id")), "id");
        Set<String> mine = favorites.computeIfAbsent(str(user, "id"), u -> new java.util.LinkedHashSet<>());
        if (add) {
            mine.add(id);
        } else {
            mine.remove(id);
        }
        return Map.of("id", id);
    }

    Object favoriteList(Request req, JsonObject user) {
        JsonArray list = new JsonArray();
        for (String id : favorites.getOrDefault(str(user, "id"), Set.of())) {
            list.add(intro(merchants.get(id), user));
        }
        return list;
    }

    // ---- the user's orders and addresses

    Object currentOrder(Request req, JsonObject user) {
        JsonObject current = null;
        for (JsonObject o : orders) {
            if (str(o, "userId").equals(str(user, "id")) && !ENDED.contains(str(o, "state"))) {
                current = o;
            }
        }
        if (current == null) {
            return null;
        }
        JsonObject m = merchants.get(str(current, "merchantId"));
        JsonObject banner = new JsonObject();
        banner.add("orderId", current.get("orderId"));
        banner.add("merchantName", m.get("name"));
        banner.add("merchantLogo", m.get("image"));
        banner.add("state", current.get("state"));
        banner.add("expectArriveTime", current.get("expectArriveTime"));
        return banner;
    }

    /**
     * With a merchantId, each address says whether that shop delivers there and at what charges.
     */
    Object addressList(Request req, JsonObject user) throws CentralServer.ApiError {
        String merchantId = req.params.get("merchantId");
        JsonObject m = merchantId == null || merchantId.isEmpty() ? null : merchant(merchantId);
        JsonArray list = new JsonArray();
        for (JsonObject a : addresses) {
            if (!str(a, "userId").equals(str(user, "id"))) {
                continue;
            }
            JsonObject address = a.deepCopy();
            address.remove("userId");
            if (m != null) {
                address.addProperty("merchantDeliverable", bool(m, "enableDelivery")
                        && distance(num(a, "latitude"), num(a, "longitude"), num(m, "latitude"), num(m, "longitude")) <= num(m, "maxDistance"));
                address.add("cost", m.get("cost"));
                address.add("deliverCharge", m.get("deliveryCost"));
                address.add("freeDeliverCost", m.get("freeDeliverCost"));
            }
            list.add(address);
        }
        return list;
    }

    Object saveAddress(Request req, JsonObject user, boolean create) throws CentralServer.ApiError {
        JsonObject body = req.json().getAsJsonObject();
        JsonObject address = create ? new JsonObject() : address(user, str(body, "id"));
        for (String field : new String[]{"username", "mobile", "address", "addressDetail"}) {
            if (str(body, field).isEmpty()) {
                throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "missing " + field);
            }
        }
        if (str(body, "latitude").isEmpty() || str(body, "longitude").isEmpty()) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the address has no coordinates");
        }
        for (String field : new String[]{"username", "gender", "mobile", "address", "addressDetail", "countryId", "provinceId", "cityId", "label", "labelEnum"}) {
            address.addProperty(field, str(body, field));
        }
        address.addProperty("latitude", num(body, "latitude"));
        address.addProperty("longitude", num(body, "longitude"));
        if (create) {
            address.addProperty("userId", str(user, "id"));
            address.addProperty("id", "a" + nextAddressId++);
            addresses.add(address);
        }
        return Map.of("id", str(address, "id"));
    }

    Object deleteAddress(Request req, JsonObject user) throws CentralServer.ApiError {
        addresses.remove(address(user, req.require("id")));
        return Map.of("id", req.require("id"));
    }

    private JsonObject address(JsonObject user, String id) throws CentralServer.ApiError {
        for (JsonObject a : addresses) {
            if (str(a, "id").equals(id) && str(a, "userId").equals(str(user, "id"))) {
                return a;
            }
        }
        throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such address");
    }

    // ---- placing and following orders

    /**
     * An order of the cart lines named, at the shop's charges: the dishes less the delivery or
     * pickup discount (a percentage), packing, and the delivery fee unless the discounted dishes
     * reach the free-delivery amount. Delivery needs an address of the user that the shop reaches
     * and the shop's minimum. Online orders wait for payment (15 minutes), offline ones are placed.
     */
    Object createOrder(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject body = req.json().getAsJsonObject();
        JsonObject m = merchant(str(body, "merchantId"));
        boolean delivery = "delivery".equals(str(body, "deliveryType"));
        boolean online = "online".equals(str(body, "paymentMode"));
        if (delivery ? !bool(m, "enableDelivery") : !bool(m, "enableSelf")) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the shop does not take this kind of order");
        }
        if (online ? !bool(m, "enableOnline") : !bool(m, "enableOffline")) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the shop does not take this payment");
        }
        Set<String> ids = new HashSet<>();
        for (String list : new String[]{"setMealCartIdList", "dishesCartIdList"}) {
            if (body.has(list) && body.get(list).isJsonArray()) {
                body.getAsJsonArray(list).forEach(id -> ids.add(id.getAsString()));
            }
        }
        JsonObject shop = shopCart(m, user);
        JsonArray meals = new JsonArray();
        JsonArray dishLines = new JsonArray();
        double amount = 0;
        for (JsonElement meal : shop.getAsJsonArray("setMealList")) {
            if (ids.remove(str(meal, "setMealCartId"))) {
                meals.add(meal);
                amount += num(meal, "totalAmount");
            }
        }
        for (JsonElement dish : shop.getAsJsonArray("dishesList")) {
            if (ids.remove(str(dish, "id"))) {
                JsonObject line = dish.getAsJsonObject();
                line.addProperty("amount", num(line, "price"));
                line.addProperty("price", num(line, "price") / num(line, "count"));
                dishLines.add(line);
                amount += num(line, "amount");
            }
        }
        if (!ids.isEmpty() || meals.size() + dishLines.size() == 0) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the order names lines that are not in the cart");
        }
        if (str(body, "mobile").isEmpty()) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "missing mobile");
        }
        JsonObject order = new JsonObject();
        if (delivery) {
            JsonObject a = address(user, str(body, "userAddressId"));
            if (distance(num(a, "latitude"), num(a, "longitude"), num(m, "latitude"), num(m, "longitude")) > num(m, "maxDistance")) {
                throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the shop does not deliver to this address");
            }
            if (amount < num(m, "cost")) {
                throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "below the shop's minimum order");
            }
            order.add("addressId", a.get("id"));
            order.add("receiverName", a.get("username"));
            order.add("receiverAddress", a.get("address"));
            order.add("receiverDetailAddress", a.get("addressDetail"));
            order.add("receiverLatitude", a.get("latitude"));
            order.add("receiverLongitude", a.get("longitude"));
        }
        double discounted = amount - amount * num(m, delivery ? "deliveryDiscount" : "selfDiscount") / 100;
        double deliveryAmount = delivery && discounted < num(m, "freeDeliverCost") ? num(m, "deliveryCost") : 0;
        double couponAmount = 0;
        JsonArray couponIds = body.has("couponIdList") && body.get("couponIdList").isJsonArray() ? body.getAsJsonArray("couponIdList") : new JsonArray();
        for (JsonElement couponId : couponIds) {
            JsonObject c = coupons.stream().filter(k -> str(k, "id").equals(couponId.getAsString())).findFirst().orElse(null);
            if (c == null || !online || !usable(c, user, str(m, "id"))) {
                throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the coupon can't be used for this order");
            }
            couponAmount += num(c, "quota");
        }
        String id = "o" + nextOrderId++;
        order.addProperty("userId", str(user, "id"));
        order.addProperty("orderId", id);
        order.addProperty("orderNo", String.format("TA%08d", nextOrderId));
        order.addProperty("orderTime", TIME.format(java.time.ZonedDateTime.now()));
        order.addProperty("merchantId", str(m, "id"));
        order.addProperty("state", online ? "unpaid" : "ordered");
        order.addProperty("deliveryType", delivery ? "delivery" : "self");
        order.addProperty("paymentMode", online ? "online" : "offline");
        order.addProperty("receiverMobile", str(body, "mobile"));
        order.addProperty("remark", str(body, "remark"));
        order.addProperty("expectDeliveryAt", str(body, "expectDeliveryAt"));
        order.addProperty("userArriveTime", str(body, "userArriveAt"));
        order.addProperty("invoiceId", str(body, "invoiceId"));
        order.addProperty("dishesAmount", amount);
        order.addProperty("packingAmount", num(m, "packingCost"));
        order.addProperty("deliveryAmount", deliveryAmount);
        order.addProperty("totalAmount", Math.round(Math.max(0, discounted + num(m, "packingCost") + deliveryAmount - couponAmount) * 100) / 100.0);
        if (couponIds.size() > 0) {
            JsonObject coupon = new JsonObject();
            coupon.add("id", couponIds.get(0));
            coupon.addProperty("quota", couponAmount);
            order.add("coupon", coupon);
            coupons.stream().filter(k -> couponIds.contains(k.get("id"))).forEach(k -> k.addProperty("orderId", id));
        }
        order.add("setMealList", meals);
        order.add("dishesList", dishLines);
        orders.add(order);
        Set<String> ordered = new HashSet<>();
        meals.forEach(meal -> ordered.add(str(meal, "setMealCartId")));
        dishLines.forEach(dish -> ordered.add(str(dish, "id")));
        cart(user).removeIf(line -> ordered.contains(line.has("setMealCartId") ? str(line, "setMealCartId") : str(line, "id")));
        JsonObject created = new JsonObject();
        created.addProperty("orderId", id);
        return created;
    }

    /** What the order detail screens read: the order with its shop. */
    Object orderDetail(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject order = order(user, req.require("orderId")).deepCopy();
        JsonObject m = merchants.get(str(order, "merchantId"));
        order.add("merchantName", m.get("name"));
        order.add("merchantLogo", m.get("image"));
        order.add("merchantMobile", m.get("mobile"));
        order.add("merchantAddress", m.get("address"));
        order.add("merchantLatitude", m.get("latitude"));
        order.add("merchantLongitude", m.get("longitude"));
        return order;
    }

    /** A page of the user's orders, newest first; only finished ones when unreviewed. */
    Object orderList(Request req, JsonObject user, boolean unreviewed) throws CentralServer.ApiError {
        int page = Integer.parseInt(req.require("page"));
        int rows = Integer.parseInt(req.require("rows"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) {
            if (str(o, "userId").equals(str(user, "id")) && !bool(o, "deleted") && (!unreviewed || "finished".equals(str(o, "state")))) {
                mine.add(0, o);
            }
        }
        JsonArray list = new JsonArray();
        mine.stream().skip((long) (page - 1) * rows).limit(rows).forEach(o -> {
            JsonObject item = new JsonObject();
            JsonObject m = merchants.get(str(o, "merchantId"));
            item.add("orderId", o.get("orderId"));
            item.add("merchantId", o.get("merchantId"));
            item.add("merchantName", m.get("name"));
            item.add("merchantLogo", m.get("image"));
            item.add("state", o.get("state"));
            item.add("amount", o.get("totalAmount"));
            int count = 0;
            List<String> names = new ArrayList<>();
            for (String kind : new String[]{"setMealList", "dishesList"}) {
                for (JsonElement line : o.has(kind) ? o.getAsJsonArray(kind) : new JsonArray()) {
                    count += (int) num(line, "count");
                    names.add(str(line, kind.equals("setMealList") ? "setMealName" : "name"));
                }
            }
            item.addProperty("dishesCount", count);
            item.addProperty("dishesName", String.join(", ", names));
            list.add(item);
        });
        JsonObject result = new JsonObject();
        result.addProperty("total", mine.size());
        result.add("list", list);
        return result;
    }

    /** Moves an order on from the states given, or refuses. */
    Object changeState(Request req, JsonObject user, String to, String... from) throws CentralServer.ApiError {
        JsonObject order = order(user, req.require("orderId"));
        if (!List.of(from).contains(str(order, "state"))) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the order is " + str(order, "state"));
        }
        order.addProperty("state", to);
        return Map.of("state", to);
    }

    Object deleteOrder(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject order = order(user, req.require("orderId"));
        if (!ENDED.contains(str(order, "state"))) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the order is still open");
        }
        order.addProperty("deleted", true);
        return Map.of("orderId", str(order, "orderId"));
    }

    /** A new remark for an order not yet under way (unpaid or just placed). */
    Object updateOrder(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject body = req.json().getAsJsonObject();
        JsonObject order = order(user, str(body, "orderId"));
        if (!"unpaid".equals(str(order, "state")) && !"ordered".equals(str(order, "state"))) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the order is " + str(order, "state"));
        }
        order.addProperty("remark", str(body, "remark"));
        return Map.of("orderId", str(order, "orderId"));
    }

    /** A review of a finished order: it shows among the shop's reviews and the order is commented. */
    Object comment(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject body = req.json().getAsJsonObject();
        JsonObject order = order(user, str(body, "orderId"));
        if (!"finished".equals(str(order, "state"))) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the order is " + str(order, "state"));
        }
        double score = num(body, "merchantScore");
        if (score < 1 || score > 5) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the score must be 1 to 5");
        }
        JsonObject c = new JsonObject();
        c.add("merchantId", order.get("merchantId"));
        c.add("orderId", order.get("orderId"));
        c.addProperty("username", user.has("nickname") ? str(user, "nickname") : str(user, "mobile"));
        c.addProperty("merchantScore", score);
        c.addProperty("content", str(body, "content"));
        c.add("imageList", body.has("imageList") ? body.get("imageList") : new JsonArray());
        c.addProperty("createdAt", TIME.format(java.time.ZonedDateTime.now()));
        comments.add(0, c);
        order.addProperty("state", "commented");
        return Map.of("orderId", str(order, "orderId"));
    }

    void coupons(JsonArray seed) {
        seed.forEach(c -> coupons.add(c.getAsJsonObject()));
    }

    /** The user's unused coupons that this shop takes. */
    Object usableCoupons(Request req, JsonObject user) throws CentralServer.ApiError {
        String merchantId = str(merchant(req.require("merchantId")), "id");
        JsonArray list = new JsonArray();
        for (JsonObject c : coupons) {
            if (usable(c, user, merchantId)) {
                JsonObject coupon = new JsonObject();
                coupon.add("id", c.get("id"));
                coupon.add("quota", c.get("quota"));
                list.add(coupon);
            }
        }
        return list;
    }

    private boolean usable(JsonObject c, JsonObject user, String merchantId) {
        return str(c, "userId").equals(str(user, "id")) && !c.has("orderId")
                && (str(c, "merchantId").isEmpty() || str(c, "merchantId").equals(merchantId));
    }

    /** A one-time ticket for the payment page of an unpaid order. */
    String payTicket(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject order = order(user, req.require("orderId"));
        if (!"unpaid".equals(str(order, "state"))) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the order is " + str(order, "state"));
        }
        String ticket = java.util.UUID.randomUUID().toString();
        payTickets.put(ticket, order);
        return ticket;
    }

    /** The unpaid order a ticket pays, or null. */
    JsonObject payable(String ticket) {
        JsonObject order = payTickets.get(ticket);
        return order != null && "unpaid".equals(str(order, "state")) ? order : null;
    }

    /** By its id or by its number (orderNo), which a push carries and the detail screen sends as its id. */
    private JsonObject order(JsonObject user, String id) throws CentralServer.ApiError {
        for (JsonObject o : orders) {
            if ((str(o, "orderId").equals(id) || o.has("orderNo") && str(o, "orderNo").equals(id)) && str(o, "userId").equals(str(user, "id"))) {
                return o;
            }
        }
        throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such order");
    }

    // ---- carts

    Object addDish(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject body = req.json().getAsJsonObject();
        JsonObject m = merchant(str(body, "merchantId"));
        JsonObject d = dish(str(body, "dishesId"));
        if (!onMenu(m, str(d, "id"))) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the dish is not on this shop's menu");
        }
        int count = body.has("count") ? body.get("count").getAsInt() : 1;
        if (count < 1) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "count must be positive");
        }
        JsonObject line = new JsonObject();
        line.addProperty("merchantId", str(m, "id"));
        line.add("menuId", m.getAsJsonObject("menu").get("menuId"));
        line.addProperty("dishesId", str(d, "id"));
        for (String list : new String[]{"addIngredientIdList", "removeIngredientIdList", "tasteIdList", "ingredientList"}) {
            line.add(list, body.has(list) && !body.get(list).isJsonNull() ? body.get(list) : new JsonArray());
        }
        line.addProperty("remark", body.has("remark") && !body.get("remark").isJsonNull() ? body.get("remark").getAsString() : "");
        checkIngredients(d, line.getAsJsonArray("ingredientList"));
        List<JsonObject> cart = cart(user);
        for (JsonObject same : cart) {
            JsonObject options = same.deepCopy();
            options.remove("id");
            options.remove("count");
            if (options.equals(line)) {
                same.addProperty("count", same.get("count").getAsInt() + count);
                return Map.of("count", same.get("count").getAsInt());
            }
        }
        line.addProperty("id", "c" + nextCartId++);
        line.addProperty("count", count);
        cart.add(line);
        return Map.of("count", count);
    }

    Object addSetMeal(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject body = req.json().getAsJsonObject();
        JsonObject m = merchant(str(body, "merchantId"));
        JsonObject s = setMeals.get(str(body, "setMealId"));
        if (s == null || !onMenu(m, str(s, "id"))) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such set meal at this shop");
        }
        JsonArray chosen = body.getAsJsonArray("dishesList");
        for (JsonElement p : s.getAsJsonArray("plans")) {
            int free = 0;
            for (JsonElement c : chosen) {
                if (str(c, "setMealPlanId").equals(str(p, "id")) && planPrice(s, str(p, "id"), str(c, "dishesId")) == 0) {
                    free += c.getAsJsonObject().get("count").getAsInt();
                }
            }
            if (free < num(p, "minSelectableCount") || free > num(p, "maxSelectableCount")) {
                throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "choose " + p.getAsJsonObject().get("minSelectableCount")
                        + " to " + p.getAsJsonObject().get("maxSelectableCount") + " dishes of " + str(p, "name"));
            }
        }
        JsonArray lineDishes = new JsonArray();
        for (JsonElement c : chosen) {
            JsonObject d = dish(str(c, "dishesId"));
            planPrice(s, str(c, "setMealPlanId"), str(d, "id"));
            JsonObject dish = new JsonObject();
            dish.addProperty("id", "c" + nextCartId++);
            dish.addProperty("dishesId", str(d, "id"));
            dish.add("setMealPlanId", c.getAsJsonObject().get("setMealPlanId"));
            dish.add("count", c.getAsJsonObject().get("count"));
            JsonElement ingredients = c.getAsJsonObject().get("ingredientList");
            dish.add("ingredientList", ingredients == null || ingredients.isJsonNull() ? new JsonArray() : ingredients);
            checkIngredients(d, dish.getAsJsonArray("ingredientList"));
            lineDishes.add(dish);
        }
        JsonObject line = new JsonObject();
        line.addProperty("setMealCartId", "c" + nextCartId++);
        line.addProperty("merchantId", str(m, "id"));
        line.addProperty("setMealId", str(s, "id"));
        line.addProperty("count", body.has("count") ? body.get("count").getAsInt() : 1);
        line.add("dishes", lineDishes);
        cart(user).add(line);
        return Map.of("count", line.get("count").getAsInt());
    }

    /**
     * One more or one less of a cart line (a dish line's id or a set meal's setMealCartId); a line
     * that reaches 0 leaves the cart and the answer carries no data.
     */
    Object changeCount(Request req, JsonObject user, int step, boolean setMeal) throws CentralServer.ApiError {
        String cartId = req.require("cartId");
        List<JsonObject> cart = cart(user);
        for (JsonObject line : cart) {
            if (cartId.equals(setMeal ? str(line, "setMealCartId") : str(line, "id"))) {
                int count = line.get("count").getAsInt() + step;
                if (count <= 0) {
                    cart.remove(line);
                    return null;
                }
                line.addProperty("count", count);
                return Map.of("count", count);
            }
        }
        throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such cart line");
    }

    Object clean(Request req, JsonObject user) throws CentralServer.ApiError {
        String merchantId = str(merchant(req.require("merchantId")), "id");
        cart(user).removeIf(line -> str(line, "merchantId").equals(merchantId));
        return Map.of("merchantId", merchantId);
    }

    Object deleteLines(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonObject body = req.json().getAsJsonObject();
        Set<String> ids = new HashSet<>();
        for (String list : new String[]{"cartSetMealIdList", "cartDishesIdList"}) {
            if (body.has(list) && body.get(list).isJsonArray()) {
                body.getAsJsonArray(list).forEach(id -> ids.add(id.getAsString()));
            }
        }
        List<JsonObject> cart = cart(user);
        int before = cart.size();
        cart.removeIf(line -> ids.contains(line.has("setMealCartId") ? str(line, "setMealCartId") : str(line, "id")));
        return Map.of("deleted", before - cart.size());
    }

    Object shopCart(Request req, JsonObject user) throws CentralServer.ApiError {
        return shopCart(merchant(req.require("merchantId")), user);
    }

    /**
     * The carts at every shop the user has something in, with the shop's charges.
     */
    Object allCarts(Request req, JsonObject user) throws CentralServer.ApiError {
        JsonArray all = new JsonArray();
        Set<String> shops = new java.util.LinkedHashSet<>();
        cart(user).forEach(line -> shops.add(str(line, "merchantId")));
        for (String id : shops) {
            JsonObject m = merchants.get(id);
            JsonObject shop = shopCart(m, user);
            double total = 0;
            for (JsonElement meal : shop.getAsJsonArray("setMealList")) {
                total += num(meal, "totalAmount");
            }
            for (JsonElement dish : shop.getAsJsonArray("dishesList")) {
                total += num(dish, "price");
            }
            shop.addProperty("totalAmount", total);
            shop.add("packageCharge", m.get("packingCost"));
            shop.add("deliveryCharge", m.get("deliveryCost"));
            shop.add("cost", m.get("cost"));
            shop.add("merchantIntroResponseVO", intro(m, user));
            all.add(shop);
        }
        return all;
    }

    private JsonObject shopCart(JsonObject m, JsonObject user) throws CentralServer.ApiError {
        JsonObject shop = new JsonObject();
        shop.addProperty("merchantId", str(m, "id"));
        shop.addProperty("merchantName", str(m, "name"));
        shop.add("menuId", m.getAsJsonObject("menu").get("menuId"));
        JsonArray dishLines = new JsonArray();
        JsonArray mealLines = new JsonArray();
        for (JsonObject line : cart(user)) {
            if (!str(line, "merchantId").equals(str(m, "id"))) {
                continue;
            }
            int count = line.get("count").getAsInt();
            if (line.has("setMealCartId")) {
                JsonObject s = setMeals.get(str(line, "setMealId"));
                double unit = num(s, "price");
                JsonArray mealDishes = new JsonArray();
                for (JsonElement e : line.getAsJsonArray("dishes")) {
                    JsonObject d = dishes.get(str(e, "dishesId"));
                    double dishUnit = planPrice(s, str(e, "setMealPlanId"), str(d, "id")) + extras(d, e.getAsJsonObject());
                    unit += dishUnit * num(e, "count");
                    JsonObject dish = cartDish(d, e.getAsJsonObject());
                    dish.addProperty("price", dishUnit);
                    mealDishes.add(dish);
                }
                JsonObject meal = new JsonObject();
                meal.add("setMealCartId", line.get("setMealCartId"));
                meal.add("setMealId", line.get("setMealId"));
                meal.add("setMealName", s.get("name"));
                meal.addProperty("count", count);
                meal.addProperty("totalAmount", unit * count);
                meal.add("dishesList", mealDishes);
                mealLines.add(meal);
            } else {
                JsonObject d = dishes.get(str(line, "dishesId"));
                JsonObject dish = cartDish(d, line);
                dish.addProperty("price", (num(d, "price") + extras(d, line)) * count);
                dishLines.add(dish);
            }
        }
        shop.add("setMealList", mealLines);
        shop.add("dishesList", dishLines);
        return shop;
    }

    private JsonObject cartDish(JsonObject d, JsonObject line) {
        JsonObject dish = new JsonObject();
        dish.add("id", line.get("id"));
        dish.add("dishesId", d.get("id"));
        dish.add("name", d.get("name"));
        dish.add("imageUrl", d.get("image"));
        dish.add("count", line.get("count"));
        dish.addProperty("remark", line.has("remark") ? str(line, "remark") : "");
        dish.add("tasteList", names(d, "tasteList", line.getAsJsonArray("tasteIdList")));
        dish.add("addIngredientList", names(d, "addableIngredientList", line.getAsJsonArray("addIngredientIdList")));
        dish.add("removeIngredientList", names(d, "removableIngredientList", line.getAsJsonArray("removeIngredientIdList")));
        return dish;
    }

    /**
     * What a dish costs on top of its own price: the extras added and the custom ingredients
     * (count x price).
     */
    private static double extras(JsonObject d, JsonObject line) {
        double sum = 0;
        JsonArray added = line.getAsJsonArray("addIngredientIdList");
        if (added != null && d.has("addableIngredientList")) {
            for (JsonElement option : d.getAsJsonArray("addableIngredientList")) {
                if (added.contains(option.getAsJsonObject().get("id"))) {
                    sum += num(option, "price");
                }
            }
        }
        JsonArray custom = line.getAsJsonArray("ingredientList");
        if (custom != null) {
            for (JsonElement picked : custom) {
                JsonObject ingredient = ingredient(d, str(picked, "id"));
                sum += num(ingredient, "price") * num(picked, "count");
            }
        }
        return sum;
    }

    private static JsonArray names(JsonObject d, String options, JsonArray ids) {
        JsonArray names = new JsonArray();
        if (ids != null && d.has(options)) {
            for (JsonElement option : d.getAsJsonArray(options)) {
                if (ids.contains(option.getAsJsonObject().get("id"))) {
                    JsonObject name = new JsonObject();
                    name.add("name", option.getAsJsonObject().get("name"));
                    names.add(name);
                }
            }
        }
        return names;
    }

    /**
     * The custom ingredients picked must belong to the dish, and each group must get between its
     * minimum and maximum of free ones.
     */
    private static void checkIngredients(JsonObject d, JsonArray picked) throws CentralServer.ApiError {
        if (!d.has("ingredientGroupList")) {
            if (picked.size() > 0) {
                throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the dish has no custom ingredients");
            }
            return;
        }
        for (JsonElement p : picked) {
            if (ingredient(d, str(p, "id")) == null) {
                throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such ingredient " + str(p, "id"));
            }
        }
        for (JsonElement g : d.getAsJsonArray("ingredientGroupList")) {
            int free = 0;
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("ingredientList")) {
                for (JsonElement p : picked) {
                    if (str(p, "id").equals(str(i, "id")) && num(i, "price") == 0) {
                        free += (int) num(p, "count");
                    }
                }
            }
            if (free < num(g, "minSelectableCount") || free > num(g, "maxSelectableCount")) {
                throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "wrong number of " + str(g, "name"));
            }
        }
    }

    private static JsonObject ingredient(JsonObject d, String id) {
        for (JsonElement g : d.getAsJsonArray("ingredientGroupList")) {
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("ingredientList")) {
                if (str(i, "id").equals(id)) {
                    return i.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private double planPrice(JsonObject s, String planId, String dishId) throws CentralServer.ApiError {
        for (JsonElement p : s.getAsJsonArray("plans")) {
            if (str(p, "id").equals(planId)) {
                for (JsonElement d : p.getAsJsonObject().getAsJsonArray("dishes")) {
                    if (str(d, "id").equals(dishId)) {
                        return num(d, "price");
                    }
                }
            }
        }
        throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "dish " + dishId + " is not in plan " + planId);
    }

    private static boolean onMenu(JsonObject m, String id) {
        if (!m.has("menu")) {
            return false;
        }
        for (JsonElement t : m.getAsJsonObject("menu").getAsJsonArray("typeList")) {
            JsonArray items = t.getAsJsonObject().getAsJsonArray(t.getAsJsonObject().has("setMeals") ? "setMeals" : "dishes");
            for (JsonElement item : items) {
                if (item.getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<JsonObject> cart(JsonObject user) {
        return carts.computeIfAbsent(str(user, "id"), u -> new ArrayList<>());
    }

    private JsonObject merchant(String id) throws CentralServer.ApiError {
        JsonObject m = merchants.get(id);
        if (m == null) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such shop");
        }
        return m;
    }

    private JsonObject dish(String id) throws CentralServer.ApiError {
        JsonObject d = dishes.get(id);
        if (d == null) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no such dish");
        }
        return d;
    }

    // ---- for tests

    synchronized List<JsonObject> cartOf(String userId) {
        List<JsonObject> copy = new ArrayList<>();
        carts.getOrDefault(userId, List.of()).forEach(line -> copy.add(line.deepCopy()));
        return copy;
    }

    synchronized List<JsonObject> ordersOf(String userId) {
        List<JsonObject> copy = new ArrayList<>();
        orders.stream().filter(o -> str(o, "userId").equals(userId)).forEach(o -> copy.add(o.deepCopy()));
        return copy;
    }

    synchronized List<JsonObject> addressesOf(String userId) {
        List<JsonObject> copy = new ArrayList<>();
        addresses.stream().filter(a -> str(a, "userId").equals(userId)).forEach(a -> copy.add(a.deepCopy()));
        return copy;
    }

    synchronized Set<String> favoritesOf(String userId) {
        return new HashSet<>(favorites.getOrDefault(userId, Set.of()));
    }

    // ---- helpers

    /**
     * "latitude,longitude", or null when there is none.
     */
    private static double[] point(String location) {
        if (location == null || !location.contains(",")) {
            return null;
        }
        String[] parts = location.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /**
     * Metres between two points on the earth, to 0.1 m.
     */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }

    private static String str(JsonElement o, String field) {
        JsonElement e = o.getAsJsonObject().get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonElement o, String field) {
        JsonElement e = o.getAsJsonObject().get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean bool(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }
}
