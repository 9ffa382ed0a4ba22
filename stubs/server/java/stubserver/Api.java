// Replacement backend's endpoints for the app's WebApi paths; every reply is computed from the request and the Store.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.ToIntFunction;
import java.util.regex.Pattern;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

final class Api {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Store s;
    private final SecureRandom random = new SecureRandom();

    Api(StubServer srv, Store store) {
        s = store;
        // base host
        srv.route("POST", "/version", false, this::version);
        // Stands for the release APK: the app's own resource package (binary manifest with package and version).
        srv.route("GET", "/apk/yphc.apk", false, r -> {
            File f = new File("target/resources.ap_");
            if (!f.isFile()) return new Raw(404, "text/plain", "no apk".getBytes());
            return new Raw(200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
        });
        srv.route("POST", "/exception", false, r -> upload(r, "crash", "errmsg", "缺少异常信息"));
        srv.route("POST", "/app/equipmentInfo", false, r -> {
            try {
                JSON.parseObject(r.str("info"));
            } catch (RuntimeException e) {
                throw new Fail(1, "设备信息格式有误");
            }
            return upload(r, "equipmentInfo", "info", "缺少设备信息");
        });
        // API host: catalogue
        srv.route("GET", "/yphc/base/deploy", false, r -> {
            JSONObject d = new JSONObject(true);
            d.putAll(s.seed.getJSONObject("deploy"));
            d.put("tl.base.url", s.base + "/tl");
            return d;
        });
        srv.route("GET", "/yphc/actives", false, this::actives);
        srv.route("GET", "/yphc/car-brands", true, r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.brands) {
                JSONObject b = (JSONObject) o;
                out.add(obj("id", b.get("id"), "chineseName", b.get("chineseName"), "logo", img("brand" + b.get("id"))));
            }
            return out;
        });
        srv.route("GET", "/yphc/cartypes", false, this::search);
        srv.route("GET", "/yphc/cartypes/*", true, this::carDetail);
        srv.route("GET", "/yphc/price-cartypes", true, r -> {
            int min = r.num("minPrice", 0), max = r.num("maxPrice", Integer.MAX_VALUE);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : carsIn(r.str("cityId"))) {
                int p = c.getIntValue("guidePrice");
                if (p >= min && p < max) out.add(carItem(c));
            }
            out.sort(Comparator.comparingInt(o -> o.getIntValue("monthlyPaymentAmount")));
            // The home grid holds three cells at most.
            return out.subList(0, Math.min(out.size(), Math.min(3, Math.max(0, r.num("pageSize", 3)))));
        });
        srv.route("GET", "/yphc/recommend-cartypes", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : carsIn(r.str("cityId")))
                if (r.str("category").equals(c.getString("category"))) out.add(carItem(c));
            return out;
        });
        srv.route("GET", "/yphc/financingPlans", true, r -> plans(car(r.num("carTypeId", -1))));
        srv.route("GET", "/yphc/shops", false, this::shops);
        srv.route("GET", "/area/cityArea", false, r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.cities) {
                JSONObject c = (JSONObject) o;
                if (c.getIntValue("parentId") == r.num("parentAreaId", 0))
                    out.add(obj("id", c.get("id"), "name", c.get("name"), "letter", c.get("letter")));
            }
            return out;
        });
        srv.route("GET", "/yphc/faqs", false, r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.faqs) out.add(obj("question", ((JSONObject) o).get("question"), "answer", ((JSONObject) o).get("answer")));
            return out;
        });
        srv.route("GET", "/yphc/carStory", true, r -> {
            List<JSONObject> all = new ArrayList<>();
            for (Object o : s.stories) all.add((JSONObject) o);
            all.sort(Comparator.comparing((JSONObject o) -> o.getString("buyTime")).reversed());
            return page(all, r, 10);
        });
        // API host: user
        srv.route("POST", "/user/sms", false, r -> {
            String phone = phone(r.str("mobile"));
            String code = String.format("%06d", random.nextInt(1000000));
            s.smsCodes.put(phone, code);
            System.out.println("[stubserver] SMS to " + phone + ": verification code " + code);
            return null;
        });
        srv.route("POST", "/user/login", false, this::login);
        srv.route("GET", "/user/person", false, r -> {
            JSONObject u = s.user(r);
            String p = u.getString("phone");
            return obj("favCount", s.favourites.get(u.getInteger("id")).size(), "reservationCount", mine(u).size(),
                    "hideMobile", p.substring(0, 3) + "****" + p.substring(7));
        });
        srv.route("POST", "/yphc/add-favorite", true, r -> {
            List<Integer> fav = s.favourites.get(s.user(r).getInteger("id"));
            Integer id = car(r.num("carTypeId", -1)).getInteger("id");
            if (!fav.contains(id)) fav.add(0, id);
            return null;
        });
        srv.route("POST", "/yphc/remove-favorite", true, r -> {
            // Removing a car that is not a favourite succeeds too (the app may remove twice).
            s.favourites.get(s.user(r).getInteger("id")).remove((Integer) r.num("carTypeId", -1));
            return null;
        });
        srv.route("GET", "/yphc/favorites", false, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (Integer id : s.favourites.get(s.user(r).getInteger("id"))) {
                JSONObject c = s.car(id), item = carItem(c);
                item.put("guidePrice", c.getString("guidePrice"));
                out.add(item);
            }
            return page(out, r, 15);
        });
        srv.route("GET", "/yphc/reservations", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : mine(s.user(r))) {
                JSONObject c = s.car(v.getIntValue("carTypeId")), shop = Store.find(s.shops, "id", v.get("shopId"));
                out.add(obj("carImgUrl", img("car" + c.get("id")), "carBrand", s.brandOf(c).get("chineseName"),
                        "carTypeName", title(c, false), "guidePrice", c.getString("guidePrice"), "shopName", shop.get("name"),
                        "shopAddress", shop.get("address"), "shopTel", shop.get("telphone"), "coordX", shop.getString("coordX"),
                        "coordY", shop.getString("coordY"), "bookerName", v.get("bookerName"), "phone", v.get("phone"),
                        "reservationTime", v.get("reservationTime")));
            }
            return page(out, r, 15);
        });
        srv.route("POST", "/yphc/reservations", true, this::reserve);
        srv.route("POST", "/yphc/feedback", true, r -> {
            if (r.str("content").isEmpty()) throw new Fail(1, "请输入反馈内容");
            phone(r.str("phone"));
            JSONObject u = s.userOrNull(r);
            JSONObject f = obj("content", r.str("content"), "phone", r.str("phone"), "userId", u == null ? null : u.get("id"),
                    "time", System.currentTimeMillis());
            s.received("feedback").add(f);
            return null;
        });
        srv.route("GET", "/yphc/messages", true, r -> {
            JSONObject u = s.user(r);
            JSONArray out = new JSONArray();
            for (int type = 30; type <= 32; type++) {
                List<JSONObject> list = messages(u, type);
                if (!list.isEmpty()) out.add(list.get(0));
            }
            return out;
        });
        srv.route("GET", "/yphc/messages-list", true, r -> {
            int type = r.num("type", -1);
            if (type < 30 || type > 32) throw new Fail(1, "消息类型有误");
            return messages(s.user(r), type);
        });
        // API host: credit profile and orders
        srv.route("GET", "/api/user/auth/info", false, r -> {
            JSONObject u = s.user(r);
            return obj("banktStatus", u.get("banktStatus"), "contactStatus", u.get("contactStatus"), "callStatus", u.get("callStatus"));
        });
        srv.route("POST", "/api/user/auth/bankAuth", false, this::bankAuth);
        srv.route("POST", "/api/user/auth/idcardOcr", false, this::idcardOcr);
        srv.route("POST", "/api/user/auth/addressBook", false, this::addressBook);
        srv.route("GET", "/api/user/auth/operator", false, r -> {
            String ticket = UUID.randomUUID().toString().replace("-", "");
            s.operatorTickets.put(ticket, s.user(r).getInteger("id"));
            return s.base + "/h5/operator?ticket=" + ticket;
        });
        srv.route("GET", "/yphc/order/list", false, r -> {
            JSONArray infos = new JSONArray();
            for (JSONObject o : orders(s.user(r))) {
                JSONObject c = s.car(o.getIntValue("carId"));
                infos.add(obj("no", o.get("no"), "carBrand", title(c, true), "colour", c.get("colour"), "code", o.get("code")));
            }
            return obj("orderInfos", infos, "tpCodes", s.orderCodes);
        });
        srv.route("GET", "/yphc/order/detail", false, this::orderDetail);
        srv.route("GET", "/yphc/order/getTLUrl", false, r -> {
            JSONObject o = Store.find(s.orders, "loanId", r.num("loanId", -1));
            if (o == null || !o.get("userId").equals(s.user(r).get("id"))) throw new Fail(1, "订单不存在");
            if (!hasButtons(o.getIntValue("code"))) throw new Fail(2, "当前订单无需签署");
            return s.base + "/h5/contract?loanId=" + o.get("loanId");
        });
        // Pages and images the replies link to
        srv.route("GET", "/h5/active/*", false, r -> {
            JSONObject b = Store.find(s.banners, "id", r.path.substring(r.path.lastIndexOf('/') + 1));
            if (b == null) return new Raw(404, "text/html; charset=utf-8", "<h3>活动不存在</h3>".getBytes("UTF-8"));
            return Raw.html(page(b.getString("title"), b.getString("body")));
        });
        srv.route("GET", "/h5/contract", false, this::contract);
        srv.route("GET", "/front/carDetailShare.action", false, this::carShare);
        // Stands for the third-party carrier page: a form sent back here with its ticket, then the end page the app watches for.
        srv.route("GET", "/h5/operator", false, r -> operatorPage(r.str("ticket"), ""));
        srv.route("POST", "/h5/operator", false, this::operator);
        srv.route("GET", "/h5/dsdata/operator", false, r -> Raw.html(page("运营商认证", "<p>授权完成</p>")));
        srv.route("GET", "/h5/index.html", false, r -> Raw.html(page("授信协议条款", s.seed.getString("creditAgreement"))));
        srv.route("GET", "/img/*", false, r -> new Raw(200, "image/png", png(r.path.substring(r.path.lastIndexOf('/') + 1))));
    }

    // ---- base host

    private Object version(Req r) {
        if (!"io.dcloud.yphc".equals(r.str("appName"))) throw new Fail(1, "未知的应用");
        if (!"2".equals(r.str("system"))) throw new Fail(1, "该系统暂无版本");
        JSONObject env = StubServer.envelope(false, 0, "success", null);
        env.put("values", obj("num", s.versionNum, "app_name", "io.dcloud.yphc", "url", s.base + "/apk/yphc.apk", "type", s.versionType));
        return Raw.json(env);
    }

    private Object upload(Req r, String kind, String required, String msg) {
        if (r.str(required).isEmpty()) throw new Fail(1, msg);
        JSONObject o = new JSONObject(true);
        o.putAll(r.params);
        o.put("time", System.currentTimeMillis());
        s.received(kind).add(o);
        return null;
    }

    // ---- catalogue

    private Object actives(Req r) {
        String pos = r.str("position");
        if (pos.isEmpty()) throw new Fail(1, "缺少广告位");
        JSONArray out = new JSONArray();
        for (Object o : s.banners) {
            JSONObject b = (JSONObject) o;
            if (pos.equals(b.getString("position")) && sold(b, r.str("cityId")))
                out.add(obj("title", b.get("title"), "preImg", img("banner" + b.get("id")), "url", s.base + "/h5/active/" + b.get("id")));
        }
        return out;
    }

    /** Car list and search: city, brand, down and monthly payment ranges, keyword, sort, paging. */
    private Object search(Req r) {
        String brand = r.str("brandId"), text = r.str("searchText").toLowerCase();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : carsIn(r.str("cityId"))) {
            JSONObject item = carItem(c);
            if (!brand.isEmpty() && !brand.equals(c.getString("brandId"))) continue;
            if (!text.isEmpty() && !(item.getString("brand") + " " + title(c, false)).toLowerCase().contains(text)) continue;
            if (!within(r, "DownPayment", item.getIntValue("downPaymentAmount"))) continue;
            if (!within(r, "MonthlyPayment", item.getIntValue("monthlyPaymentAmount"))) continue;
            out.add(item);
        }
        String sort = r.str("sort");
        ToIntFunction<JSONObject> key = "1".equals(sort) || "2".equals(sort) ? o -> o.getIntValue("downPaymentAmount")
                : "3".equals(sort) || "4".equals(sort) ? o -> o.getIntValue("monthlyPaymentAmount") : o -> o.getIntValue("id");
        Comparator<JSONObject> cmp = Comparator.comparingInt(key);
        out.sort("2".equals(sort) || "4".equals(sort) ? cmp.reversed() : cmp);
        return page(out, r, 15);
    }

    private static boolean within(Req r, String what, int value) {
        int min = r.num("min" + what, Integer.MIN_VALUE), max = r.num("max" + what, Integer.MAX_VALUE);
        return value >= min && value <= max;
    }

    private Object carDetail(Req r) {
        int id;
        try {
            id = Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            throw new Fail(1, "车型不存在");
        }
        JSONObject c = car(id), d = carItem(c);
        d.put("shape", c.get("shape"));
        d.put("colour", c.get("colour"));
        d.put("lightspot", "<h4>" + title(c, false) + "</h4><p>" + c.get("blurb") + "。" + c.get("engine") + "，" + c.get("gearbox")
                + "，综合油耗" + c.get("fuel") + "。</p><img src=\"" + img("car" + id + "-2") + "\"/>");
        d.put("configs", configs(c, d).toJSONString());
        JSONObject u = s.userOrNull(r);
        d.put("favorited", u != null && s.favourites.get(u.getInteger("id")).contains(id));
        return d;
    }

    /** Config groups built from the car's data; 基本配置 is the short list, 汽车名称 ends with the full name. */
    private JSONArray configs(JSONObject c, JSONObject item) {
        JSONArray groups = new JSONArray();
        groups.add(group("基本配置", "厂商指导价", String.format("%.2f万", c.getIntValue("guidePrice") / 10000.0), "级别", c.get("level"),
                "车身结构", c.get("shape"), "发动机", c.get("engine"), "变速箱", c.get("gearbox"), "长*宽*高(mm)", c.get("size"),
                "座位数", c.get("seats") + "座", "综合油耗", c.get("fuel")));
        groups.add(group("汽车名称", "品牌", item.get("brand"), "车系", c.get("typeClass"), "车型名称", title(c, true)));
        groups.add(group("车身", "车身结构", c.get("shape"), "车身颜色", c.get("colour"), "长*宽*高(mm)", c.get("size"), "座位数", c.get("seats")));
        groups.add(group("动力", "发动机", c.get("engine"), "变速箱", c.get("gearbox"), "综合油耗", c.get("fuel")));
        return groups;
    }

    private static JSONObject group(String name, Object... rows) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < rows.length; i += 2) list.add(obj("name", rows[i], "value", String.valueOf(rows[i + 1])));
        return obj("name", name, "list", list);
    }

    private Object shops(Req r) {
        JSONObject car = r.params.containsKey("carTypeId") ? car(r.num("carTypeId", -1)) : null;
        JSONArray out = new JSONArray();
        for (Object o : s.shops) {
            JSONObject sh = (JSONObject) o;
            String city = r.str("cityId");
            if (!city.isEmpty() && !city.equals(sh.getString("cityId"))) continue;
            JSONArray b = sh.getJSONArray("brandIds");
            if (car != null && !b.isEmpty() && !b.contains(car.getInteger("brandId"))) continue;
            out.add(obj("id", sh.get("id"), "name", sh.get("name"), "address", sh.get("address"), "telphone", sh.get("telphone"),
                    "coordX", sh.getString("coordX"), "coordY", sh.getString("coordY")));
        }
        return out;
    }

    /** The financing plans of a car (its own `plans` list of seed plan indexes, else all), worked out from its guide price. */
    private JSONArray plans(JSONObject car) {
        int price = car.getIntValue("guidePrice");
        JSONArray out = new JSONArray(), own = car.getJSONArray("plans");
        for (Object o : own == null ? s.plans : own) {
            JSONObject p = o instanceof Integer ? s.plans.getJSONObject((Integer) o) : (JSONObject) o;
            int down = round100(price * p.getDoubleValue("downRate")), tail = round100(price * p.getDoubleValue("tailRate"));
            JSONArray inst = new JSONArray();
            for (Object t : p.getJSONArray("terms")) {
                int term = (Integer) t;
                inst.add(obj("downPayment", String.valueOf(down), "term", term, "monthlyRepayment",
                        monthly(price, down, tail, term, p.getDoubleValue("yearRate")), "tailMoney", String.valueOf(tail),
                        "downPaymentRemarks", remarks(price, down)));
            }
            out.add(obj("title", p.get("title"), "selectedPersonCount", p.get("selectedPersonCount"),
                    "serviceAmount", round100(price * p.getDoubleValue("serviceRate")), "deposit", p.get("deposit"),
                    "remark", p.get("remark"), "instalmentPlans", inst));
        }
        return out;
    }

    private static int round100(double v) {
        return (int) Math.round(v / 100) * 100;
    }

    private static int monthly(int price, int down, int tail, int term, double yearRate) {
        return (int) Math.round((price - down - tail) * (1 + yearRate * term / 12) / term);
    }

    private static String remarks(int price, int down) {
        return "首付比例;" + Math.round(down * 100.0 / price) + "%;首付车款;" + down + "元;购置税(预估);"
                + Math.round(price / 1.13 * 0.1) + "元;商业保险(预估);" + Math.round(price * 0.03) + "元";
    }

    /** A car as the lists show it; down and monthly payments are the lowest its plans offer. */
    private JSONObject carItem(JSONObject c) {
        int id = c.getIntValue("id"), down = Integer.MAX_VALUE, month = Integer.MAX_VALUE;
        for (Object p : plans(c)) {
            for (Object i : ((JSONObject) p).getJSONArray("instalmentPlans")) {
                down = Math.min(down, ((JSONObject) i).getIntValue("downPayment"));
                month = Math.min(month, ((JSONObject) i).getIntValue("monthlyRepayment"));
            }
        }
        JSONArray tags = new JSONArray();
        String tag = c.getString("tag");
        if (tag != null && !tag.isEmpty()) tags.add(img("tag-" + tag));
        return obj("id", id, "brand", s.brandOf(c).get("chineseName"), "typeClass", c.get("typeClass"), "name", c.get("name"),
                "imgUrl", img("car" + id), "commendImg", img("car" + id + "-c"),
                "carImgList", new String[]{img("car" + id + "-1"), img("car" + id + "-2"), img("car" + id + "-3")},
                "imgTagList", tags, "guidePrice", c.getIntValue("guidePrice"), "downPaymentAmount", down, "monthlyPaymentAmount", month);
    }

    private List<JSONObject> carsIn(String cityId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.cars) if (sold((JSONObject) o, cityId)) out.add((JSONObject) o);
        return out;
    }

    /** An empty `cities` list means everywhere; an empty cityId means any city. */
    private static boolean sold(JSONObject o, String cityId) {
        JSONArray cities = o.getJSONArray("cities");
        return cityId.isEmpty() || cities.isEmpty() || cities.contains(cityId.matches("\\d{1,9}") ? Integer.valueOf(cityId) : null);
    }

    private JSONObject car(int id) {
        JSONObject c = s.car(id);
        if (c == null) throw new Fail(1, "车型不存在");
        return c;
    }

    private String title(JSONObject c, boolean withBrand) {
        String t = c.getString("typeClass") + " " + c.getString("name");
        return withBrand ? s.brandOf(c).getString("chineseName") + " " + t : t;
    }

    /** The page a shared car link opens: brand, name, guide price and the first picture. */
    private Object carShare(Req r) {
        JSONObject c = s.car(r.num("carTypeId", -1));
        if (c == null) return new Raw(404, "text/html; charset=utf-8", "<h3>车型不存在</h3>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return Raw.html(page(title(c, true), "<p>厂商指导价：" + String.format("%.2f万", c.getIntValue("guidePrice") / 10000.0)
                + "</p><img src=\"" + img("car" + c.get("id") + "-1") + "\"/>"));
    }

    private String img(String name) {
        return s.base + "/img/" + name + ".png";
    }

    // ---- user

    private static String phone(String p) {
        if (!PHONE.matcher(p).matches()) throw new Fail(1, "请输入正确的手机号码");
        return p;
    }

    private Object login(Req r) {
        String phone = phone(r.str("params1"));
        if (r.str("params2").isEmpty() || !r.str("params2").equals(s.smsCodes.get(phone))) throw new Fail(1, "验证码错误");
        s.smsCodes.remove(phone);
        JSONObject u = s.userByPhone(phone);
        if (u == null) u = s.newUser(phone);
        String token = u.get("id") + "-" + UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, u.getInteger("id"));
        return obj("apiToken", token, "environment", s.seed.getString("environment"));
    }

    private List<JSONObject> mine(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : s.reservations) if (v.get("userId").equals(u.get("id"))) out.add(0, v);
        return out;
    }

    private Object reserve(Req r) {
        JSONObject u = s.user(r), car = car(r.num("carTypeId", -1));
        if (Store.find(s.shops, "id", r.num("shopId", 0)) == null) throw new Fail(1, "请选择门店");
        if (!r.str("sex").matches("[01]")) throw new Fail(1, "请选择性别");
        if (r.str("bookerName").isEmpty()) throw new Fail(1, "请输入预约人姓名");
        String phone = phone(r.str("phone"));
        if (r.params.containsKey("code")) {
            // Another number than the account's: its SMS code must match.
            if (r.str("code").isEmpty()) throw new Fail(1, "请输入验证码");
            if (!r.str("code").equals(s.smsCodes.get(phone))) throw new Fail(1, "验证码错误");
            s.smsCodes.remove(phone);
        }
        long time;
        try {
            time = Long.parseLong(r.str("reservationTime"));
        } catch (NumberFormatException e) {
            throw new Fail(1, "预约时间有误");
        }
        s.reservations.add(obj("userId", u.get("id"), "carTypeId", car.get("id"), "shopId", r.num("shopId", 0), "sex", r.num("sex", 0),
                "phone", phone, "bookerName", r.str("bookerName"), "reservationTime", time));
        return null;
    }

    /** A user's messages of one type, newest first; order messages only for the user's own orders. */
    private List<JSONObject> messages(JSONObject u, int type) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.messages) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("type") != type) continue;
            if (type == 32) {
                JSONObject order = Store.find(s.orders, "no", m.get("content"));
                if (order == null || !order.get("userId").equals(u.get("id"))) continue;
            }
            JSONObject item = new JSONObject(true);
            item.putAll(m);
            item.put("carImgUrlStr", m.getIntValue("carId") > 0 ? img("car" + m.get("carId")) : "");
            out.add(item);
        }
        out.sort(Comparator.comparing((JSONObject o) -> o.getString("modifyTime")).reversed());
        return out;
    }

    // ---- credit profile and orders

    private Object bankAuth(Req r) {
        JSONObject u = s.user(r);
        String name = r.str("name"), no = r.str("idcardNo").toUpperCase(), expire = r.str("idExpireDate");
        if (name.isEmpty()) throw new Fail(1, "请输入真实姓名");
        if (!validId(no)) throw new Fail(1, "身份证号码有误");
        if (!"长期".equals(expire)) {
            try {
                if (LocalDate.parse(expire).isBefore(LocalDate.now())) throw new Fail(1, "身份证已过期");
            } catch (java.time.format.DateTimeParseException e) {
                throw new Fail(1, "证件有效期有误");
            }
        }
        if (u.containsKey("idcardNo") && !no.equals(u.getString("idcardNo"))) throw new Fail(1, "与已认证的身份信息不一致");
        u.put("name", name);
        u.put("idcardNo", no);
        u.put("idExpireDate", expire);
        u.put("banktStatus", 10);
        s.received("bankAuth").add(obj("userId", u.get("id"), "name", name, "idcardNo", no, "idExpireDate", expire));
        return null;
    }

    /** 15 digits, or 17 digits and the ISO 7064 check character. */
    private static boolean validId(String no) {
        if (no.matches("\\d{15}")) return true;
        if (!no.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (no.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == no.charAt(17);
    }

    /** No OCR here: a readable image is answered from the identity already on file for the user. */
    private Object idcardOcr(Req r) {
        JSONObject u = s.user(r);
        String side = r.str("side");
        byte[] img = r.files.get("imgFile");
        if (!side.equals("front") && !side.equals("back")) throw new Fail(1, "请选择身份证正面或反面");
        if (img == null || img.length < 4) throw new Fail(1, "请上传身份证照片");
        s.received("idcardOcr").add(obj("userId", u.get("id"), "side", side, "size", img.length));
        boolean jpeg = (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8, png = img[0] == (byte) 0x89 && img[1] == 'P';
        if (!jpeg && !png) throw new Fail(2, "图片格式有误，请上传JPG或PNG照片");
        if (!u.containsKey("idcardNo")) throw new Fail(3, "识别失败，请上传清晰的身份证照片");
        return side.equals("front") ? obj("name", u.get("name"), "idcardNo", u.get("idcardNo"))
                : obj("idExpireDate", u.get("idExpireDate"));
    }

    /** Keeps the user's address book, a JSON list of names and numbers; an empty one is refused. */
    private Object addressBook(Req r) {
        JSONObject u = s.user(r);
        JSONArray list;
        try {
            list = JSON.parseArray(r.str("addressBook"));
        } catch (RuntimeException e) {
            throw new Fail(1, "通讯录格式有误");
        }
        if (list == null || list.isEmpty()) throw new Fail(1, "通讯录为空，请先添加联系人");
        u.put("contacts", list);
        u.put("contactStatus", 10);
        s.received("addressBook").add(obj("userId", u.get("id"), "contacts", list));
        return null;
    }

    /** The carrier's sign-in form for a live ticket: phone number and service password, sent back with the ticket. */
    private Object operatorPage(String ticket, String error) {
        if (!s.operatorTickets.containsKey(ticket)) {
            return new Raw(404, "text/html; charset=utf-8", "<h3>链接已失效</h3>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return Raw.html(page("运营商认证", (error.isEmpty() ? "" : "<p>" + error + "</p>")
                + "<form method=\"post\" action=\"/h5/operator\"><input type=\"hidden\" name=\"ticket\" value=\"" + ticket + "\">"
                + "<p>手机号码 <input type=\"tel\" name=\"mobile\"></p><p>服务密码 <input type=\"password\" name=\"password\"></p>"
                + "<button type=\"submit\">授权</button></form>"));
    }

    /** The ticket's user signs in with their own number: the ticket is spent, callStatus becomes 10 and the browser goes to the end page. */
    private Object operator(Req r) {
        String ticket = r.str("ticket");
        JSONObject u = s.users.get(s.operatorTickets.get(ticket));
        if (u == null) return operatorPage(ticket, "");
        if (!r.str("mobile").equals(u.getString("phone"))) return operatorPage(ticket, "请输入本人手机号码");
        if (!r.str("password").matches("\\d{6}")) return operatorPage(ticket, "服务密码为6位数字");
        s.operatorTickets.remove(ticket);
        u.put("callStatus", 10);
        return Raw.redirect(s.base + "/h5/dsdata/operator?itemKey=OPERATOR");
    }

    private List<JSONObject> orders(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.orders) if (((JSONObject) o).get("userId").equals(u.get("id"))) out.add((JSONObject) o);
        out.sort(Comparator.comparing((JSONObject o) -> o.getString("created")).reversed());
        return out;
    }

    /** Buttons 1 and 2 (authorisation at code 1, contract at code 5) lead to the liveness check. */
    private static boolean hasButtons(int code) {
        return code == 1 || code == 5;
    }

    private Object orderDetail(Req r) {
        JSONObject o = Store.find(s.orders, "no", r.str("no"));
        JSONObject u = s.user(r);
        if (o == null || !o.get("userId").equals(u.get("id"))) throw new Fail(1, "订单不存在");
        return obj("orderInfo", orderInfo(o), "tpCodes", s.orderCodes);
    }

    private JSONObject orderInfo(JSONObject o) {
        JSONObject c = s.car(o.getIntValue("carId")), p = s.plans.getJSONObject(o.getIntValue("plan"));
        int price = c.getIntValue("guidePrice"), code = o.getIntValue("code"), term = o.getIntValue("term");
        int down = round100(price * p.getDoubleValue("downRate")), tail = round100(price * p.getDoubleValue("tailRate"));
        long created = LocalDateTime.parse(o.getString("created"), TIME).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        // An order may carry its own down payment as the server sends it, in yuan with fen.
        return obj("no", o.get("no"), "code", code, "bussSeqNo", o.get("bussSeqNo"), "loanId", o.get("loanId"),
                "authorizationUrlStatus", code == 1 ? "show" : "hide", "contractUrlStatus", code == 5 ? "show" : "hide",
                "plateNumber", o.get("plateNumber"), "vin", o.get("vin"), "carBrand", title(c, true), "colour", c.get("colour"),
                "realPrice", price, "downPayment", o.containsKey("downPayment") ? o.getString("downPayment") : String.valueOf(down), "downPaymentRemark", remarks(price, down),
                "monthRepayment", monthly(price, down, tail, term, p.getDoubleValue("yearRate")), "finalPayment", tail,
                "repaymentTerm", term, "failureTime", created + 7L * 24 * 3600 * 1000);
    }

    private Object contract(Req r) {
        JSONObject o = Store.find(s.orders, "loanId", r.num("loanId", -1));
        if (o == null) return new Raw(404, "text/html; charset=utf-8", "<h3>合同不存在</h3>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JSONObject i = orderInfo(o);
        return Raw.html(page("购车合同 " + i.get("no"), "<p>车型：" + i.get("carBrand") + "（" + i.get("colour") + "）</p><p>成交价："
                + i.get("realPrice") + "元</p><p>首付：" + i.get("downPayment") + "元，月供：" + i.get("monthRepayment") + "元 × "
                + i.get("repaymentTerm") + "期，尾款：" + i.get("finalPayment") + "元</p><p>业务流水号：" + i.get("bussSeqNo") + "</p>"));
    }

    // ---- helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static List<JSONObject> page(List<JSONObject> all, Req r, int defSize) {
        int size = Math.max(1, r.num("pageSize", defSize)), from = Math.max(0, r.num("pageNo", 0)) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** A 240x160 two-tone PNG whose colours come from the name (stands for the catalogue photos). */
    static byte[] png(String name) throws java.io.IOException {
        int w = 240, h = 160, rgb = name.hashCode() | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            int c = y < h * 2 / 3 ? rgb : ~rgb;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
            }
        }
        java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
