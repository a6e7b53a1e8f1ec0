package standin;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own backend, which cannot be had: a small JDK HTTP server on this
 * machine. It loads data/seed.json, keeps its state in memory while it runs and answers only the
 * requests the app's models make, each computed from the request and that state. Sign-in is a
 * plain stand-in: every device signs in as the seed's device user.
 */
public class StandInServer {

    /** Thrown by a route to answer with an error status. */
    public static class Status extends RuntimeException {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its path parameters, query, JSON body and the signed-in user's core id. */
    public static class Call {
        public Matcher path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, Object> body;
        public int userId;

        public int pathInt(int group) {
            return Integer.parseInt(path.group(group));
        }
    }

    interface Route {
        Object answer(Call call) throws Exception;
    }

    static final ObjectMapper JSON = new ObjectMapper();

    final HttpServer httpServer;
    final Map<String, Object> state;
    final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();

    public StandInServer(int port) throws IOException {
        state = JSON.readValue(new File("stubs/server/data/seed.json"), new TypeReference<Map<String, Object>>() {});
        httpServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        httpServer.createContext("/", this::handle);
        addRoutes();
    }

    /** Starts a server on a free port of this machine. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer(0);
        server.httpServer.start();
        return server;
    }

    public String url() {
        return "http://localhost:" + httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** The live state, for a test that arranges what the server holds. */
    public Map<String, Object> state() {
        return state;
    }

    void route(String method, String pathPattern, Route route) {
        routes.put(method + " " + pathPattern, route);
    }

    private void addRoutes() {
        route("GET", "/api/community", call -> state.get("community"));
        route("POST", "/api/auth/device", call -> {
            String token = "device-" + call.body.get("deviceId");
            int userId = (Integer) state.get("deviceUserId");
            tokens.put(token, userId);
            Map<String, Object> authenticatedUser = new HashMap<>();
            authenticatedUser.put("user", coreObject(userId));
            authenticatedUser.put("userAuth", Map.of("token", token));
            return authenticatedUser;
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object answer;
        int code = 200;
        try {
            answer = dispatch(exchange);
        } catch (Status status) {
            code = status.code;
            answer = Map.of("error", status.getMessage());
        } catch (Exception e) {
            code = 500;
            answer = Map.of("error", e.toString());
        }
        boolean html = answer instanceof String;
        byte[] bytes = html ? ((String) answer).getBytes(StandardCharsets.UTF_8) : JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", html ? "text/html; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange) throws Exception {
        Call call = new Call();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                call.query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0) {
            call.body = JSON.readValue(body, new TypeReference<Map<String, Object>>() {});
        }
        Integer userId = tokens.get(exchange.getRequestHeaders().getFirst("Authorization"));
        call.userId = userId == null ? -1 : userId;
        String target = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        for (Map.Entry<String, Route> route : routes.entrySet()) {
            Matcher matcher = Pattern.compile(route.getKey()).matcher(target);
            if (matcher.matches()) {
                call.path = matcher;
                return route.getValue().answer(call);
            }
        }
        throw new Status(404, "no route for " + target);
    }

    ////    State    ////

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) state.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** The stored core object with this id; 404 when there is none. */
    Map<String, Object> coreObject(int coreId) {
        for (Map<String, Object> coreObject : list("coreObjects")) {
            if ((Integer) coreObject.get("coreId") == coreId) {
                return coreObject;
            }
        }
        throw new Status(404, "no core object " + coreId);
    }
}
