package com.ralrotix.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrotix.base.utils.AscSortJsonUtils;
import com.ralrotix.base.utils.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which cannot be had here: a small JDK HTTP server on this
 * machine with its own in-memory state. It serves every path the app calls and answers in the
 * app's envelope {code, message, data}, code 200 for success. Users are made on activation, one
 * per device (androidid); orders, phone numbers, actions and statistics are kept per user. The
 * main tab exports come from exportation.json beside this class, and /h5/ serves plain pages.
 *
 * Run alone: java -cp target/classes:... com.ralrotix.stub.server.BackendServer [port]
 */
public class BackendServer {
    static final int OK = 200;
    static final int NOT_FOUND = 404;
    static final int BAD_REQUEST = 400;
    static final int UNKNOWN_USER = 1004;
    static final int BAD_SIGN = 1005;
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    private final HttpServer server;
    private final Map<String, JSONObject> usersByDevice = new LinkedHashMap<>();
    private final Map<String, JSONObject> usersById = new HashMap<>();
    private final Map<String, List<String>> actions = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> statEvents = new ArrayList<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private final JSONObject exports;
    private volatile boolean offline;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        try (InputStream in = BackendServer.class.getResourceAsStream("exportation.json")) {
            exports = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        server.start();
        System.out.println("Backend stand-in listening on " + server.rootUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base address with a trailing slash, as the app's root URL setting takes it. */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** While offline, every request is answered 503 (service unavailable). */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** "METHOD path" of every request served, in order. */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public synchronized JSONObject user(String userId) {
        return usersById.get(userId);
    }

    public synchronized List<String> actions(String userId) {
        return new ArrayList<>(actions.getOrDefault(userId, Collections.<String>emptyList()));
    }

    public synchronized List<JSONObject> statEvents() {
        return new ArrayList<>(statEvents);
    }

    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        requestLog.add(method + " " + path);
        if (offline) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        System.out.println("[backend] " + method + " " + exchange.getRequestURI());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Object answer;
        synchronized (this) {
            answer = route(method, path, query, body);
        }
        byte[] bytes = (answer instanceof String ? (String) answer : JSON.toJSONString(answer))
                .getBytes(StandardCharsets.UTF_8);
        String type = answer instanceof String ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String method, String path, Map<String, String> q, String body) {
        if (path.startsWith("/novel-app/exportation/")) {
            JSONArray tabs = exports.getJSONArray(path.substring("/novel-app/exportation/".length()));
            // Page addresses in the data file are relative to this server: "{root}h5/...".
            return tabs == null ? fail(NOT_FOUND, "没有该导出数据")
                    : ok(JSON.parseArray(tabs.toJSONString().replace("{root}", rootUrl())));
        }
        if (path.startsWith("/h5/")) {
            return "<html><head><title>" + path.substring(4) + "</title></head><body>" + path + "</body></html>";
        }
        switch (path) {
            case "/app/attribution":
                return ok(attribute(q));
            case "/app/config":
                return ok(JSON.parseObject("{\"version_code\":1,\"version_name\":\"1.0.0\",\"download_url\":\"\",\"update_content\":\"\"}"));
            case "/app/user/info":
                JSONObject device = usersByDevice.get(q.getOrDefault("androidid", ""));
                if (device == null) {
                    return fail(UNKNOWN_USER, "用户不存在");
                }
                JSONObject info = new JSONObject();
                info.put("phone_number", device.getString("phone"));
                return ok(info);
            case "/app/deliver/goods":
                JSONObject goods = new JSONObject();
                boolean advertised = !q.getOrDefault("advertiserId", "").isEmpty();
                goods.put("price", advertised ? 19.9 : 29.9);
                goods.put("originalPrice", 99.0);
                return ok(goods);
            case "/app/wx/pay":
            case "/app/aliy/pay":
                return order(path.equals("/app/wx/pay") ? "wxpay" : "alipay", q);
            case "/app/modify/phone":
                JSONObject user = usersById.get(q.getOrDefault("userId", ""));
                if (user == null) {
                    return fail(UNKNOWN_USER, "用户不存在");
                }
                String phone = q.getOrDefault("phone", "");
                if (!phone.matches("1[3-9]\\d{9}")) {
                    return fail(BAD_REQUEST, "手机号码格式错误");
                }
                user.put("phone", phone);
                return ok("ok");
            case "/app/user/activate":
                actions.computeIfAbsent(q.getOrDefault("userId", ""), k -> new ArrayList<>()).add(q.get("action"));
                return ok("ok");
            case "/shop_core/base/stat/log":
                return statLog(body);
            case "/app/log":
                return ok("ok");
            case "/app/active/first":
                return JSON.parseObject("{\"result\":{\"status\":1},\"data\":{\"accessToken\":\""
                        + UUID.randomUUID() + "\",\"deviceGlobalNewUser\":true,\"productGroup\":1}}");
            case "/app/pangle/callback":
                return JSON.parseObject("{\"result\":{\"status\":1}}");
            case "/shop_statistics/base/stat/sa-upload":
                return ok("ok");
            default:
                return fail(NOT_FOUND, "no such path: " + path);
        }
    }

    /** Finds or makes the device's user; a new user has not paid. */
    private JSONObject attribute(Map<String, String> q) {
        String device = q.getOrDefault("androidid", "") + "|" + q.getOrDefault("oaid", "");
        JSONObject user = usersByDevice.get(device);
        if (user == null) {
            user = new JSONObject(true);
            // Users are numbered from how many users exist, so the first is u1 and the second u2.
            int number = usersById.size() + 1;
            user.put("userId", "u" + number);
            user.put("advertiserId", "adv" + q.getOrDefault("channel", "0"));
            user.put("aid", "aid" + number);
            user.put("campaignId", "cmp" + number);
            user.put("paid", 0);
            user.put("firstScreen", 0);
            user.put("packageName", q.get("packageName"));
            usersByDevice.put(device, user);
            // The user is also stored under the bare androidid, because /app/user/info looks users
            // up by androidid alone. For example, androidid a1 with oaid o1 is stored under both
            // "a1|o1" and "a1".
            usersByDevice.put(q.getOrDefault("androidid", ""), user);
            usersById.put(user.getString("userId"), user);
        }
        JSONObject answer = new JSONObject(true);
        for (String key : new String[]{"userId", "advertiserId", "aid", "campaignId", "paid", "firstScreen"}) {
            answer.put(key, user.get(key));
        }
        return answer;
    }

    private Object order(String way, Map<String, String> q) {
        if (!usersById.containsKey(q.getOrDefault("userId", ""))) {
            return fail(UNKNOWN_USER, "用户不存在");
        }
        String orderId = "o" + (orders.size() + 1);
        JSONObject order = new JSONObject(true);
        order.put("orderId", orderId);
        order.put("way", way);
        order.put("userId", q.get("userId"));
        orders.add(order);
        JSONObject data = new JSONObject(true);
        if ("wxpay".equals(way)) {
            data.put("partnerid", "partner");
            data.put("prepayid", "prepay_" + orderId);
            data.put("packageName", "Sign=WXPay");
            data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", Integer.toHexString((orderId + q.get("userId")).hashCode()));
        } else {
            data.put("payPath", "out_trade_no=" + orderId + "&total_amount=19.90&subject=member");
        }
        return ok(data);
    }

    /**
     * Accepts a statistics event only when its sign matches: the MD5, in upper case, of the sorted
     * parameters between the two halves of the shared secret.
     */
    private Object statLog(String body) {
        JSONObject event = JSON.parseObject(body);
        String sign = event.getString("sign");
        JSONObject signed = new JSONObject(event);
        signed.remove("sign");
        signed.remove("signature");
        signed.remove("timestamp");
        String expected = MD5Util.EncoderByMd5(SIGN_SECRET + AscSortJsonUtils.sortJson(signed) + SIGN_SECRET).toUpperCase();
        if (!expected.equals(sign)) {
            return fail(BAD_SIGN, "签名错误");
        }
        statEvents.add(event);
        return ok("ok");
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", OK);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject fail(int code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
