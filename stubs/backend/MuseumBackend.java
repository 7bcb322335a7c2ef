// Stand-in for the museum's web service (the Retrofit ApiInterface's base URL ".../service/"): accounts, beacons/sensors,
// exhibits with likes/favourites/comments, campaigns, quiz, museum content and images. JDK HttpServer + Gson,
// content from one JSON data file (default: the classpath resource /backend/museum-data.json), state in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

public class MuseumBackend {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PLACEHOLDER_PNG = placeholderPng();
    private static final byte[] SILENT_WAV = silentWav();

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();            // exhibit -> users
    private final Map<String, Set<String>> favorites = new HashMap<>();        // user -> exhibits
    private final Map<String, Map<String, String>> comments = new HashMap<>(); // exhibit -> user -> text
    private final Map<String, Map<String, String>> campaignAnswers = new HashMap<>(); // campaign -> "u:id"/"d:id" -> Yes|No
    private final Map<String, Integer> quizScores = new LinkedHashMap<>();     // user -> score
    private final Map<String, byte[]> uploads = new HashMap<>();               // image name -> bytes
    private int nextUserId = 1;

    private MuseumBackend(int port, JsonObject data) throws IOException {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(s(u, "user_id"), u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(s(u, "user_id")) + 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/service/", this::handle);
        server.start();
    }

    public static MuseumBackend start(int port) throws IOException {
        try (Reader r = new InputStreamReader(MuseumBackend.class.getResourceAsStream("/backend/museum-data.json"),
                StandardCharsets.UTF_8)) {
            return new MuseumBackend(port, JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    public static MuseumBackend start(int port, Path dataFile) throws IOException {
        return new MuseumBackend(port, JsonParser.parseString(
                new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/service/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        MuseumBackend b = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println(b.baseUrl());
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath().substring("/service/".length());
            String[] p = raw.split("/", -1);
            for (int i = 0; i < p.length; i++) {
                p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), "UTF-8");
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (p[0].equals("images") && p.length > 1) {
                byte[] img = uploads.get(p[1]);
                send(ex, 200, img != null ? "image/jpeg" : "image/png", img != null ? img : PLACEHOLDER_PNG);
            } else if (p[0].equals("media")) {
                send(ex, 200, "audio/wav", SILENT_WAV);
            } else if (p[0].equals("pages")) {
                String name = raw.substring("pages".length()).replaceAll("[<>&]", "");
                send(ex, 200, "text/html", ("<html><body><h1>Aerospace Museum" + name + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")
                    && (p[0].equals("upload_image") || p[0].isEmpty())) {
                json(ex, upload(multipart(body, type)));
            } else {
                JsonObject req = body.length == 0 || !ex.getRequestMethod().equals("POST") ? new JsonObject()
                        : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject res = route(p, req);
                if (res == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    json(ex, res);
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String[] p, JsonObject q) {
        switch (p[0] + "/" + p.length) {
            case "user_registration/1":
                return !s(q, "social_type").isEmpty() ? socialRegistration(q) : signUp(q);
            case "normal_login/1": return normalLogin(q);
            case "social_login/1": return socialLogin(q);
            case "update_user/1": return updateUser(q);
            case "forgot_password/1": return forgotPassword(q);
            case "get_profile/3": return profile(p[1]);
            case "update_profile/1": return updateProfile(q);
            case "get_unique_beacons/1": return uniqueBeacons();
            case "get_sensors_assets_data/1": return sensorsAssets(s(q, "sensor_ids"));
            case "sensor_assigned/1":
                return sensorAssigned(s(q, "user_id"), s(q, "device_id"), s(q, "sensor_ids"), s(q, "exhibit_id"));
            case "exhibit_like/1": return like(q);
            case "exhibit_favorites/1": return favorite(q);
            case "exhibit_comment/1": return comment(q);
            case "get_exhibit_favorites/3": return favoritesList(p[1]);
            case "campaign_viewed/6": return campaignViewed(p[1], p[2], p[4], p[5]);
            case "get_viewed_campaigns/3": return offers(p[2]);
            case "get_businessinfo/3": return status("businessinfo_success", "businessData", data.get("company"));
            case "get_engine_exhibits_list/3": return exhibitList("engine", "exhibit_id", "asset_name", "image");
            case "get_donation/2": return status("success", "donation_link", data.get("donation_link"));
            case "get_quiz/3": return quiz(p[2]);
            case "quiz_result/1": return quizResult(q);
            case "get_events/3": return status("events_success", "data", data.get("events"));
            case "rest_api/1": return restApi(q);
            default: return null;
        }
    }

    private JsonObject restApi(JsonObject q) {
        switch (s(q, "method")) {
            case "get_socialmedia": return status("socialmedia_success", "data", data.get("socialmedia"));
            case "get_events": return status("events_success", "data", data.get("events"));
            case "get_exhibits_list": // the list shows the description as plain text
                JsonObject byType = exhibitList(s(q, "business_type"), "asset_name", "description", "image");
                for (JsonElement e : byType.getAsJsonArray("data")) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("description", s(o, "description").replaceAll("<[^>]*>", ""));
                }
                return byType;
            case "get_collections": return status("collections_success", "data", data.get("collections"));
            case "get_map": return status("map_success", "data", data.get("maps"));
            case "get_news": return status("news_success", "data", data.get("news"));
            case "get_sponsors": return status("sponsors_success", "data", data.get("sponsors"));
            case "get_speakers":
                JsonArray arr = new JsonArray();
                for (JsonObject sp : list("speakers")) {
                    arr.add(pick(sp, "speaker_id", "name", "designation", "speech_topic", "time", "image", "biography"));
                }
                return status("speakers_success", "data", arr);
            case "get_speaker_info":
                JsonObject sp = find("speakers", "speaker_id", s(q, "speaker_id"));
                return sp == null ? status("fail", null, null)
                        : status("info_success", "data", pick(sp, "name", "biography", "designation", "image", "sessions"));
            case "sensor_assigned":
                for (JsonObject se : list("sensors")) {
                    if (s(se, "uuid").equalsIgnoreCase(s(q, "uuid")) && s(se, "major").equals(s(q, "major"))
                            && s(se, "minor").equals(s(q, "minor"))) {
                        JsonObject res = sensorAssigned(s(q, "user_id"), s(q, "device_id"), s(se, "sensor_id"), "");
                        if (res.has("exhibit_data")) {
                            res.add("exhibit_data", pick(res.getAsJsonObject("exhibit_data"), "exhibit_id"));
                        }
                        return res;
                    }
                }
                return status("fail", null, null);
            default: return status("fail", null, null);
        }
    }


    // ---- accounts ----

    private JsonObject signUp(JsonObject q) {
        JsonObject u = userByEmail(s(q, "email"));
        if (u != null) {
            String st = !u.has("password") ? "user exist" : s(u, "password").isEmpty() ? "user pending" : "user active";
            return status(st, "user_id", u.get("user_id"));
        }
        if (s(q, "email").isEmpty()) {
            return status("fail", null, null);
        }
        String[] name = (s(q, "name") + " ").split(" ", 2);
        u = newUser(s(q, "email"), name[0], name[1].trim());
        u.addProperty("password", "");
        copy(q, u, "age", "gender", "city", "state", "device_reg_id");
        u.addProperty("phone", s(q, "mobile"));
        return status("success", "user_id", u.get("user_id"));
    }

    private JsonObject socialRegistration(JsonObject q) {
        JsonObject u = userByEmail(s(q, "email"));
        if (u != null || s(q, "email").isEmpty()) {
            return status("user exist", "user_id", u == null ? null : u.get("user_id"));
        }
        u = newUser(s(q, "email"), s(q, "first_name"), s(q, "last_name"));
        u.getAsJsonObject("social").addProperty(s(q, "social_type"), s(q, "social_id"));
        copy(q, u, "device_reg_id");
        return status("success", "user_id", u.get("user_id"));
    }

    private JsonObject normalLogin(JsonObject q) {
        JsonObject u = userByEmail(s(q, "email"));
        if (u == null || s(u, "password").isEmpty() || !s(u, "password").equals(s(q, "password"))) {
            return status("fail", null, null);
        }
        copy(q, u, "device_reg_id");
        return status("success", "user_id", u.get("user_id"));
    }

    private JsonObject socialLogin(JsonObject q) {
        JsonObject u = userByEmail(s(q, "email"));
        if (u == null) {
            return status("socialfail", null, null);
        }
        String st = u.getAsJsonObject("social").has(s(q, "social_type")) ? "success" : "user exist";
        copy(q, u, "device_reg_id");
        return status(st, "user_id", u.get("user_id"));
    }

    private JsonObject updateUser(JsonObject q) {
        JsonObject u = users.get(s(q, "user_id"));
        if (u == null) {
            return status("fail", null, null);
        }
        if (s(q, "reg_type").equals("social") && !s(q, "social_type").isEmpty()) {
            u.getAsJsonObject("social").addProperty(s(q, "social_type"), s(q, "social_id"));
        } else if (s(q, "reg_type").equals("normal") && !u.has("password")) {
            u.addProperty("password", "");
        }
        for (String k : Arrays.asList("age", "gender", "phone", "city", "state", "device_reg_id")) {
            if (!s(q, k).isEmpty()) {
                u.addProperty(k, s(q, k));
            }
        }
        return status("update success", "user_id", u.get("user_id"));
    }

    private JsonObject forgotPassword(JsonObject q) {
        JsonObject u = userByEmail(s(q, "email"));
        if (u == null) {
            return status("fail", null, null);
        }
        if (u.has("password")) {
            return status(s(u, "password").isEmpty() ? "pending" : "success", null, null);
        }
        JsonObject social = u.getAsJsonObject("social");
        boolean fb = social.has("facebook");
        boolean google = social.has("google");
        return status(fb && google ? "both" : fb ? "facebook" : "gmail", null, null);
    }

    private JsonObject profile(String userId) {
        JsonObject u = users.get(userId);
        if (u == null) {
            return status("fail", null, null);
        }
        return status("profiledata_success", "data", pick(u, "first_name", "last_name", "email", "gender", "phone",
                "state", "city", "age", "profile_image"));
    }

    private JsonObject updateProfile(JsonObject q) {
        JsonObject u = users.get(s(q, "user_id"));
        if (u == null) {
            return status("fail", null, null);
        }
        copy(q, u, "first_name", "last_name", "gender", "phone", "age", "city", "state");
        return status("update_success", null, null);
    }

    private JsonObject upload(Map<String, Object> parts) {
        JsonObject u = users.get(String.valueOf(parts.get("user_id")));
        byte[] img = null;
        for (Object v : parts.values()) {
            if (v instanceof byte[]) {
                img = (byte[]) v;
            }
        }
        if (u == null || img == null || img.length == 0) {
            return status("upload_fail", null, null);
        }
        String name = "User_" + s(u, "user_id") + "_" + (uploads.size() + 1) + ".jpg";
        uploads.put(name, img);
        u.addProperty("profile_image", "{base}images/" + name);
        return status("upload_success", null, null);
    }

    // ---- beacons, exhibits, campaigns ----

    private JsonObject uniqueBeacons() {
        JsonArray arr = new JsonArray();
        for (JsonObject se : list("sensors")) {
            List<JsonObject> ex = exhibitsOn(s(se, "sensor_id"));
            JsonObject o = pick(se, "sensor_id", "uuid", "major", "minor");
            o.addProperty("UUIDMajorMinor", s(se, "uuid").toLowerCase() + s(se, "major") + s(se, "minor"));
            o.addProperty("assigned_type", ex.isEmpty() ? "campaign" : "exhibit");
            o.addProperty("exhibit_name", ex.isEmpty() ? "" : s(ex.get(0), "asset_name"));
            arr.add(o);
        }
        JsonObject res = status("beacon_success", "data", arr);
        copy(data.getAsJsonObject("ads"), res, "dashboard_ads", "dashboard_ads_link", "menu_ads", "menu_ads_link");
        return res;
    }

    private JsonObject sensorsAssets(String sensorIds) {
        JsonArray exhibits = new JsonArray();
        JsonArray campaigns = new JsonArray();
        for (String sid : ids(sensorIds)) {
            for (JsonObject e : exhibitsOn(sid)) {
                JsonObject o = pick(e, "image", "thumbnail_image", "sensor_id", "exhibit_id");
                o.addProperty("title", s(e, "asset_name"));
                exhibits.add(o);
            }
            List<JsonObject> cs = campaignsOn(sid);
            if (!cs.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("title", s(cs.get(0), "campaign_name"));
                o.addProperty("sensor_id", sid);
                campaigns.add(o);
            }
        }
        JsonObject res = status("assets_data_success", "exhibits_data", exhibits);
        res.add("campaigns_data", campaigns);
        return res;
    }

    private JsonObject sensorAssigned(String userId, String deviceId, String sensorIds, String exhibitId) {
        List<String> sids = ids(sensorIds);
        JsonObject e = exhibitId.isEmpty() ? null : find("exhibits", "exhibit_id", exhibitId);
        for (int i = 0; e == null && i < sids.size(); i++) {
            List<JsonObject> on = exhibitsOn(sids.get(i));
            e = on.isEmpty() ? null : on.get(0);
        }
        JsonObject res = status("assigned_success", "sensor_id",
                GSON.toJsonTree(e != null ? s(e, "sensor_id") : sids.isEmpty() ? "" : sids.get(0)));
        res.addProperty("exhibit_assigned", e != null ? "yes" : "no");
        if (e != null) {
            String id = s(e, "exhibit_id");
            JsonObject d = pick(e, "exhibit_id", "asset_name", "description", "booth_no", "promo_image",
                    "exhibit_images", "video", "music_link", "auto_play", "exhibit_ads", "exhibit_ads_link");
            Map<String, String> cm = comments.getOrDefault(id, new LinkedHashMap<>());
            d.addProperty("like", yes(likes.getOrDefault(id, new LinkedHashSet<>()).contains(userId)));
            d.addProperty("save", yes(favorites.getOrDefault(userId, new LinkedHashSet<>()).contains(id)));
            d.addProperty("comment", yes(cm.containsKey(userId)));
            d.addProperty("likes", String.valueOf(likes.getOrDefault(id, new LinkedHashSet<>()).size()));
            d.addProperty("comments", String.valueOf(cm.size()));
            // a field that the exhibit's data sets to null is left out of the answer
            e.entrySet().stream().filter(f -> f.getValue().isJsonNull()).forEach(f -> d.remove(f.getKey()));
            JsonObject share = new JsonObject();
            share.addProperty("name", s(e, "asset_name"));
            share.addProperty("description", s(e, "description").replaceAll("<[^>]*>", ""));
            share.addProperty("gmail_image", s(e, "image"));
            share.addProperty("fb_image", s(e, "image"));
            d.add("share_data", share);
            JsonArray texts = new JsonArray();
            for (Map.Entry<String, String> c : cm.entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("user_id", c.getKey());
                t.addProperty("user_name", fullName(c.getKey()));
                t.addProperty("comment", c.getValue());
                texts.add(t);
            }
            d.add("comment_texts", texts);
            res.add("exhibit_data", d);
        }
        JsonArray cs = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (String sid : sids) {
            for (JsonObject c : campaignsOn(sid)) {
                if (seen.add(s(c, "campaign_id"))) {
                    cs.add(campaignItem(c, userId, deviceId));
                }
            }
        }
        res.add("campaigns", cs);
        return res;
    }

    private JsonObject like(JsonObject q) {
        if (!users.containsKey(s(q, "user_id")) || find("exhibits", "exhibit_id", s(q, "exhibit_id")) == null) {
            return status("fail", null, null);
        }
        boolean added = likes.computeIfAbsent(s(q, "exhibit_id"), k -> new LinkedHashSet<>()).add(s(q, "user_id"));
        return status(added ? "success" : "already liked", null, null);
    }

    private JsonObject favorite(JsonObject q) {
        if (!users.containsKey(s(q, "user_id")) || find("exhibits", "exhibit_id", s(q, "exhibit_id")) == null) {
            return status("fail", null, null);
        }
        boolean added = favorites.computeIfAbsent(s(q, "user_id"), k -> new LinkedHashSet<>()).add(s(q, "exhibit_id"));
        return status(added ? "success" : "already saved", null, null);
    }

    private JsonObject comment(JsonObject q) {
        if (!users.containsKey(s(q, "user_id")) || find("exhibits", "exhibit_id", s(q, "exhibit_id")) == null
                || s(q, "comment").trim().isEmpty()) {
            return status("fail", null, null);
        }
        String old = comments.computeIfAbsent(s(q, "exhibit_id"), k -> new LinkedHashMap<>())
                .put(s(q, "user_id"), s(q, "comment").trim());
        return status(old == null ? "success" : "update_comment_success", null, null);
    }

    private JsonObject favoritesList(String userId) {
        JsonArray arr = new JsonArray();
        for (String id : favorites.getOrDefault(userId, new LinkedHashSet<>())) {
            JsonObject e = find("exhibits", "exhibit_id", id);
            JsonObject o = pick(e, "asset_name", "thumbnail_image");
            o.addProperty("asset_id", id);
            o.addProperty("asset_image", s(e, "image"));
            arr.add(o);
        }
        return status("success", "data", arr);
    }

    private JsonObject campaignViewed(String campaignId, String userId, String deviceId, String answer) {
        if (find("campaigns", "campaign_id", campaignId) == null || (userId.isEmpty() && deviceId.isEmpty())
                || !(answer.equals("Yes") || answer.equals("No"))) {
            return status("fail", null, null);
        }
        Map<String, String> m = campaignAnswers.computeIfAbsent(campaignId, k -> new HashMap<>());
        String who = userId.isEmpty() ? "d:" + deviceId : "u:" + userId;
        if (m.containsKey(who)) {
            return status("already viewed", null, null);
        }
        m.put(who, answer);
        return status("success", null, null);
    }

    private JsonObject offers(String userId) {
        JsonArray arr = new JsonArray();
        for (JsonObject c : list("campaigns")) {
            if ("Yes".equals(campaignAnswers.getOrDefault(s(c, "campaign_id"), new HashMap<>()).get("u:" + userId))) {
                arr.add(campaignItem(c, userId, ""));
            }
        }
        return status("campaigns_success", "data", arr);
    }

    // ---- content, quiz ----

    private JsonObject exhibitList(String category, String... keys) {
        JsonArray arr = new JsonArray();
        for (JsonObject e : list("exhibits")) {
            if (category.isEmpty() || s(e, "category").equalsIgnoreCase(category)) {
                arr.add(pick(e, keys));
            }
        }
        return status("exhibit_list_success", "data", arr);
    }

    private JsonObject quiz(String userId) {
        if (quizScores.containsKey(userId)) {
            JsonArray board = leaderboard();
            for (JsonElement r : board) {
                JsonObject o = r.getAsJsonObject();
                o.addProperty("score", o.get("score").getAsString());
            }
            return status("already_attend_quiz", "data", board);
        }
        return status("quiz_success", "data", data.get("quiz"));
    }

    private JsonObject quizResult(JsonObject q) {
        JsonObject answers = q.has("answers") && q.get("answers").isJsonObject() ? q.getAsJsonObject("answers") : null;
        if (!users.containsKey(s(q, "user_id")) || answers == null) {
            return status("fail", null, null);
        }
        int score = 0;
        for (JsonObject qu : list("quiz")) {
            String given = s(answers, s(qu, "question_id")).toLowerCase().replace("option", "").trim();
            List<String> correct = ids(s(qu, "correct_answer").toLowerCase().replace("option", ""));
            if (!given.isEmpty() && correct.contains(given)) {
                score++;
            }
        }
        quizScores.put(s(q, "user_id"), score);
        return status("quiz_result_success", "data", leaderboard());
    }

    private JsonArray leaderboard() {
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(quizScores.entrySet());
        rows.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray arr = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            int rank = i + 1;
            while (rank > 1 && rows.get(rank - 2).getValue().equals(rows.get(i).getValue())) {
                rank--;
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_id", rows.get(i).getKey());
            o.addProperty("name", fullName(rows.get(i).getKey()));
            o.addProperty("rank", String.valueOf(rank));
            o.addProperty("score", rows.get(i).getValue());
            arr.add(o);
        }
        return arr;
    }

    // ---- helpers ----

    private JsonObject campaignItem(JsonObject c, String userId, String deviceId) {
        JsonObject o = pick(c, "campaign_id", "campaign_name", "description", "campaign_content", "campain_type",
                "expaire", "business_name");
        Map<String, String> m = campaignAnswers.getOrDefault(s(c, "campaign_id"), new HashMap<>());
        String v = userId.isEmpty() ? null : m.get("u:" + userId);
        o.addProperty("viewd", v != null ? v : deviceId.isEmpty() ? "" : m.getOrDefault("d:" + deviceId, ""));
        return o;
    }

    private List<JsonObject> exhibitsOn(String sensorId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : list("exhibits")) {
            if (s(e, "sensor_id").equals(sensorId)) {
                out.add(e);
            }
        }
        return out;
    }

    private List<JsonObject> campaignsOn(String sensorId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("campaigns")) {
            if (!s(c, "expaire").equalsIgnoreCase("yes")
                    && c.getAsJsonArray("sensor_ids").contains(GSON.toJsonTree(sensorId))) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject newUser(String email, String first, String last) {
        JsonObject u = new JsonObject();
        u.addProperty("user_id", String.valueOf(nextUserId++));
        u.addProperty("email", email);
        u.addProperty("first_name", first);
        u.addProperty("last_name", last);
        for (String k : Arrays.asList("phone", "age", "gender", "city", "state", "profile_image")) {
            u.addProperty(k, "");
        }
        u.add("social", new JsonObject());
        users.put(s(u, "user_id"), u);
        return u;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) {
            if (!email.isEmpty() && s(u, "email").equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private String fullName(String userId) {
        JsonObject u = users.get(userId);
        return u == null ? "" : (s(u, "first_name") + " " + s(u, "last_name")).trim();
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonObject o : list(list)) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static String yes(boolean b) {
        return b ? "yes" : "no";
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = src.get(k);
            o.add(k, e == null ? GSON.toJsonTree("") : e.deepCopy());
        }
        return o;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k) && from.get(k).isJsonPrimitive()) {
                to.addProperty(k, from.get(k).getAsString());
            }
        }
    }

    private static JsonObject status(String status, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (key != null) {
            o.add(key, value == null ? GSON.toJsonTree("") : value.deepCopy());
        }
        return o;
    }

    private void json(HttpExchange ex, JsonObject res) throws IOException {
        send(ex, 200, "application/json; charset=utf-8",
                GSON.toJson(res).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // Parts of a multipart/form-data body: text parts as String, file parts (with a filename) as byte[].
    private static Map<String, Object> multipart(byte[] body, String contentType) {
        Map<String, Object> parts = new HashMap<>();
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) {
                continue;
            }
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4, Math.max(sep + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name, head.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
        return parts;
    }

    private static byte[] placeholderPng() {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                img.setRGB(x, y, (x + y) % 2 == 0 ? new Color(40, 90, 160).getRGB() : Color.WHITE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // Half a second of 8 kHz 8-bit mono silence as a WAV file (stands in for music and video links).
    private static byte[] silentWav() {
        int n = 4000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        while (b.hasRemaining()) {
            b.put((byte) 128);
        }
        return b.array();
    }
}
