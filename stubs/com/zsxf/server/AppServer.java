/*
 * Stand-in for the app's server: on a free loopback port, state in memory, products from
 * products.json. The app finds it at the system property "app.server" = url(). Answers are JSON
 * {code, msg, data}; code "0" is success.
 */
package com.zsxf.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class AppServer {
    /** When set, a WeChat order pays by H5 and carries an mwebUrl; native by default. */
    public volatile boolean wechatH5;
    private final HttpServer http;
    private final JsonArray products;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Order> unpaidOrders = new HashMap<>();
    private final List<JsonObject> paidOrders = new ArrayList<>();

    private record Order(JsonObject user, JsonObject product) {
    }

    public AppServer() throws IOException {
        products = JsonParser.parseReader(new InputStreamReader(
                AppServer.class.getResourceAsStream("products.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] body = new Gson().toJson(answer(exchange.getRequestURI().getPath(), request))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonObject answer(String path, JsonObject request) {
        switch (path) {
            case "/login":
                return login(request);
            case "/user/info":
                JsonObject user = tokens.get(text(request, "token"));
                return user == null ? refuse("用户未登录") : success(user);
            case "/product/list":
                JsonArray list = new JsonArray();
                for (JsonElement product : products) {
                    if (product.getAsJsonObject().get("appId").equals(request.get("appId"))) {
                        list.add(product);
                    }
                }
                return success(list);
            case "/order/create":
                return createOrder(request);
            case "/order/paid":
                return orderPaid(text(request, "prepayid"));
            case "/order/list":
                int size = Integer.parseInt(text(request, "pageSize"));
                int from = Math.min((Integer.parseInt(text(request, "pageIndex")) - 1) * size, paidOrders.size());
                JsonArray page = new JsonArray();
                paidOrders.subList(from, Math.min(from + size, paidOrders.size())).forEach(page::add);
                return success(page);
            default:
                return refuse("未知接口 " + path);
        }
    }

    /** The same user for the same app, platform and openId (or account), created at the first login. */
    private JsonObject login(JsonObject request) {
        String id = text(request, "openId") != null ? text(request, "openId") : text(request, "account");
        if (id == null) {
            return refuse("缺少账号");
        }
        JsonObject user = users.computeIfAbsent(text(request, "appId") + "/" + text(request, "platform") + "/" + id, key -> {
            JsonObject created = new JsonObject();
            created.addProperty("userName", Objects.requireNonNullElse(text(request, "userName"), id));
            created.addProperty("avatar", Objects.requireNonNullElse(text(request, "avatar"), ""));
            created.addProperty("userType", "0");
            created.addProperty("endDate", "");
            return created;
        });
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return success(new JsonPrimitive(token));
    }

    private JsonObject createOrder(JsonObject request) {
        JsonObject user = tokens.get(text(request, "token"));
        if (user == null) {
            return refuse("用户未登录");
        }
        for (JsonElement product : products) {
            if (product.getAsJsonObject().get("productId").equals(request.get("productId"))) {
                String outTradeNo = UUID.randomUUID().toString().replace("-", "");
                String prepayid = "prepay" + outTradeNo;
                unpaidOrders.put(prepayid, new Order(user, product.getAsJsonObject()));
                JsonObject order = new JsonObject();
                order.addProperty("outTradeNo", outTradeNo);
                order.addProperty("prepayid", prepayid);
                order.addProperty("payDomain", url());
                if (wechatH5 && "1".equals(text(request, "payType"))) {
                    order.addProperty("mwebUrl", url() + "/h5pay?prepayid=" + prepayid);
                }
                return success(order);
            }
        }
        return refuse("产品不存在");
    }

    /** Makes the order's user VIP and moves the end date on by the product's days. */
    private JsonObject orderPaid(String prepayid) {
        Order order = unpaidOrders.remove(prepayid);
        if (order == null) {
            return refuse("订单不存在");
        }
        String endDate = order.user().get("endDate").getAsString();
        LocalDate from = endDate.isEmpty() || LocalDate.parse(endDate).isBefore(LocalDate.now())
                ? LocalDate.now() : LocalDate.parse(endDate);
        order.user().addProperty("endDate", from.plusDays(order.product().get("days").getAsLong()).toString());
        order.user().addProperty("userType", "1");
        JsonObject paid = new JsonObject();
        paid.add("userName", order.user().get("userName"));
        paid.add("productName", order.product().get("productName"));
        paidOrders.add(0, paid);
        return success(JsonNull.INSTANCE);
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) ? request.get(key).getAsString() : null;
    }

    private static JsonObject success(JsonElement data) {
        JsonObject answer = refuse("ok");
        answer.addProperty("code", "0");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject refuse(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        answer.addProperty("msg", msg);
        return answer;
    }
}
