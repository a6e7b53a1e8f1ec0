// Stand-in (see README, "Stand-ins"): not the real library or server, a small working replacement.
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
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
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
    private final Map<Pattern, Route> routes = new LinkedHashMap<>();

    public StandInServer(int port) throws IOException {
        state = JSON.readValue(new File("stubs/server/data/seed.json"), new TypeReference<Map<String, Object>>() {});
        httpServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        httpServer.createContext("/", this::handle);
        addRoutes();
        addCoreObjectRoutes();
        addContentRoutes();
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
        routes.put(Pattern.compile(method + " " + pathPattern), route);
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
        route("GET", "/api/badges", call -> {
            List<Map<String, Object>> badges = new ArrayList<>();
            for (Map.Entry<String, String> config : configValues().entrySet()) {
                Matcher module = Pattern.compile("core\\.cosmetic\\.module\\.([^.]+)\\.type\\.number\\.id").matcher(config.getKey());
                if (module.matches() && (config.getValue().equals("1006") || config.getValue().equals("1004"))) {
                    long count = config.getValue().equals("1006")
                            ? unreadNotifications(call.userId).size()
                            : list("conversations").stream().filter(c -> ints(c.get("unreadFor")).contains(call.userId)).count();
                    badges.add(Map.of("moduleId", module.group(1), "count", count));
                }
            }
            return badges;
        });

        ////    Feeds    ////
        route("GET", "/api/feed-containers/(-?\\d+)", call -> {
            Map<String, Object> container = map(map(state.get("feedContainers")).get(call.path.group(1)));
            if (container == null) {
                throw new Status(404, "no feed container " + call.path.group(1));
            }
            String params = call.query.getOrDefault("params", "");
            Map<String, Object> feedParams = params.isEmpty() || params.equals("null") ? Map.of() : JSON.readValue(params, Map.class);
            List<Map<String, Object>> items = list(container, "items");
            int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
            int limit = feedParams.containsKey("limit") ? (Integer) feedParams.get("limit") : items.size();
            int to = Math.min(items.size(), offset + limit);
            return feed((String) container.get("title"), items.subList(Math.min(offset, to), to), to < items.size());
        });
        route("GET", "/api/home-feed", call -> {
            Map<String, Object> user = coreObject(call.userId);
            Map<?, ?> address = map(details(user).get("address"));
            Map<String, Object> location = custom("current_location", Map.of(
                    "latitude", String.valueOf(address.get("latitude")), "longitude", String.valueOf(address.get("longitude"))));
            List<Object> items = new ArrayList<>();
            items.add(item(5, Map.of("title", "Welcome back, " + name(user))));
            items.add("new".equals(call.query.get("layout")) ? location : custom("pulse_button", Map.of()));
            items.add("new".equals(call.query.get("layout")) ? custom("pulse_button", Map.of()) : location);
            items.add(item(6, Map.of()));
            items.add(item(5, Map.of("title", "Events")));
            for (Map<String, Object> coreObject : list("coreObjects")) {
                if ("EVENT".equals(coreObject.get("coreType"))) {
                    items.add(coreObjectItem(coreObject, ""));
                }
            }
            return feed("Home", items, false);
        });
        route("GET", "/api/notifications-feed", call -> {
            List<Map<String, Object>> unread = unreadNotifications(call.userId);
            List<Object> items = new ArrayList<>();
            if (!unread.isEmpty()) {
                items.add(custom("mark_notifications_as_read", Map.of()));
            }
            items.add(item(5, Map.of("title", unread.isEmpty() ? "You are all caught up" : "New")));
            for (Map<String, Object> notification : unread) {
                items.add(basicItem((String) notification.get("title"), "", (String) notification.get("text"), (String) notification.get("link"), ""));
            }
            return feed("Notifications", items, false);
        });
        route("POST", "/api/user-inputs", call -> {
            for (Map<String, Object> userInput : (List<Map<String, Object>>) call.body.get("userInputs")) {
                if ("notifications_opened".equals(userInput.get("type"))) {
                    unreadNotifications(call.userId).forEach(n -> n.put("read", true));
                } else {
                    Map<String, Object> stored = new HashMap<>(userInput);
                    stored.put("fromCoreId", call.userId);
                    list("userInputs").add(stored);
                }
            }
            return Map.of();
        });
        route("GET", "/api/search", call -> {
            String query = call.query.getOrDefault("q", "").toLowerCase();
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> coreObject : list("coreObjects")) {
                if (!query.isEmpty() && name(coreObject).toLowerCase().contains(query)) {
                    items.add(coreObjectItem(coreObject, ""));
                }
            }
            return feed("Results", items, false);
        });
        route("POST", "/api/pulse", call -> {
            Map<String, Object> pulseData = Map.of("pulsing", true, "startedAt", System.currentTimeMillis());
            details(coreObject(call.userId)).put("pulse_data", pulseData);
            return pulseData;
        });
    }

    private void addCoreObjectRoutes() {
        route("GET", "/api/core-objects/(\\d+)", call -> asSeenBy(coreObject(call.pathInt(1)), call.userId));
        route("GET", "/api/core-objects/(\\d+)/feed", call -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> post : list("posts")) {
                if ((Integer) post.get("coreId") == call.pathInt(1)) {
                    items.add(0, item(3, Map.of("title", name(coreObject((Integer) post.get("authorId"))), "text", post.get("text"))));
                }
            }
            return feed(name(coreObject(call.pathInt(1))), items, false);
        });
        route("POST", "/api/core-objects/(\\d+)/posts", call -> {
            coreObject(call.pathInt(1));
            list("posts").add(new HashMap<>(Map.of("coreId", call.pathInt(1), "authorId", call.userId, "text", call.body.get("text"))));
            return Map.of();
        });
        route("GET", "/player_mobile/([^/]+)", call -> {
            for (Map<String, Object> coreObject : list("coreObjects")) {
                Map<String, Object> player = map(coreObject.get("userPlayer"));
                if (player != null && call.path.group(1).equals(player.get("playerSlug"))) {
                    return "<html><body><h1>" + name(coreObject) + "</h1><p>Player page</p></body></html>";
                }
            }
            throw new Status(404, "no player " + call.path.group(1));
        });
        route("POST", "/api/relationships", call -> {
            Map<String, Object> relationship = null;
            for (Map<String, Object> stored : list("relationships")) {
                if (stored.get("rtId").equals(call.body.get("rtId")) && stored.get("fromCoreId").equals(call.body.get("fromCoreId"))
                        && stored.get("toCoreId").equals(call.body.get("toCoreId"))) {
                    relationship = stored;
                }
            }
            if (relationship == null) {
                relationship = new HashMap<>(call.body);
                list("relationships").add(relationship);
            }
            relationship.put("relationshipActive", call.body.get("relationshipActive"));
            return relationship;
        });
        route("POST", "/api/block/(\\d+)", call -> {
            list("blocks").add(new HashMap<>(Map.of("fromCoreId", call.userId, "toCoreId", coreObject(call.pathInt(1)).get("coreId"))));
            return Map.of();
        });
        route("POST", "/api/unblock/(\\d+)", call -> {
            list("blocks").removeIf(b -> (Integer) b.get("fromCoreId") == call.userId && (Integer) b.get("toCoreId") == call.pathInt(1));
            return Map.of();
        });
        route("POST", "/api/wave/(\\d+)", call -> {
            Map<String, Object> conversation = conversationBetween(call.userId, call.pathInt(1));
            list("messages").add(new HashMap<>(Map.of("conversationId", conversation.get("id"), "senderCoreId", call.userId,
                    "text", name(coreObject(call.userId)) + " waved")));
            ints(conversation.get("unreadFor")).add(call.pathInt(1));
            return conversationFor(conversation, call.userId);
        });
        route("GET", "/api/conversations", call -> {
            List<Object> conversations = new ArrayList<>();
            for (Map<String, Object> conversation : list("conversations")) {
                if (ints(conversation.get("userCoreIds")).contains(call.userId)) {
                    conversations.add(conversationFor(conversation, call.userId));
                }
            }
            return conversations;
        });
        route("POST", "/api/conversations", call -> conversationFor(conversationBetween(call.userId, (Integer) call.body.get("userCoreId")), call.userId));
        route("GET", "/api/conversations/(\\d+)/messages", call -> {
            List<Object> messages = new ArrayList<>();
            for (Map<String, Object> conversation : list("conversations")) {
                if ((Integer) conversation.get("id") == call.pathInt(1)) {
                    ints(conversation.get("unreadFor")).remove((Integer) call.userId);
                }
            }
            for (Map<String, Object> message : list("messages")) {
                if ((Integer) message.get("conversationId") == call.pathInt(1)) {
                    messages.add(Map.of("senderName", name(coreObject((Integer) message.get("senderCoreId"))), "text", message.get("text")));
                }
            }
            return messages;
        });
        route("POST", "/api/conversations/(\\d+)/messages", call -> {
            list("messages").add(new HashMap<>(Map.of("conversationId", call.pathInt(1), "senderCoreId", call.userId, "text", call.body.get("text"))));
            for (Map<String, Object> conversation : list("conversations")) {
                if ((Integer) conversation.get("id") == call.pathInt(1)) {
                    for (int coreId : ints(conversation.get("userCoreIds"))) {
                        if (coreId != call.userId && !ints(conversation.get("unreadFor")).contains(coreId)) {
                            ints(conversation.get("unreadFor")).add(coreId);
                        }
                    }
                }
            }
            return Map.of("senderName", name(coreObject(call.userId)), "text", call.body.get("text"));
        });
        route("POST", "/api/profile", call -> {
            Map<String, Object> user = coreObject(call.userId);
            map(map(user.get("coreProfile")).get("values")).put(profileField(user, "displayNameField"), call.body.get("displayName"));
            return user;
        });
    }

    private void addContentRoutes() {
        route("GET", "/api/nearby", call -> {
            double latitude = Double.parseDouble(call.query.get("latitude"));
            double longitude = Double.parseDouble(call.query.get("longitude"));
            TreeMap<Double, Map<String, Object>> byDistance = new TreeMap<>();
            for (Map<String, Object> coreObject : list("coreObjects")) {
                Map<String, Object> address = map(details(coreObject).get("address"));
                if (address != null && (Integer) coreObject.get("coreId") != call.userId) {
                    byDistance.put(distanceKm(latitude, longitude, ((Number) address.get("latitude")).doubleValue(),
                            ((Number) address.get("longitude")).doubleValue()), coreObject);
                }
            }
            List<Object> items = new ArrayList<>();
            for (Map.Entry<Double, Map<String, Object>> nearby : byDistance.entrySet()) {
                items.add(coreObjectItem(nearby.getValue(), String.format(Locale.US, "%.1f km away", nearby.getKey())));
            }
            return feed("Nearby", items, false);
        });
        route("GET", "/api/articles/([^/]+)/pages", call -> content("articles", call.path.group(1)).get("pages"));
        route("GET", "/api/webviews/([^/]+)", call -> content("webviews", call.path.group(1)));
        route("GET", "/api/surveys/([^/]+)", call -> content("surveys", call.path.group(1)));
        route("POST", "/api/surveys/([^/]+)/answers", call -> {
            content("surveys", call.path.group(1));
            list("surveyAnswers").add(new HashMap<>(Map.of("surveyId", call.path.group(1), "userId", call.userId, "answers", call.body.get("answers"))));
            return Map.of();
        });
    }

    /** The stored article, web view or survey with this id; 404 when there is none. */
    Map<String, Object> content(String kind, String id) {
        Map<String, Object> content = map(map(state.get(kind)).get(id));
        if (content == null) {
            throw new Status(404, "no " + kind + " " + id);
        }
        return content;
    }

    static double distanceKm(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLatitude = Math.toRadians(latitude2 - latitude1);
        double dLongitude = Math.toRadians(longitude2 - longitude1);
        double a = Math.pow(Math.sin(dLatitude / 2), 2)
                + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2)) * Math.pow(Math.sin(dLongitude / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The core object with what the user can do with it and the relationships between them. */
    Map<String, Object> asSeenBy(Map<String, Object> coreObject, int userId) {
        Map<String, Object> seen = new HashMap<>(coreObject);
        int coreId = (Integer) coreObject.get("coreId");
        List<Object> relationships = new ArrayList<>();
        for (Map<String, Object> relationship : list("relationships")) {
            if (List.of(List.of(userId, coreId), List.of(coreId, userId)).contains(List.of(relationship.get("fromCoreId"), relationship.get("toCoreId")))) {
                relationships.add(relationship);
            }
        }
        seen.put("relationships", relationships);
        List<Object> options = new ArrayList<>();
        String coreType = (String) coreObject.get("coreType");
        if (coreId == userId) {
            options.add(option("edit_profile", "Edit profile", "ic_face_white_24dp", Map.of()));
        } else if (coreType.equals("USER")) {
            boolean blocked = list("blocks").stream().anyMatch(b -> (Integer) b.get("fromCoreId") == userId && (Integer) b.get("toCoreId") == coreId);
            options.add(relationshipOption("1", "Follow", "Following"));
            options.add(option("conversation", "Message", "ic_more_horiz_white_24dp", Map.of()));
            options.add(option("nudge", "Wave", "ic_face_white_24dp", Map.of()));
            options.add(option("report", "Report", "baseline_texture_24", Map.of()));
            options.add(blocked ? option("unblock", "Unblock", "ic_games_white_24dp", Map.of()) : option("block", "Block", "ic_games_white_24dp", Map.of()));
        } else {
            options.add(coreType.equals("EVENT") ? relationshipOption("2", "Attend", "Attending") : relationshipOption("3", "Join", "Joined"));
            options.add(option("post", "Post", "baseline_arrow_right_alt_white_24", Map.of()));
        }
        seen.put("interactionOptions", options);
        return seen;
    }

    static Map<String, Object> option(String type, String text, String icon, Map<String, Object> configValues) {
        return Map.of("type", type, "text", text, "icon", "core://library/icon/" + icon + ".png", "configValues", configValues);
    }

    static Map<String, Object> relationshipOption(String rtId, String text, String textIfExists) {
        return option("relationship", text, "baseline_favorite_24", Map.of("rtId", rtId,
                "textIfRelationshipExists", textIfExists, "iconIfRelationshipExists", "core://library/icon/ic_face_white_24dp.png"));
    }

    /** The conversation of these two users, started when they have none. */
    Map<String, Object> conversationBetween(int userId, int otherUserId) {
        coreObject(otherUserId);
        for (Map<String, Object> conversation : list("conversations")) {
            if (ints(conversation.get("userCoreIds")).containsAll(List.of(userId, otherUserId))) {
                return conversation;
            }
        }
        Map<String, Object> conversation = new HashMap<>();
        conversation.put("id", list("conversations").stream().mapToInt(c -> (Integer) c.get("id")).max().orElse(0) + 1);
        conversation.put("userCoreIds", new ArrayList<>(List.of(userId, otherUserId)));
        conversation.put("unreadFor", new ArrayList<>());
        list("conversations").add(conversation);
        return conversation;
    }

    /** The conversation as this user sees it: titled by the others' names, with its last message. */
    Map<String, Object> conversationFor(Map<String, Object> conversation, int userId) {
        List<String> names = new ArrayList<>();
        for (int coreId : ints(conversation.get("userCoreIds"))) {
            if (coreId != userId) {
                names.add(name(coreObject(coreId)));
            }
        }
        String lastMessage = "";
        for (Map<String, Object> message : list("messages")) {
            if (message.get("conversationId").equals(conversation.get("id"))) {
                lastMessage = (String) message.get("text");
            }
        }
        return Map.of("id", conversation.get("id"), "userCoreIds", conversation.get("userCoreIds"), "title", String.join(", ", names), "lastMessage", lastMessage);
    }

    ////    Answers    ////

    static Map<String, Object> feed(String title, List<?> items, boolean loadMore) {
        Map<String, Object> feed = new HashMap<>();
        feed.put("title", title);
        feed.put("items", items);
        feed.put("loadMore", loadMore);
        return feed;
    }

    static Map<String, Object> item(int type, Map<String, Object> configValues) {
        return Map.of("type", type, "configValues", configValues);
    }

    static Map<String, Object> custom(String customType, Map<String, Object> params) {
        return Map.of("type", 7, "customType", customType, "params", params);
    }

    /** A basic card with every config value its view reads. */
    static Map<String, Object> basicItem(String title, String subtitle, String text, String link, String icon) {
        Map<String, Object> configValues = new HashMap<>();
        for (String key : new String[] {"bg_color", "text_color", "bg_img", "header_img"}) {
            configValues.put(key, "");
        }
        configValues.put("title", title);
        configValues.put("subtitle", subtitle);
        configValues.put("supporting_text", text);
        configValues.put("link", link == null ? "" : link);
        configValues.put("icon_img", icon);
        return item(1, configValues);
    }

    /** A core object as a card that opens its screen. */
    Map<String, Object> coreObjectItem(Map<String, Object> coreObject, String subtitle) {
        String coreType = (String) coreObject.get("coreType");
        return basicItem(name(coreObject), subtitle.isEmpty() ? coreType.charAt(0) + coreType.substring(1).toLowerCase() : subtitle, "",
                "http://deeplinks.example/" + coreType.toLowerCase() + "/" + coreObject.get("coreId"), profileValue(coreObject, "avatarField"));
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
        for (Map.Entry<Pattern, Route> route : routes.entrySet()) {
            Matcher matcher = route.getKey().matcher(target);
            if (matcher.matches()) {
                call.path = matcher;
                return route.getValue().answer(call);
            }
        }
        throw new Status(404, "no route for " + target);
    }

    ////    State    ////

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object object) {
        return (Map<String, Object>) object;
    }

    @SuppressWarnings("unchecked")
    static List<Integer> ints(Object object) {
        return (List<Integer>) object;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> owner, String key) {
        return (List<Map<String, Object>>) owner.computeIfAbsent(key, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    Map<String, String> configValues() {
        return (Map<String, String>) map(state.get("community")).get("configValues");
    }

    static Map<String, Object> details(Map<String, Object> coreObject) {
        return map(coreObject.computeIfAbsent("coreOtherDetails", k -> new HashMap<>()));
    }

    /** The profile key that the core object's type's profile system names for this field. */
    String profileField(Map<String, Object> coreObject, String field) {
        return (String) map(map(map(state.get("community")).get("profileSystems")).get(coreObject.get("coreType"))).get(field);
    }

    /** A profile value of the core object, named by its type's profile system. */
    String profileValue(Map<String, Object> coreObject, String field) {
        return (String) map(map(coreObject.get("coreProfile")).get("values")).get(profileField(coreObject, field));
    }

    String name(Map<String, Object> coreObject) {
        return profileValue(coreObject, "displayNameField");
    }

    List<Map<String, Object>> unreadNotifications(int userId) {
        List<Map<String, Object>> unread = new ArrayList<>();
        for (Map<String, Object> notification : list("notifications")) {
            if ((Integer) notification.get("userId") == userId && !Boolean.TRUE.equals(notification.get("read"))) {
                unread.add(notification);
            }
        }
        return unread;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) {
        return list(state, key);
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
