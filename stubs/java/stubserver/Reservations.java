// Part of the stand-in for the app's central server (see CentralServer): the reservation area,
// merchants with opening times and tables from seed.json ("reservation"), reservations per user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A reservation holds its tables from startTime to endTime (epoch ms) while it is "processing" or
 * "started"; cancelling ("canceled") frees them. Only closed reservations can be deleted.
 */
final class Reservations {
    static final int TABLE_TAKEN = 40901;
    private static final String[] MEALS = {"breakfast", "lunch", "dinner"};
    private final List<JsonObject> merchants = new ArrayList<>();
    private final Map<String, List<JsonObject>> byUser = new HashMap<>();
    private int lastId;

    Reservations(JsonObject seed) {
        seed.getAsJsonArray("merchants").forEach(m -> merchants.add(m.getAsJsonObject()));
    }

    /** The menu types and cuisines the merchants have, each once. */
    Object searchTypes() {
        return Map.of("menuTypeList", named("menuType"), "cuisineList", named("cuisine"));
    }

    private List<Map<String, String>> named(String field) {
        return merchants.stream().map(m -> m.get(field).getAsString()).distinct()
                .map(name -> Map.of("name", name)).collect(Collectors.toList());
    }

    /** All merchants, nearest to "longitude,latitude" first. */
    Object nearby(String location) throws CentralServer.ApiError {
        double[] at = lngLat(location);
        List<JsonObject> sorted = new ArrayList<>(merchants);
        sorted.sort(Comparator.comparingDouble(m -> distance(m, at)));
        return page(sorted, at);
    }

    /** Merchants whose name or cuisine holds the keyword, whatever its case. */
    Object search(String keyword, String location) throws CentralServer.ApiError {
        String word = keyword.toLowerCase(Locale.ROOT);
        return page(merchants.stream().filter(m -> (m.get("name").getAsString() + " " + m.get("cuisine").getAsString())
                .toLowerCase(Locale.ROOT).contains(word)).collect(Collectors.toList()), lngLat(location));
    }

    /** The merchants the user has reserved at, latest reservation first. */
    Object history(JsonObject user, String location) throws CentralServer.ApiError {
        Set<String> ids = new LinkedHashSet<>();
        List<JsonObject> own = reservations(user);
        for (int i = own.size() - 1; i >= 0; i--) {
            ids.add(own.get(i).get("merchantId").getAsString());
        }
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            list.add(merchant(id));
        }
        return page(list, lngLat(location));
    }

    private static Object page(List<JsonObject> list, double[] at) {
        return Map.of("list", list.stream().map(m -> Map.of("id", m.get("id").getAsString(),
                "name", m.get("name").getAsString(), "image", m.get("image").getAsString(),
                "address", m.get("address").getAsString(), "distance", Math.round(distance(m, at))))
                .collect(Collectors.toList()));
    }

    /** The merchant as BookActivity shows it, its opening hours on every weekday (1-7). */
    Object detail(String id) throws CentralServer.ApiError {
        JsonObject m = merchant(id);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("mid", id);
        for (String field : new String[]{"name", "image", "address", "phone", "latitude", "longitude",
                "maxReservePeople", "maxReserveDays", "averageDiningTime", "overtime"}) {
            detail.put(field, m.get(field));
        }
        for (String meal : MEALS) {
            List<Map<String, Object>> hours = new ArrayList<>();
            for (int day = 1; day <= 7; day++) {
                for (JsonElement period : m.getAsJsonObject("hours").getAsJsonArray(meal)) {
                    int start = period.getAsJsonArray().get(0).getAsInt();
                    int end = period.getAsJsonArray().get(1).getAsInt();
                    hours.add(Map.of("dayOfWeek", day, "startTime", start, "endTime", end, "tomorrow", end < start));
                }
            }
            detail.put(meal + "DiningHourList", hours);
        }
        return detail;
    }

    /** The tables that seat the party and are free for the merchant's dining time from the slot. */
    Object preorder(JsonObject body) throws CentralServer.ApiError {
        JsonObject m = merchant(string(body, "merchantId"));
        long start;
        try {
            start = new SimpleDateFormat("yyyy-MM-ddHHmm").parse(string(body, "dinnerDate") + string(body, "startTime")).getTime();
        } catch (ParseException e) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "bad date or time");
        }
        long end = start + m.get("averageDiningTime").getAsLong() * 60_000;
        int diners = Integer.parseInt(string(body, "dinerCount"));
        List<Map<String, Object>> tables = new ArrayList<>();
        for (JsonObject table : freeTables(m, start, end)) {
            if (table.get("seats").getAsInt() >= diners) {
                tables.add(Map.of("id", table.get("id").getAsString(), "tableNo", table.get("tableNo").getAsString(),
                        "tableIdList", List.of(table.get("id").getAsString()),
                        "maxSeatCount", table.get("seats").getAsInt(), "seatCount", diners));
            }
        }
        return tables;
    }

    /** Takes the tables for startTime-endTime if every one is still free. */
    Object order(JsonObject user, JsonObject body) throws CentralServer.ApiError {
        JsonObject m = merchant(string(body, "merchantId"));
        long start = Long.parseLong(string(body, "startTime"));
        long end = Long.parseLong(string(body, "endTime"));
        JsonArray tableIds = body.has("tableIdList") ? body.getAsJsonArray("tableIdList") : new JsonArray();
        List<JsonObject> free = freeTables(m, start, end);
        if (tableIds.size() == 0) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no table chosen");
        }
        for (JsonElement id : tableIds) {
            if (free.stream().noneMatch(t -> t.get("id").equals(id))) {
                throw new CentralServer.ApiError(TABLE_TAKEN, "table " + id.getAsString() + " is not free at this time");
            }
        }
        JsonObject reservation = new JsonObject();
        reservation.addProperty("id", "R" + (++lastId));
        reservation.addProperty("merchantId", m.get("id").getAsString());
        reservation.add("tableIds", tableIds.deepCopy());
        reservation.addProperty("dinerCount", Integer.parseInt(string(body, "dinerCount")));
        reservation.addProperty("startTime", start);
        reservation.addProperty("endTime", end);
        reservation.addProperty("state", "processing");
        reservations(user).add(reservation);
        return Map.of("id", reservation.get("id").getAsString());
    }

    /** The user's reservations, latest first. */
    Object list(JsonObject user) throws CentralServer.ApiError {
        List<Object> list = new ArrayList<>();
        List<JsonObject> own = reservations(user);
        for (int i = own.size() - 1; i >= 0; i--) {
            JsonObject r = own.get(i);
            list.add(Map.of("id", r.get("id").getAsString(), "merchantName", merchant(r.get("merchantId").getAsString()).get("name").getAsString(),
                    "dinerCount", r.get("dinerCount").getAsInt(), "startTime", r.get("startTime").getAsLong(),
                    "state", r.get("state").getAsString()));
        }
        return list;
    }

    Object detail(JsonObject user, String id) throws CentralServer.ApiError {
        JsonObject r = reservation(user, id);
        JsonObject m = merchant(r.get("merchantId").getAsString());
        List<String> tableNos = new ArrayList<>();
        for (JsonElement tableId : r.getAsJsonArray("tableIds")) {
            for (JsonElement table : m.getAsJsonArray("tables")) {
                if (table.getAsJsonObject().get("id").equals(tableId)) {
                    tableNos.add(table.getAsJsonObject().get("tableNo").getAsString());
                }
            }
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("merchantId", m.get("id").getAsString());
        detail.put("merchantName", m.get("name").getAsString());
        detail.put("merchantPhone", m.get("phone").getAsString());
        detail.put("address", m.get("address").getAsString());
        detail.put("latitude", m.get("latitude").getAsDouble());
        detail.put("longitude", m.get("longitude").getAsDouble());
        detail.put("tableNo", String.join(",", tableNos));
        detail.put("dinerCount", r.get("dinerCount").getAsInt());
        detail.put("startTime", r.get("startTime").getAsLong());
        detail.put("state", r.get("state").getAsString());
        return detail;
    }

    Object cancel(JsonObject user, String id) throws CentralServer.ApiError {
        JsonObject r = reservation(user, id);
        if (!active(r)) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "the reservation is already closed");
        }
        r.addProperty("state", "canceled");
        return Map.of("id", id, "state", "canceled");
    }

    Object delete(JsonObject user, String id) throws CentralServer.ApiError {
        JsonObject r = reservation(user, id);
        if (active(r)) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "cancel the reservation first");
        }
        reservations(user).remove(r);
        return Map.of("id", id);
    }

    List<JsonObject> reservations(JsonObject user) {
        return byUser.computeIfAbsent(user.get("id").getAsString(), u -> new ArrayList<>());
    }

    /** The merchant's tables that no open reservation holds at any time between start and end. */
    List<JsonObject> freeTables(JsonObject merchant, long start, long end) {
        Set<JsonElement> held = new LinkedHashSet<>();
        for (List<JsonObject> own : byUser.values()) {
            for (JsonObject r : own) {
                if (active(r) && r.get("merchantId").equals(merchant.get("id"))
                        && r.get("startTime").getAsLong() < end && start < r.get("endTime").getAsLong()) {
                    r.getAsJsonArray("tableIds").forEach(held::add);
                }
            }
        }
        List<JsonObject> free = new ArrayList<>();
        merchant.getAsJsonArray("tables").forEach(t -> {
            if (!held.contains(t.getAsJsonObject().get("id"))) {
                free.add(t.getAsJsonObject());
            }
        });
        return free;
    }

    private static boolean active(JsonObject r) {
        String state = r.get("state").getAsString();
        return state.equals("processing") || state.equals("started");
    }

    JsonObject merchant(String id) throws CentralServer.ApiError {
        for (JsonObject m : merchants) {
            if (m.get("id").getAsString().equals(id)) {
                return m;
            }
        }
        throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no merchant " + id);
    }

    private JsonObject reservation(JsonObject user, String id) throws CentralServer.ApiError {
        for (JsonObject r : reservations(user)) {
            if (r.get("id").getAsString().equals(id)) {
                return r;
            }
        }
        throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "no reservation " + id);
    }

    private static String string(JsonObject body, String field) throws CentralServer.ApiError {
        if (!body.has(field) || body.get(field).isJsonNull()) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "missing " + field);
        }
        return body.get(field).getAsString();
    }

    private static double[] lngLat(String location) throws CentralServer.ApiError {
        String[] parts = location.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "location is not longitude,latitude");
        }
    }

    /** Metres between the merchant and the point, on a sphere of the earth's radius. */
    private static double distance(JsonObject m, double[] at) {
        double lat1 = Math.toRadians(m.get("latitude").getAsDouble()), lat2 = Math.toRadians(at[1]);
        double dLng = Math.toRadians(at[0] - m.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }
}
