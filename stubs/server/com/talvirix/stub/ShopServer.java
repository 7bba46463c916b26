/*
 * Stand-in for the shop's API server that the app's APIService talks to (the real one cannot be
 * had here). A small working replacement on the JDK's com.sun.net.httpserver and Gson, state in
 * memory (ShopState), seeded at start from /seed.json. Every path is POST /api/<Area>/<Name> with
 * a JSON body; the reply is always HTTP 200 with {"code","msg","isSuccess","data"}: code 200 with
 * data, or another code with a Chinese msg that the app toasts. Login/Login and
 * About/SendPhoneCode need no token; every other path needs the header "token" from a login.
 * No SMS gateway and no payment provider exist: codes are printed to stdout (and kept for tests,
 * see smsCode), Alipay/WeChat orders stay unpaid.
 *
 * Start: java -cp <classes>:<gson.jar>:stubs/server com.talvirix.stub.ShopServer [port]
 */
package com.talvirix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvirix.stub.ShopState.*;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ShopServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Set<String> PUBLIC = Set.of("Login/Login", "About/SendPhoneCode");

    /** The server's whole state; tests read it (synchronize on it while the server runs). */
    public final ShopState state;
    private final HttpServer http;
    private final Map<String, String> tokens = new HashMap<>();   // token -> userId
    private final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    interface Route { Object handle(User user, JsonObject req); }

    /** Ends a request with a non-200 code and a msg for the app to show. */
    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
        ApiError(String msg) { this(400, msg); }
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop stand-in server: " + server.baseUrl());
        System.out.println("Seed user: 13800138000 / 123456");
    }

    /** Binds 127.0.0.1 on port (0 = any free port) and starts serving. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ShopServer(int port) throws IOException {
        state = ShopState.load(GSON);
        for (User u : state.users) for (Order o : u.orders) fillOrder(u, o);
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::exchange);
        http.start();
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/"; }

    public void stop() { http.stop(0); }

    /** The last SMS code sent to that phone number (null if none is pending). */
    public String smsCode(String phoneNumber) {
        synchronized (state) { return smsCodes.get(phoneNumber); }
    }

    // ------------------------------------------------------------------ HTTP and envelope

    private void exchange(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (state) {
                Route route = routes.get(path);
                if (route == null) throw new ApiError(404, "接口不存在：" + path);
                User user = null;
                if (!PUBLIC.contains(path)) {
                    String userId = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
                    user = userId == null ? null : state.userById(userId);
                    if (user == null) throw new ApiError(401, "请先登录");
                }
                JsonObject req;
                try {
                    JsonElement parsed = body.isBlank() ? null : JsonParser.parseString(body);
                    req = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError("请求格式错误");
                }
                Object data = route.handle(user, req);
                envelope(reply, 200, "", GSON.toJsonTree(data));
            }
        } catch (ApiError e) {
            envelope(reply, e.code, e.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope(reply, 500, "服务器错误", JsonNull.INSTANCE);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static void envelope(JsonObject reply, int code, String msg, JsonElement data) {
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("isSuccess", code == 200);
        reply.add("data", data);
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try { return Double.parseDouble(str(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    static int integer(JsonObject o, String key) { return (int) num(o, key); }

    static List<JsonElement> array(JsonObject o, String key) {
        List<JsonElement> list = new ArrayList<>();
        if (o.get(key) != null && o.get(key).isJsonArray()) o.getAsJsonArray(key).forEach(list::add);
        return list;
    }

    /** The first non-empty of several request keys (for beans whose key name may vary). */
    static String firstStr(JsonObject o, String... keys) {
        for (String k : keys) if (!str(o, k).isEmpty()) return str(o, k);
        return "";
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        return o;
    }

    /** {list, total, pageIndex, pageSize}: pageIndex from 1, pageSize 10 when not given; past the end an empty list. */
    static JsonObject page(JsonObject req, List<?> all) {
        int size = integer(req, "pageSize") > 0 ? integer(req, "pageSize") : 10;
        int index = Math.max(1, integer(req, "pageIndex"));
        int from = (int) Math.min((long) (index - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        return obj("list", new ArrayList<>(all.subList(from, to)), "total", all.size(), "pageIndex", index, "pageSize", size);
    }

    static double money(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue(); }

    static String now() { return LocalDateTime.now().format(TIME); }

    private String newId(String prefix) { return prefix + (++seq); }

    private String newOrderNumber() {
        return "ZX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++seq);
    }

    static boolean expired(Coupon c) {
        try {
            return LocalDateTime.parse(c.expiresTimeString, TIME).isBefore(LocalDateTime.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    static boolean contains(String text, String part) { return text != null && text.toLowerCase().contains(part.toLowerCase()); }

    private Goods goodsOrError(String id) {
        Goods g = state.goods(id);
        if (g == null) throw new ApiError("商品不存在");
        return g;
    }

    /** A goods as the lists show it: {id, name, logo, introduction, goodsClassId, goodsCategoryId, goodsSpecList}. */
    static JsonObject brief(Goods g) {
        return obj("id", g.id, "name", g.name, "logo", g.logo, "introduction", g.introduction,
                "goodsClassId", g.goodsClassId, "goodsCategoryId", g.goodsCategoryId, "goodsSpecList", g.goodsSpecList);
    }

    private List<JsonObject> briefs(List<String> goodsIds) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : goodsIds) if (state.goods(id) != null) list.add(brief(state.goods(id)));
        return list;
    }

    private List<JsonObject> briefsWhere(Predicate<Goods> test) {
        return state.goods.stream().filter(test).map(ShopServer::brief).collect(Collectors.toList());
    }

    static String statusString(int status) {
        switch (status) {
            case 1: return "待付款";
            case 2: return "待配送";
            case 4: return "配送中";
            case 5: return "待评价";
            case 6: return "已完成";
            case 7: return "已取消";
            case 9: return "退款";
            default: return "";
        }
    }

    static String payTypeString(int payType) {
        return payType == 1 ? "余额" : payType == 2 ? "支付宝" : payType == 3 ? "微信" : "";
    }

    /** Brings an order's derived fields in step with its status, pay type and goods. */
    static Order view(Order o) {
        o.orderStatusString = statusString(o.status);
        o.payTypeString = payTypeString(o.payType);
        o.goodsCount = o.orderGoodsList.stream().mapToInt(g -> g.buyCount).sum();
        return o;
    }

    /** Completes a seed order from the goods, store, address and coupon it names. */
    private void fillOrder(User u, Order o) {
        double total = 0;
        for (OrderGoods og : o.orderGoodsList) {
            Goods g = state.goods(og.goodsId);
            Spec s = g == null ? null : g.spec(og.goodsSpecId);
            if (s == null) throw new IllegalStateException("seed order " + o.id + ": unknown goods or spec");
            og.name = g.name;
            og.logo = g.logo;
            og.specValue = s.specValue;
            og.price = s.price;
            og.payTotalAmount = money(s.price * og.buyCount);
            total += og.payTotalAmount;
        }
        Store store = state.store(o.storeId);
        o.totalPrice = money(total);
        o.deliveryPrice = o.deliveryType == 1 && store != null ? store.deliveryPrice : 0;
        UserCoupon uc = userCoupon(u, o.userCouponId);
        o.couponPrice = uc == null ? 0 : state.coupon(uc.couponId).discountPrice;
        o.payPrice = payPrice(o);
        fillReceiver(u, o, address(u, o.userAddressId), store);
        view(o);
    }

    static double payPrice(Order o) { return Math.max(0.01, money(o.totalPrice + o.deliveryPrice - o.couponPrice)); }

    private static void fillReceiver(User u, Order o, Address a, Store store) {
        if (o.deliveryType == 1 && a != null) {
            o.receiveUserName = a.userName;
            o.phoneNumber = a.phoneNumber;
            o.receiveAddress = a.province + a.city + a.area + a.detailAddress + " " + a.roomNumber;
        } else {
            o.receiveUserName = u.nickName;
            o.phoneNumber = u.phoneNumber;
            o.receiveAddress = store == null ? "" : store.detailAddres;
        }
    }

    static Address address(User u, String id) {
        for (Address a : u.addresses) if (a.id.equals(id)) return a;
        return null;
    }

    static UserCoupon userCoupon(User u, String id) {
        for (UserCoupon c : u.coupons) if (c.id.equals(id)) return c;
        return null;
    }

    private Order order(User u, String id) {
        for (Order o : u.orders) if (o.id.equals(id)) return o;
        throw new ApiError("订单不存在");
    }

    /** The user's usable coupons (unused, not expired) or the history (used or expired). */
    private List<JsonObject> userCoupons(User u, boolean usable) {
        List<JsonObject> list = new ArrayList<>();
        for (UserCoupon uc : u.coupons) {
            Coupon c = state.coupon(uc.couponId);
            if (c == null || usable != (!uc.used && !expired(c))) continue;
            list.add(obj("id", uc.id, "couponId", c.id, "name", c.name, "desc", c.description, "description", c.description,
                    "discountPrice", c.discountPrice, "expiresTimeString", c.expiresTimeString, "isUsed", uc.used, "isExpired", expired(c)));
        }
        return list;
    }

    private void walletRecord(User u, int type, String typeString, double amount, String orderNumber) {
        WalletRecord r = new WalletRecord();
        r.id = newId("w");
        r.type = type;
        r.typeString = typeString;
        r.changeAmount = money(amount);
        r.createTimeString = now();
        r.orderNumber = orderNumber;
        u.walletRecords.add(r);
    }

    /** Pays an unpaid order: balance when it covers the price (status 2), else it stays unpaid; answers the provider data. */
    private JsonObject pay(User u, Order o, int payType) {
        if (payType < 1 || payType > 3) throw new ApiError("请选择支付方式");
        o.payType = payType;
        if (payType == 1 && u.balance + 1e-9 >= o.payPrice) {
            u.balance = money(u.balance - o.payPrice);
            o.status = 2;
            walletRecord(u, 1, "余额支付", o.payPrice, o.orderNumber);
        }
        view(o);
        return payAnswer(o.id, o.orderNumber, o.status, o.payPrice, payType, "订单" + o.orderNumber);
    }

    /** {id, orderNumber, status, payPrice, aliPayData, weChatPayData}: provider data made up from the order. */
    private JsonObject payAnswer(String id, String orderNumber, int status, double amount, int payType, String subject) {
        String aliPayData = "";
        JsonObject weChat = null;
        if (payType == 2) {
            String biz = obj("out_trade_no", orderNumber, "total_amount", String.format("%.2f", amount), "subject", subject,
                    "product_code", "QUICK_MSECURITY_PAY").toString();
            // The sign here is String.hashCode of biz_content in hex, not the RSA2 signature over
            // the sorted parameters that Alipay requires when sign_type is RSA2, so Alipay's own
            // SDK would reject this order string.
            aliPayData = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(now(), StandardCharsets.UTF_8) + "&version=1.0&biz_content="
                    + URLEncoder.encode(biz, StandardCharsets.UTF_8) + "&sign=" + Integer.toHexString(biz.hashCode());
        } else if (payType == 3) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String prepay = "wx" + orderNumber;
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The sign is a String.hashCode of three fields in upper-case hex, not the MD5 or
            // HMAC-SHA256 signature over the sorted parameters that WeChat Pay defines, so the
            // WeChat SDK would not complete a payment with it.
            weChat = obj("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", prepay, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", timestamp,
                    "sign", Integer.toHexString((prepay + nonce + timestamp).hashCode()).toUpperCase());
        }
        return obj("id", id, "orderId", id, "orderNumber", orderNumber, "status", status, "payPrice", amount,
                "aliPayData", aliPayData, "weChatPayData", weChat);
    }

    // ------------------------------------------------------------------ routes

    private void registerRoutes() {
        // ---- login and account
        routes.put("About/SendPhoneCode", (u, req) -> {
            String phone = str(req, "phoneNumber");
            if (phone.isEmpty()) throw new ApiError("请输入手机号");
            if (!phone.matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return "验证码已发送";
        });
        routes.put("Login/Login", (u, req) -> {
            String phone = str(req, "userName");
            int loginType = integer(req, "loginType");
            if (phone.isEmpty()) throw new ApiError("请输入手机号");
            User user = state.userByPhone(phone);
            if (loginType == 2) {
                String code = str(req, "phoneCode");
                if (code.isEmpty()) throw new ApiError("请输入验证码");
                if (!code.equals(smsCodes.get(phone))) throw new ApiError("验证码错误");
                smsCodes.remove(phone);
                if (user == null) {
                    user = new User();
                    user.id = newId("u");
                    user.phoneNumber = phone;
                    user.nickName = "用户" + phone.substring(phone.length() - 4);
                    int identity = integer(req, "clientIdentityType");
                    user.clientIdentityType = identity == 2 ? 2 : 1;
                    state.users.add(user);
                }
            } else if (loginType == 1) {
                if (user == null) throw new ApiError("账号不存在");
                if (user.password == null || user.password.isEmpty()) throw new ApiError("该账号未设置密码，请用验证码登录");
                if (!user.password.equals(str(req, "password"))) throw new ApiError("密码错误");
            } else {
                throw new ApiError("登录方式不正确");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user.id);
            return obj("userId", user.id, "token", token, "clientIdentityType", user.clientIdentityType,
                    "isNeedPassword", user.password == null || user.password.isEmpty());
        });
        routes.put("UserInfo/SetChangePassword", (u, req) -> {
            String newPassword = str(req, "newPassword");
            int type = integer(req, "changePasswordType");
            if (type < 1 || type > 3) throw new ApiError("修改类型不正确");
            if (newPassword.length() < 6) throw new ApiError("请输入正确的密码格式！");
            if (type == 2 && (u.password == null || !u.password.equals(str(req, "oldPassword")))) throw new ApiError("原密码错误");
            u.password = newPassword;
            return true;
        });

        // ---- home tab
        routes.put("Index/GetBannerImageList", (u, req) -> state.banners);
        routes.put("Index/GoodsClassPages", (u, req) -> {
            String name = str(req, "name");
            return page(req, state.goodsClasses.stream().filter(c -> contains(c.name, name)).collect(Collectors.toList()));
        });
        routes.put("Coupon/CouponPages", (u, req) -> {
            String name = str(req, "name");
            List<JsonObject> list = new ArrayList<>();
            for (Coupon c : state.coupons) {
                if (expired(c) || !contains(c.name, name)) continue;
                boolean received = u.coupons.stream().anyMatch(uc -> uc.couponId.equals(c.id));
                list.add(obj("id", c.id, "name", c.name, "description", c.description, "desc", c.description,
                        "discountPrice", c.discountPrice, "expiresTimeString", c.expiresTimeString, "isReceive", received));
            }
            return page(req, list);
        });
        routes.put("Coupon/ReceiveCoupon", (u, req) -> {
            Coupon c = state.coupon(str(req, "id"));
            if (c == null) throw new ApiError("优惠券不存在");
            if (expired(c)) throw new ApiError("优惠券已过期");
            if (u.coupons.stream().anyMatch(uc -> uc.couponId.equals(c.id))) throw new ApiError("您已领取过该优惠券");
            UserCoupon uc = new UserCoupon();
            uc.id = newId("uc");
            uc.couponId = c.id;
            u.coupons.add(uc);
            return true;
        });
        routes.put("Goods/ActiveGoodsPages", (u, req) -> {
            String id = str(req, "activeId"), name = str(req, "activeName");
            Active active = state.actives.stream()
                    .filter(a -> id.isEmpty() ? a.name.equals(name) : a.id.equals(id)).findFirst()
                    .orElseThrow(() -> new ApiError("活动不存在"));
            return obj("active", obj("id", active.id, "name", active.name, "title", active.title, "imageUrl", active.imageUrl),
                    "goodsPage", page(req, briefs(active.goodsIds)));
        });
        routes.put("Index/GoodsLabelPages", (u, req) -> {
            String name = str(req, "name");
            List<JsonObject> list = new ArrayList<>();
            for (Label l : state.labels) if (contains(l.name, name)) list.add(obj("id", l.id, "name", l.name));
            return page(req, list);
        });
        routes.put("Goods/LabelGoodsPages", (u, req) -> {
            String id = firstStr(req, "goodsLabelId", "labelId", "goodsLableId", "lableId", "id");
            Label label = state.labels.stream().filter(l -> l.id.equals(id)).findFirst()
                    .orElseThrow(() -> new ApiError("标签不存在"));
            return page(req, briefs(label.goodsIds));
        });
        routes.put("Goods/CategoryGoodsPages", (u, req) -> {
            String classId = str(req, "goodsClassId"), categoryId = str(req, "goodsCategoryId");
            if (state.goodsClasses.stream().noneMatch(c -> c.id.equals(classId))) throw new ApiError("分类不存在");
            return page(req, briefsWhere(g -> g.goodsClassId.equals(classId)
                    && (categoryId.isEmpty() || categoryId.equals(g.goodsCategoryId))));
        });
        routes.put("Store/GetNearStoreList", (u, req) -> state.stores.stream()
                .sorted(Comparator.comparingDouble(s -> s.distance)).collect(Collectors.toList()));

        // ---- sort tab, search, goods detail
        routes.put("Goods/GoodsCategoryPages", (u, req) -> {
            String classId = str(req, "goodsClassId"), name = str(req, "name");
            if (state.goodsClasses.stream().noneMatch(c -> c.id.equals(classId))) throw new ApiError("分类不存在");
            return page(req, state.goodsCategories.stream()
                    .filter(c -> c.goodsClassId.equals(classId) && contains(c.name, name)).collect(Collectors.toList()));
        });
        routes.put("Goods/SearchGoodsPages", (u, req) -> {
            String name = str(req, "name");
            return page(req, briefsWhere(g -> contains(g.name, name)));
        });
        routes.put("Goods/GetGoodsDetail", (u, req) -> {
            Goods g = goodsOrError(str(req, "goodsId"));
            JsonObject detail = GSON.toJsonTree(g).getAsJsonObject();
            detail.addProperty("isCollect", u.collects.contains(g.id));
            return detail;
        });
        routes.put("Index/RecommendGoodsPages", (u, req) -> {
            String classId = str(req, "goodsClassId");
            int count = integer(req, "count") > 0 ? integer(req, "count") : 10;
            return briefsWhere(g -> classId.isEmpty() || g.goodsClassId.equals(classId)).stream().limit(count).collect(Collectors.toList());
        });
        routes.put("Index/GuessGoodsPages", (u, req) -> {
            int count = integer(req, "count") > 0 ? integer(req, "count") : 10;
            return briefsWhere(g -> true).stream().limit(count).collect(Collectors.toList());
        });
        routes.put("Goods/GoodsCommentPages", (u, req) -> {
            Goods g = goodsOrError(str(req, "goodsId"));
            List<Comment> list = new ArrayList<>();
            for (Comment c : state.comments) if (c.goodsId.equals(g.id)) list.add(0, c);
            list.sort(Comparator.comparing((Comment c) -> c.createTimeString).reversed());
            return page(req, list);
        });
        routes.put("Goods/AddGoodsCollect", (u, req) -> {
            Goods g = goodsOrError(str(req, "id"));
            if (u.collects.contains(g.id)) throw new ApiError("已收藏过该商品");
            u.collects.add(g.id);
            return true;
        });
        routes.put("Goods/DeleteGoodsCollect", (u, req) -> {
            Goods g = goodsOrError(str(req, "id"));
            if (!u.collects.remove(g.id)) throw new ApiError("未收藏该商品");
            return true;
        });
        routes.put("Goods/CollectGoodsPages", (u, req) -> page(req, briefs(new ArrayList<>(u.collects))));

        // ---- cart
        routes.put("Goods/GoodsShopCarPages", (u, req) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (CartRow r : u.cart) {
                Goods g = state.goods(r.goodsId);
                Spec s = g == null ? null : g.spec(r.goodsSpecId);
                if (s == null) continue;
                rows.add(obj("id", r.id, "goodsId", g.id, "goodsSpecId", s.id, "name", g.name, "logo", g.logo,
                        "price", s.price, "underlinePrice", s.underlinePrice, "goodsSpecValue", s.specValue, "buyCount", r.buyCount));
            }
            return page(req, rows);
        });
        routes.put("Goods/SaveShopCar", (u, req) -> {
            Goods g = goodsOrError(str(req, "goodsId"));
            Spec s = g.spec(str(req, "goodsSpecId"));
            if (s == null) throw new ApiError("商品规格不存在");
            int count = integer(req, "buyCount");
            if (count < 1) throw new ApiError("购买数量不正确");
            CartRow row = u.cart.stream().filter(r -> r.goodsId.equals(g.id) && r.goodsSpecId.equals(s.id)).findFirst().orElse(null);
            if (row == null) {
                row = new CartRow();
                row.id = newId("cr");
                row.goodsId = g.id;
                row.goodsSpecId = s.id;
                u.cart.add(row);
            }
            row.buyCount += count;
            return true;
        });
        routes.put("Goods/SubtractionShopCar", (u, req) -> {
            String id = str(req, "id");
            CartRow row = u.cart.stream().filter(r -> r.id.equals(id)).findFirst()
                    .orElseThrow(() -> new ApiError("购物车中没有该商品"));
            if (row.buyCount > 1) row.buyCount--;
            else u.cart.remove(row); // a row at 1 is removed
            return true;
        });
        routes.put("Goods/RemeoveShopCar", (u, req) -> {
            List<String> ids = array(req, "shopCarIdList").stream().map(JsonElement::getAsString).collect(Collectors.toList());
            if (ids.isEmpty()) throw new ApiError("请选择要删除的商品");
            if (!u.cart.removeIf(r -> ids.contains(r.id))) throw new ApiError("购物车中没有这些商品");
            return true;
        });

        // ---- checkout and payment
        routes.put("UserInfo/GetDefaultUserAddress", (u, req) -> u.addresses.stream().filter(a -> a.isDefault).findFirst()
                .orElseThrow(() -> new ApiError(400, "")));
        routes.put("Coupon/UserCouponPage", (u, req) -> page(req, userCoupons(u, true)));
        routes.put("Orders/CreateOrder", (u, req) -> {
            Store store = state.store(str(req, "storeId"));
            if (store == null) throw new ApiError("请选择门店");
            List<JsonElement> items = array(req, "orderGoodsList");
            if (items.isEmpty()) throw new ApiError("请选择商品");
            int deliveryType = integer(req, "deliveryType") == 2 ? 2 : 1;
            int payType = integer(req, "payType");
            if (payType < 1 || payType > 3) throw new ApiError("请选择支付方式");
            String start = str(req, "deliveryStartTime"), end = str(req, "deliveryEndTime");
            if (start.isEmpty() || end.isEmpty()) throw new ApiError(deliveryType == 1 ? "请选择配送时间" : "请选择提货时间");
            Address address = address(u, str(req, "userAddressId"));
            if (deliveryType == 1 && address == null) throw new ApiError("请选择送货地址");
            String couponId = str(req, "userCouponId");
            UserCoupon uc = couponId.isEmpty() ? null : userCoupon(u, couponId);
            if (!couponId.isEmpty() && (uc == null || uc.used || expired(state.coupon(uc.couponId)))) throw new ApiError("优惠券不可用");

            Order o = new Order();
            List<String> cartIds = new ArrayList<>();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                Goods g = goodsOrError(str(item, "goodsId"));
                Spec s = g.spec(str(item, "goodsSpecId"));
                if (s == null) throw new ApiError("商品规格不存在");
                int count = integer(item, "buyCount");
                if (count < 1) throw new ApiError("购买数量不正确");
                OrderGoods og = new OrderGoods();
                og.id = newId("og");
                og.goodsId = g.id;
                og.goodsSpecId = s.id;
                og.buyCount = count;
                o.orderGoodsList.add(og);
                cartIds.add(str(item, "goodsShopCarId"));
            }
            o.id = newId("o");
            o.orderNumber = newOrderNumber();
            o.createTimeString = now();
            o.storeId = store.id;
            o.deliveryType = deliveryType;
            o.payType = payType;
            o.deliveryStartTimeString = start.length() > 16 ? start.substring(0, 16) : start;
            o.deliveryEndTimeString = end.length() > 16 ? end.substring(0, 16) : end;
            o.userAddressId = deliveryType == 1 ? address.id : "";
            o.userCouponId = couponId;
            o.remark = str(req, "remark");
            fillOrder(u, o);
            u.cart.removeIf(r -> cartIds.contains(r.id));
            if (uc != null) {
                uc.used = true;
                uc.useTimeString = o.createTimeString;
            }
            u.orders.add(o);
            return pay(u, o, payType);
        });

        // ---- mine tab and orders
        routes.put("UserInfo/GetUserInfo", (u, req) -> obj("id", u.id, "nickName", u.nickName, "phoneNumber", u.phoneNumber,
                "avatar", u.avatar, "clientIdentityType", u.clientIdentityType));
        routes.put("UserInfo/GetHomeWalletInfo", (u, req) -> obj("userWallet", obj("amount", money(u.balance)),
                "coupon", obj("count", userCoupons(u, true).size())));
        routes.put("Orders/GetHomeOrderList", (u, req) -> {
            List<JsonObject> list = new ArrayList<>();
            for (int status : new int[]{1, 2, 4, 5, 9}) {
                list.add(obj("status", status, "count", u.orders.stream().filter(o -> o.status == status).count()));
            }
            return list;
        });
        routes.put("Orders/UserOrderPages", (u, req) -> {
            int status = integer(req, "status");
            List<Order> list = new ArrayList<>();
            for (Order o : u.orders) if (status == 0 || o.status == status) list.add(0, view(o));
            list.sort(Comparator.comparing((Order o) -> o.createTimeString).reversed());
            return page(req, list);
        });
        routes.put("Orders/GetOrderDetail", (u, req) -> {
            Order o = view(order(u, str(req, "id")));
            JsonObject detail = GSON.toJsonTree(o).getAsJsonObject();
            detail.add("store", GSON.toJsonTree(state.store(o.storeId)));
            return detail;
        });
        routes.put("Orders/CancelOrder", (u, req) -> {
            Order o = order(u, str(req, "id"));
            boolean pickupNotReceived = o.deliveryType == 2 && (o.status == 2 || o.status == 4);
            if (o.status != 1 && !pickupNotReceived) throw new ApiError("该订单不能取消");
            if (o.status != 1 && o.payType == 1) {
                u.balance = money(u.balance + o.payPrice);
                walletRecord(u, 2, "退款", o.payPrice, o.orderNumber);
            }
            UserCoupon uc = userCoupon(u, o.userCouponId);
            if (uc != null) uc.used = false; // a cancelled order gives its coupon back
            o.status = 7;
            view(o);
            return true;
        });
        routes.put("Orders/OrderReloadPay", (u, req) -> {
            Order o = order(u, str(req, "orderId"));
            if (o.status != 1) throw new ApiError("该订单不是待付款订单");
            return pay(u, o, integer(req, "payType"));
        });
        routes.put("Orders/SignInOrder", (u, req) -> {
            Order o = order(u, str(req, "id"));
            if (o.status != 4) throw new ApiError("该订单不能签收");
            o.status = 5;
            view(o);
            return true;
        });
        routes.put("Orders/OrderComment", (u, req) -> {
            Order o = order(u, str(req, "orderId"));
            if (o.status != 5) throw new ApiError("该订单不能评价");
            Map<String, JsonObject> byGoods = new HashMap<>();
            for (JsonElement e : array(req, "orderGoodsCommentList")) {
                JsonObject c = e.getAsJsonObject();
                byGoods.put(str(c, "orderGoodsId"), c);
            }
            for (OrderGoods og : o.orderGoodsList) {
                JsonObject c = byGoods.get(og.id);
                if (c == null || integer(c, "score") < 1 || integer(c, "score") > 5) throw new ApiError("您有商品未评价！");
            }
            for (OrderGoods og : o.orderGoodsList) {
                JsonObject c = byGoods.get(og.id);
                Comment comment = new Comment();
                comment.id = newId("cm");
                comment.goodsId = og.goodsId;
                comment.userId = u.id;
                comment.avatar = u.avatar;
                comment.nickName = u.nickName;
                comment.createTimeString = now();
                comment.context = str(c, "context");
                comment.score = integer(c, "score");
                state.comments.add(comment);
                og.commented = true;
            }
            o.status = 6;
            view(o);
            return true;
        });
        routes.put("Orders/RefundOrder", (u, req) -> {
            Order o = order(u, str(req, "orderId"));
            if (o.status != 5 && o.status != 6) throw new ApiError("该订单不能申请退款");
            String reason = str(req, "refundReason");
            if (reason.isEmpty()) throw new ApiError("请填写退款原因");
            if (o.payType == 1) {
                u.balance = money(u.balance + o.payPrice);
                walletRecord(u, 2, "退款", o.payPrice, o.orderNumber);
            }
            o.refundReason = reason;
            o.refundTimeString = now();
            o.status = 9;
            view(o);
            return true;
        });

        // ---- addresses, coupons, collection, top-up, feedback, join
        routes.put("UserInfo/UserAddressPages", (u, req) -> page(req, u.addresses));
        routes.put("UserInfo/SaveUserAddress", (u, req) -> {
            String id = str(req, "id");
            Address a;
            if (id.isEmpty()) {
                a = new Address();
                a.id = newId("a");
            } else {
                a = address(u, id);
                if (a == null) throw new ApiError("地址不存在");
            }
            String userName = str(req, "userName"), phone = str(req, "phoneNumber"), detail = str(req, "detailAddress");
            if (userName.isEmpty() || phone.isEmpty() || detail.isEmpty()) throw new ApiError("您有信息未填写！");
            a.userName = userName;
            a.phoneNumber = phone;
            a.detailAddress = detail;
            a.sex = integer(req, "sex") == 2 ? 2 : 1;
            a.province = str(req, "province");
            a.city = str(req, "city");
            a.area = str(req, "area");
            a.roomNumber = str(req, "roomNumber");
            if (!str(req, "country").isEmpty()) a.country = str(req, "country");
            for (Address other : u.addresses) other.isDefault = false; // the saved one becomes the default
            a.isDefault = true;
            if (id.isEmpty()) u.addresses.add(a);
            return a;
        });
        routes.put("Coupon/UserCouponHistoryPage", (u, req) -> page(req, userCoupons(u, false)));
        routes.put("Orders/CreateRechargeOrder", (u, req) -> {
            double amount = money(num(req, "amount"));
            int payType = integer(req, "payType");
            if (amount <= 0) throw new ApiError("请选择充值金额");
            if (payType != 2 && payType != 3) throw new ApiError("请选择充值方式");
            RechargeOrder r = new RechargeOrder();
            r.id = newId("r");
            r.orderNumber = newOrderNumber();
            r.createTimeString = now();
            r.amount = amount;
            r.payType = payType;
            u.rechargeOrders.add(r);
            JsonObject answer = payAnswer(r.id, r.orderNumber, r.status, amount, payType, "余额充值");
            answer.addProperty("amount", amount);
            return answer;
        });
        routes.put("UserInfo/WalletRecordPages", (u, req) -> {
            List<WalletRecord> list = new ArrayList<>();
            for (WalletRecord r : u.walletRecords) list.add(0, r);
            list.sort(Comparator.comparing((WalletRecord r) -> r.createTimeString).reversed());
            return page(req, list);
        });
        routes.put("System/SaveFeedBack", (u, req) -> {
            String content = str(req, "content");
            if (content.isEmpty()) throw new ApiError("请输入反馈意见");
            Feedback f = new Feedback();
            f.id = newId("f");
            f.userId = u.id;
            f.content = content;
            f.createTimeString = now();
            state.feedbacks.add(f);
            return true;
        });
        routes.put("System/SaveBusinessJoin", (u, req) -> {
            if (req.size() == 0) throw new ApiError("请填写申请信息");
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                if (!e.getKey().equals("id") && e.getValue().isJsonPrimitive() && e.getValue().getAsString().trim().isEmpty()) {
                    throw new ApiError("您有信息未填写！");
                }
            }
            JsonObject join = req.deepCopy();
            join.addProperty("userId", u.id);
            join.addProperty("createTimeString", now());
            state.businessJoins.add(join);
            return true;
        });
    }
}
