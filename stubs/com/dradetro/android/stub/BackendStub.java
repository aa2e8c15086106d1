// Stand-in for the app's backend (WebService), which can't be reached here: a small HTTP server on loopback.
package com.dradetro.android.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend (WebService, https://api.backend.example/v1/), which can't be
 * reached here: a small HTTP server on 127.0.0.1 that keeps its users in memory and serves every
 * endpoint of WebService. Point the app at it by setting the system property dradetro.backend.url
 * to the URL that start returns, before DradetroRepo builds its web service.
 */
public final class BackendStub {
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static final Map<String, User> users = new HashMap<>();
    private static final Set<String> whitelist = new HashSet<>();

    private static class User {
        final String token = UUID.randomUUID().toString();
        String name, username, email, password, deviceToken;
        final JsonObject profile = new JsonObject();
        JsonObject anamnesis;
        final List<JsonObject> isiAnswers = new ArrayList<>();
        final JsonObject practices = new JsonObject();

        User() {
            profile.addProperty("height", 0);
            profile.addProperty("weight", 0);
            profile.addProperty("date_of_birth", "");
            profile.addProperty("gender", "");
            profile.addProperty("medication", "");
        }
    }

    private BackendStub() {
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one) with no users and an empty
     * whitelist, and returns its base URL, e.g. http://127.0.0.1:8080/v1/.
     */
    public static synchronized String start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/", BackendStub::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    /** Stops the server and forgets its users and whitelist. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        users.clear();
        whitelist.clear();
    }

    /**
     * Replaces the e-mail addresses for which auth/checkwhitelist answers 200. Empty by default.
     */
    public static synchronized void setWhitelist(String... emails) {
        whitelist.clear();
        whitelist.addAll(Arrays.asList(emails));
    }

    /**
     * The device token that data/setdevicetoken stored for the user with this auth token, or null.
     */
    public static synchronized String deviceToken(String authToken) {
        User user = users.get(authToken);
        return user == null ? null : user.deviceToken;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/v1/".length());
            boolean post = exchange.getRequestMethod().equals("POST");
            JsonObject body = post ? readBody(exchange) : new JsonObject();
            synchronized (BackendStub.class) {
                route(exchange, path, post, body);
            }
        } finally {
            exchange.close();
        }
    }

    private static void route(HttpExchange exchange, String path, boolean post, JsonObject body) throws IOException {
        if (path.equals("auth/register") && post) {
            User user = new User();
            users.put(user.token, user);
            JsonObject answer = result(200, "registered");
            answer.addProperty("token", user.token);
            send(exchange, answer);
        } else if (path.equals("auth/checkemailavailability") && !post) {
            String email = query(exchange, "email");
            if (email == null || email.isEmpty()) {
                send(exchange, result(400, "e-mail missing"));
                return;
            }
            JsonObject answer = result(200, null);
            answer.addProperty("available", findByEmail(email) == null);
            answer.addProperty("whitelisted", whitelist.contains(email));
            send(exchange, answer);
        } else if (path.equals("auth/login") && post) {
            User user = findByEmail(text(body, "email"));
            if (user == null || !user.password.equals(text(body, "password"))) {
                send(exchange, result(401, "wrong e-mail or password"));
                return;
            }
            JsonObject loginToken = new JsonObject();
            loginToken.addProperty("token", user.token);
            loginToken.addProperty("username", user.username);
            loginToken.addProperty("email", user.email);
            JsonObject answer = result(200, "logged in");
            answer.add("login_token", loginToken);
            send(exchange, answer);
        } else if (path.equals("auth/forgotpassword") && post) {
            User user = findByEmail(text(body, "email"));
            send(exchange, user == null ? result(404, "unknown e-mail")
                    : result(200, "password reset sent to " + user.email));
        } else if (path.startsWith("auth/") || path.startsWith("data/")) {
            User user = users.get(bearer(exchange));
            if (user == null) {
                send(exchange, result(401, "missing or unknown token"));
            } else {
                serveUser(exchange, path, post, body, user);
            }
        } else {
            send(exchange, result(404, "no such endpoint"));
        }
    }

    /**
     * The endpoints that act for the user whose Bearer token came with the request.
     */
    private static void serveUser(HttpExchange exchange, String path, boolean post, JsonObject body, User user) throws IOException {
        if (path.equals("auth/checkwhitelist") && !post) {
            boolean listed = user.email != null && whitelist.contains(user.email);
            send(exchange, listed ? result(200, "whitelisted") : result(403, "not whitelisted"));
        } else if (path.equals("auth/signup") && post) {
            String email = text(body, "email");
            String password = text(body, "password");
            User owner = findByEmail(email);
            if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
                send(exchange, result(400, "e-mail and password required"));
            } else if (owner != null && owner != user) {
                send(exchange, result(409, "e-mail already registered"));
            } else {
                user.name = text(body, "name");
                user.username = text(body, "username");
                user.email = email;
                user.password = password;
                send(exchange, result(200, "signed up"));
            }
        } else if (path.equals("data/getuser") && !post) {
            JsonObject answer = result(200, null);
            answer.add("user", user.profile);
            send(exchange, answer);
        } else if (path.equals("data/updateuser") && post) {
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                user.profile.add(entry.getKey(), entry.getValue());
            }
            if (body.has("username")) {
                user.username = text(body, "username");
            }
            send(exchange, result(200, "profile updated"));
        } else if (path.equals("data/addanamnesis") && post) {
            user.anamnesis = body;
            send(exchange, result(200, "anamnesis stored"));
        } else if (path.equals("data/isianswers") && post) {
            user.isiAnswers.add(body);
            send(exchange, result(200, "answers stored"));
        } else if (path.equals("data/setdevicetoken") && post) {
            user.deviceToken = text(body, "device_token");
            send(exchange, result(200, "device token stored"));
        } else if (path.equals("data/addpractices") && post) {
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                user.practices.add(entry.getKey(), entry.getValue());
            }
            send(exchange, result(200, "practices stored"));
        } else {
            send(exchange, result(404, "no such endpoint"));
        }
    }

    private static User findByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equals(email)) {
                return user;
            }
        }
        return null;
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : null;
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static JsonObject readBody(HttpExchange exchange) {
        JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject result(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (message != null) {
            answer.addProperty("message", message);
        }
        return answer;
    }

    /**
     * The HTTP status is the answer's code.
     */
    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.get("code").getAsInt(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
