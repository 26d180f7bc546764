package com.ixdelin.mobile.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shop's backend, which can't be had here: a small HTTP server on 127.0.0.1 serving the calls
 * that this module makes (messages, marking them read, an order by id, the express tracking page) from an
 * in-memory store of messages, orders and express traces. The store is loaded from a JSON file named on the
 * command line ({"messages": [...], "orders": [...], "traces": [...]}), or filled by a test through load().
 */
public class BackendStub {

    public static final int PORT = 8089;

    private final HttpServer server;
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> traces = new ArrayList<>();

    public BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        try (Reader reader = new FileReader(args[0])) {
            stub.load(JsonParser.parseReader(reader).getAsJsonObject());
        }
        System.out.println("backend stand-in on http://127.0.0.1:" + stub.server.getAddress().getPort() + "/");
    }

    public synchronized void load(JsonObject data) {
        addAll(messages, data.getAsJsonArray("messages"));
        addAll(orders, data.getAsJsonArray("orders"));
        addAll(traces, data.getAsJsonArray("traces"));
    }

    public synchronized List<JsonObject> getMessages() {
        return new ArrayList<>(messages);
    }

    public void stop() {
        server.stop(0);
    }

    private static void addAll(List<JsonObject> store, JsonArray items) {
        if (items != null) {
            for (JsonElement item : items) {
                store.add(item.getAsJsonObject());
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        if (method.equals("GET") && path.equals("/messages")) {
            listMessages(exchange, query);
        } else if (method.equals("PUT") && path.equals("/messages/read")) {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            int updated = 0;
            for (JsonObject message : messages) {
                if (body.getAsJsonArray("source").contains(message.get("source"))) {
                    message.addProperty("read", true);
                    updated++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("updated", updated);
            send(exchange, 200, "application/json", result.toString());
        } else if (method.equals("GET") && path.startsWith("/orders/")) {
            String id = path.substring("/orders/".length());
            for (JsonObject order : orders) {
                if (order.get("id").getAsString().equals(id)) {
                    send(exchange, 200, "application/json", order.toString());
                    return;
                }
            }
            send(exchange, 404, "application/json", "{\"error\":\"order " + id + " not found\"}");
        } else if (method.equals("GET") && path.equals("/express")) {
            StringBuilder page = new StringBuilder("<html><body><h1>" + query.get("type") + " " + query.get("postid") + "</h1><ul>");
            for (JsonObject trace : traces) {
                if (trace.get("type").getAsString().equals(query.get("type")) && trace.get("postid").getAsString().equals(query.get("postid"))) {
                    page.append("<li>").append(trace.get("time").getAsString()).append(' ').append(trace.get("context").getAsString()).append("</li>");
                }
            }
            send(exchange, 200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString());
        } else {
            send(exchange, 404, "application/json", "{\"error\":\"no such call\"}");
        }
    }

    /**
     * where: field equality, or {"$in": [...]}; newest first by createdAt; skip/limit paging.
     */
    private void listMessages(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject where = query.containsKey("where") ? JsonParser.parseString(query.get("where")).getAsJsonObject() : new JsonObject();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : messages) {
            if (matches(message, where)) {
                found.add(message);
            }
        }
        found.sort((a, b) -> b.get("createdAt").getAsString().compareTo(a.get("createdAt").getAsString()));
        int skip = query.containsKey("skip") ? Integer.parseInt(query.get("skip")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : found.size();
        JsonArray results = new JsonArray();
        for (int i = skip; i < Math.min(found.size(), skip + limit); i++) {
            results.add(found.get(i));
        }
        JsonObject response = new JsonObject();
        response.addProperty("count", found.size());
        response.add("results", results);
        send(exchange, 200, "application/json", response.toString());
    }

    private static boolean matches(JsonObject message, JsonObject where) {
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            JsonElement value = message.get(condition.getKey());
            JsonElement expected = condition.getValue();
            if (expected.isJsonObject() && expected.getAsJsonObject().has("$in")) {
                if (value == null || !expected.getAsJsonObject().getAsJsonArray("$in").contains(value)) {
                    return false;
                }
            } else if (!expected.equals(value)) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                query.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
