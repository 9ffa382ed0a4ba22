// Replacement backend's data: the seed file loaded at start plus what the app's requests change, kept in memory per server.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class Store {
    final String base;
    final JSONObject seed;
    final JSONArray brands, cars, cities, shops, banners, stories, faqs, messages, orders, plans, orderCodes;
    final Map<Integer, JSONObject> users = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, LinkedList<Integer>> favourites = new HashMap<>();
    final List<JSONObject> reservations = new ArrayList<>();
    final Map<String, List<JSONObject>> received = new HashMap<>();
    /** Liveness service: appAccessToken -> seqNO it was issued for. */
    final Map<String, String> tlTokens = new HashMap<>();
    /** Carrier page: one-time ticket -> user id it was issued for. */
    final Map<String, Integer> operatorTickets = new HashMap<>();
    String versionNum;
    int versionType;
    private int nextUserId;

    Store(String base) throws IOException {
        this.base = base;
        String text;
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            // Run alone from the checkout root, the seed is read from its source path.
            text = in != null ? new String(StubServer.readAll(in), StandardCharsets.UTF_8)
                    : new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        }
        seed = JSON.parseObject(text.replace("{base}", base));
        brands = seed.getJSONArray("brands");
        cars = seed.getJSONArray("cars");
        cities = seed.getJSONArray("cities");
        shops = seed.getJSONArray("shops");
        banners = seed.getJSONArray("banners");
        stories = seed.getJSONArray("stories");
        faqs = seed.getJSONArray("faqs");
        messages = seed.getJSONArray("messages");
        orders = seed.getJSONArray("orders");
        plans = seed.getJSONArray("plans");
        orderCodes = seed.getJSONArray("orderCodes");
        versionNum = seed.getJSONObject("version").getString("num");
        versionType = seed.getJSONObject("version").getIntValue("type");
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getInteger("id"), u);
            nextUserId = Math.max(nextUserId, u.getIntValue("id"));
            LinkedList<Integer> fav = new LinkedList<>();
            for (Object id : u.getJSONArray("favorites")) fav.add((Integer) id);
            favourites.put(u.getInteger("id"), fav);
        }
    }

    List<JSONObject> received(String kind) {
        return received.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    static JSONObject find(JSONArray list, String key, Object value) {
        for (Object o : list) {
            JSONObject j = (JSONObject) o;
            if (String.valueOf(j.get(key)).equals(String.valueOf(value))) return j;
        }
        return null;
    }

    JSONObject car(int id) {
        return find(cars, "id", id);
    }

    JSONObject brandOf(JSONObject car) {
        return find(brands, "id", car.get("brandId"));
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) if (phone.equals(u.getString("phone"))) return u;
        return null;
    }

    /** A first login makes a new user with no credit steps done. */
    JSONObject newUser(String phone) {
        JSONObject u = new JSONObject();
        u.put("id", ++nextUserId);
        u.put("phone", phone);
        u.put("banktStatus", 0);
        u.put("contactStatus", 0);
        u.put("callStatus", 0);
        users.put(nextUserId, u);
        favourites.put(nextUserId, new LinkedList<>());
        return u;
    }

    /** The caller's user by the `auth` header, or a refusal the app shows. */
    JSONObject user(StubServer.Req r) {
        if (r.auth == null || r.auth.isEmpty()) throw new StubServer.Fail(1001, "请先登录");
        Integer id = tokens.get(r.auth);
        if (id == null) throw new StubServer.Fail(1002, "登录已失效，请重新登录");
        return users.get(id);
    }

    JSONObject userOrNull(StubServer.Req r) {
        Integer id = r.auth == null ? null : tokens.get(r.auth);
        return id == null ? null : users.get(id);
    }
}
