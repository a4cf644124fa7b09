/*
 * Replacement of the app's API server. The real server can't be had, so this small working server
 * stands in for it: the JDK's com.sun.net.httpserver and Gson, its data seeded from
 * stubs/server/data/seed.json and its state (accounts, tokens, SMS codes, uploads, records,
 * orders, subscriptions, view progress) kept in memory. It answers the paths of the app's
 * ApiConstant under one base URL (BASE_URL, and BASE_URL + "/v4" for the v4 paths) with the
 * envelope {"status", "message", "data"} the app's BaseResponse reads, the data shaped as the
 * app's model classes (Gson field names, dates as epoch milliseconds). It also serves the files
 * it holds (uploads, video files) under /files/ and the HTML pages the web views open.
 *
 * Run: java -cp <classes>:<gson> stubserver.ApiServer [port]   (127.0.0.1, port 8080 by default)
 * Tests: ApiServer server = ApiServer.start("127.0.0.1", 0); ... server.baseUrl() ... server.stop();
 * The seed file is read from the system property "stubserver.seed", else from
 * stubs/server/data/seed.json under the working directory.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class ApiServer {
    /** Status values of the app's ResponseStatusEnumeration. */
    static final int OK = 0;
    static final int BAD_PARAM = -1;
    static final int BUSINESS = -2;
    static final int NOT_LOGGED_IN = -3;

    static final long DAY = 24L * 3600 * 1000;

    interface Handler {
        JsonElement handle(Req r);
    }

    /** Ends a request with a status other than 0 and the given message. */
    static class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A file part of a multipart request. */
    static class Upload {
        final String filename;
        final String contentType;
        final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    final JsonObject seed;
    /** Records by kind: seeded ones (videos, news, activities, specialists, faq) and the ones made at run time. */
    final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded files by path (/files/uploads/...), with their content types. */
    final Map<String, Upload> files = new HashMap<>();
    /** Categories by id (both levels), and the parent id of each level-2 category. */
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, Integer> parents = new HashMap<>();
    /** API paths out of service (see setUnavailable). */
    private final java.util.Set<String> unavailablePaths = java.util.concurrent.ConcurrentHashMap.newKeySet();

    final VideoApi videoApi;

    private ApiServer(String host, int port, JsonObject seed) throws IOException {
        this.seed = seed;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::exchange);
        baseUrl = "http://" + host + ":" + http.getAddress().getPort();
        loadSeed();
        new AccountApi(this).register();
        new ContentApi(this).register();
        videoApi = new VideoApi(this);
        videoApi.register();
    }

    // ---------------------------------------------------------------- API for tests and main

    /** Starts a server on host:port (0 = any free port), seeded from the seed file. */
    public static ApiServer start(String host, int port) throws IOException {
        String seedPath = System.getProperty("stubserver.seed", "stubs/server/data/seed.json");
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        ApiServer server = new ApiServer(host, port, seed);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 8080));
        System.out.println(server.baseUrl());
    }

    /** "http://host:port", the value for the app's system property csavs.api.base. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code "sent" to this mobile (and not used yet), or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The account with this mobile, or null. Change its fields inside synchronized (server). */
    public synchronized User user(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Creates an account directly, logged in (its usertoken set): role 1 兽医 / 2 专家, audit status
     * -1/0/1/2, userLevelId 2 for a VIP of one year. An account created as passed (status 1) has
     * already seen the "audit passed" screen.
     */
    public synchronized User createUser(String mobile, String password, int role, int status, int userLevelId) {
        User u = newUser(mobile, password);
        u.role = role;
        u.status = status;
        u.alreadyShowSh = status == 1;
        if (userLevelId == 2) {
            u.userLevelId = 2;
            u.endTime = System.currentTimeMillis() + 365 * DAY;
        }
        u.usertoken = newToken();
        return u;
    }

    /** The reviewer's decision on an account's audit: status 1 (passed) or -1 (failed). */
    public synchronized void audit(String mobile, boolean passed) {
        User u = user(mobile);
        u.status = passed ? 1 : -1;
        u.alreadyShowSh = false;
    }

    /** Marks a subscription order paid (the operator's step) and grants its subscriptions. */
    public synchronized void confirmOrder(String outTradeNo) {
        videoApi.confirmSubjectOrder(outTradeNo);
    }

    /** Publishes a new app version (the operator's step); the version check answers with it. */
    public synchronized void releaseAppVersion(String version) {
        seed.addProperty("appVersion", version);
    }

    /** Takes an API path out of service (answered with HTTP 503, as in an outage) or back in. */
    public void setUnavailable(String path, boolean unavailable) {
        if (unavailable) {
            unavailablePaths.add(path);
        } else {
            unavailablePaths.remove(path);
        }
    }

    /**
     * Records of one kind, of one account (mobile) or of all (mobile null). Kinds: qualifications,
     * licensed, experiences, questions, enquiries, subjectOrders, subscriptions, vipOrders,
     * viewProgress, and the seeded videos, news, activities, specialists, faq.
     */
    public synchronized List<JsonObject> records(String kind, String mobile) {
        if (mobile == null) {
            return new ArrayList<>(kind(kind));
        }
        User u = user(mobile);
        return u == null ? new ArrayList<>() : owned(kind, u);
    }

    // ---------------------------------------------------------------- data

    private void loadSeed() {
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.put(c.get("id").getAsInt(), c);
            for (JsonElement ce : c.getAsJsonArray("children")) {
                JsonObject child = ce.getAsJsonObject();
                categories.put(child.get("id").getAsInt(), child);
                parents.put(child.get("id").getAsInt(), c.get("id").getAsInt());
            }
        }
        for (String kind : new String[]{"videos", "news", "activities", "specialists", "faq", "courses"}) {
            for (JsonElement e : seed.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                toEpoch(o, "publicTime");
                long id = o.get("id").getAsLong();
                o.addProperty("bodyUrl", "/pages/" + kind + "/" + id + ".html");
                kind(kind).add(o);
            }
        }
        for (JsonObject v : kind("videos")) {
            long id = v.get("id").getAsLong();
            int level1 = parents.get(v.get("categoryId").getAsInt());
            v.addProperty("categoryLevel1", level1);
            v.addProperty("categoryLevel1Name", categories.get(level1).get("name").getAsString());
            v.addProperty("videoUrl", "/files/videos/" + id + ".mp4");
            v.addProperty("previewVideoUrl", "/files/videos/" + id + "-preview.mp4");
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            User made = newUser(u.mobile, u.password);
            made.username = u.username;
            made.realname = u.realname;
            made.email = u.email;
            made.company = u.company;
            made.role = u.role;
            made.status = u.status;
            made.alreadyShowSh = u.status == 1;
        }
    }

    private static void toEpoch(JsonObject o, String key) {
        if (o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsJsonPrimitive().isString()) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            try {
                o.addProperty(key, f.parse(o.get(key).getAsString()).getTime());
            } catch (ParseException ex) {
                throw new IllegalArgumentException("bad date in seed: " + o.get(key), ex);
            }
        }
    }

    long nextId() {
        return nextId++;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    User newUser(String mobile, String password) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.password = password;
        u.username = mobile;
        u.publicTime = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    List<JsonObject> kind(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The records of a kind that belong to an account, newest first. */
    List<JsonObject> owned(String kind, User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : kind(kind)) {
            if (o.has("userId") && o.get("userId").getAsLong() == u.id) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** Adds a record owned by an account, with a new id and the current time. */
    JsonObject add(String kind, User u, JsonObject o) {
        long id = nextId();
        o.addProperty("id", id);
        if (u != null) {
            o.addProperty("userId", u.id);
        }
        o.addProperty("publicTime", System.currentTimeMillis());
        kind(kind).add(o);
        return o;
    }

    JsonObject find(String kind, long id, String notFound) {
        for (JsonObject o : kind(kind)) {
            if (o.get("id").getAsLong() == id) {
                return o;
            }
        }
        throw new ApiException(BUSINESS, notFound);
    }

    /** Newest first by publicTime. */
    static List<JsonObject> newest(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong((JsonObject o) -> o.get("publicTime").getAsLong()).reversed());
        return sorted;
    }

    /** Stores an uploaded file and returns its URL. */
    String store(Upload up) {
        String name = up.filename == null ? "" : up.filename;
        int dot = name.lastIndexOf('.');
        String path = "/files/uploads/" + nextId() + (dot >= 0 ? name.substring(dot) : ".jpg");
        files.put(path, up);
        return baseUrl + path;
    }

    // ---------------------------------------------------------------- shaping the answers

    /** Site-relative URLs in the data are answered as absolute ones on this server. */
    String url(String value) {
        return value != null && value.startsWith("/") ? baseUrl + value : value;
    }

    /** A copy of the given members of a record; members named *Url carry absolute URLs. */
    JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement v = src.get(k);
            if (v == null) {
                continue;
            }
            if (k.endsWith("Url") && v.isJsonPrimitive()) {
                o.addProperty(k, url(v.getAsString()));
            } else {
                o.add(k, v.deepCopy());
            }
        }
        return o;
    }

    /** A page of a list, as the app's *ListModel {total, list}. */
    JsonObject page(List<JsonObject> all, Req r, java.util.function.Function<JsonObject, JsonObject> shape) {
        int pageIndex = Math.max(1, r.integer("pageIndex", 1));
        int pageSize = Math.max(1, r.integer("pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) {
            list.add(shape.apply(all.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("list", list);
        return o;
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        if (list != null) {
            list.forEach(a::add);
        }
        return a;
    }

    boolean isVip(User u) {
        return u.userLevelId == 2 && (u.endTime == null || u.endTime > System.currentTimeMillis());
    }

    /** An account as the app's UserModel. */
    JsonObject userJson(User u) {
        if (u.userLevelId == 2 && !isVip(u)) {
            u.userLevelId = 1;
            u.endTime = null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("usertoken", u.usertoken);
        o.addProperty("username", u.username);
        o.addProperty("realname", u.realname);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email);
        o.addProperty("company", u.company);
        o.addProperty("introduce", u.introduce);
        o.addProperty("idCardNo", u.idCardNo);
        o.add("idCardImgList", strings(u.idCardImgList));
        o.addProperty("headerImageUrl", u.headerImageUrl);
        o.addProperty("status", u.status);
        o.addProperty("isAlreadyShowSh", u.alreadyShowSh);
        o.addProperty("role", u.role);
        o.addProperty("userLevelId", u.userLevelId);
        o.addProperty("userLevelName", u.userLevelId == 2 ? "VIP会员" : "普通用户");
        o.addProperty("endTime", u.endTime);
        o.addProperty("point", u.point);
        o.addProperty("isOtherTrain", u.otherTrain);
        o.addProperty("fromOtherTrain", u.fromOtherTrain);
        o.add("fromOtherTrainList", seed.get("otherTrainOptions").deepCopy());
        o.addProperty("fromMyApp", u.fromMyApp);
        o.add("fromMyAppList", seed.get("fromMyAppOptions").deepCopy());
        JsonArray licensed = new JsonArray();
        for (JsonObject l : owned("licensed", u)) {
            licensed.add(pick(l, "title", "body", "bodyUrl"));
        }
        o.add("licensedList", licensed);
        o.addProperty("publicTime", u.publicTime);
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    void post(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            if (unavailablePaths.contains(path)) {
                send(ex, 503, "text/plain; charset=utf-8", "service unavailable".getBytes(StandardCharsets.UTF_8), 0);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8), 0);
                return;
            }
            Req r = new Req(this, ex.getRequestHeaders().getFirst("Content-Type"), body);
            JsonObject envelope = new JsonObject();
            synchronized (this) {
                try {
                    JsonElement data = handler.handle(r);
                    envelope.addProperty("status", OK);
                    envelope.addProperty("message", r.message);
                    envelope.add("data", data == null ? JsonNull.INSTANCE : data);
                } catch (ApiException e) {
                    envelope.addProperty("status", e.status);
                    envelope.addProperty("message", e.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), 0);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), 0);
        } finally {
            ex.close();
        }
    }

    /** Files (uploads, videos) and HTML pages. */
    private void get(HttpExchange ex, String path) throws IOException {
        Upload file = null;
        byte[] page = null;
        synchronized (this) {
            try {
                String[] parts = path.split("/");
                String query = ex.getRequestURI().getQuery();
                if (files.containsKey(path)) {
                    file = files.get(path);
                } else if (path.startsWith("/files/videos/") && path.endsWith(".mp4")) {
                    String name = parts[3].substring(0, parts[3].length() - 4);
                    boolean preview = name.endsWith("-preview");
                    long id = Long.parseLong(preview ? name.substring(0, name.length() - 8) : name);
                    find("videos", id, "");
                    file = new Upload(parts[3], "video/mp4", videoBytes(id, preview));
                } else if ("/course_detail.html".equals(path) && query != null && query.startsWith("id=")) {
                    page = html(find("courses", Long.parseLong(query.substring(3)), ""));
                } else if (parts.length == 4 && "pages".equals(parts[1]) && parts[3].endsWith(".html") && records.containsKey(parts[2])) {
                    page = html(find(parts[2], Long.parseLong(parts[3].substring(0, parts[3].length() - 5)), ""));
                } else {
                    for (JsonElement e : seed.getAsJsonArray("pages")) {
                        if (e.getAsJsonObject().get("path").getAsString().equals(path)) {
                            page = html(e.getAsJsonObject());
                        }
                    }
                }
            } catch (ApiException | NumberFormatException e) {
                // not found
            }
        }
        if (file != null) {
            sendFile(ex, file.contentType == null ? "application/octet-stream" : file.contentType, file.bytes);
        } else if (page != null) {
            send(ex, 200, "text/html; charset=utf-8", page, 0);
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + path).getBytes(StandardCharsets.UTF_8), 0);
        }
    }

    /** A few KB of bytes standing for a video (an MP4 "ftyp" box and filler; no real video). */
    static byte[] videoBytes(long id, boolean preview) {
        byte[] b = new byte[preview ? 2048 : 8192];
        byte[] head = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};
        System.arraycopy(head, 0, b, 0, head.length);
        for (int i = head.length; i < b.length; i++) {
            b[i] = (byte) (id * 31 + i);
        }
        return b;
    }

    /** A simple page: title, the body's paragraphs and the record's images. */
    private byte[] html(JsonObject o) {
        String title = o.has("title") ? o.get("title").getAsString() : o.has("realname") ? o.get("realname").getAsString() : "";
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(escape(title)).append("</title></head><body><h3>").append(escape(title)).append("</h3>");
        if (o.has("body")) {
            for (String line : o.get("body").getAsString().split("\n")) {
                sb.append("<p>").append(escape(line)).append("</p>");
            }
        }
        if (o.has("imgList")) {
            for (JsonElement img : o.getAsJsonArray("imgList")) {
                sb.append("<p><img style=\"max-width:100%\" src=\"").append(escape(img.getAsString())).append("\"></p>");
            }
        }
        return sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Sends a file, honouring a "Range: bytes=N-" header (resumed downloads). */
    private void sendFile(HttpExchange ex, String type, byte[] bytes) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Math.min(bytes.length, Integer.parseInt(range.substring(6, range.length() - 1)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, range != null ? 206 : 200, type, bytes, from);
    }

    private void send(HttpExchange ex, int code, String type, byte[] bytes, int from) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length - from);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes, from, bytes.length - from);
            }
        }
    }

    // ---------------------------------------------------------------- requests

    /** One API request: its JSON body (or form fields) and file parts. */
    static class Req {
        final ApiServer s;
        final JsonObject body = new JsonObject();
        final Map<String, Upload> uploads = new HashMap<>();
        /** The message answered with status 0. */
        String message = "成功";

        Req(ApiServer s, String contentType, byte[] bytes) {
            this.s = s;
            String type = contentType == null ? "" : contentType.toLowerCase();
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/form-data")) {
                multipart(contentType, bytes);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        body.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            } else if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    body.add(e.getKey(), e.getValue());
                }
            }
        }

        private void multipart(String contentType, byte[] bytes) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 maps bytes to chars one to one, so parts can be cut as text and turned back.
            String all = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = param(headers, "name");
                String filename = param(headers, "filename");
                byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) {
                    String ct = null;
                    for (String h : headers.split("\r\n")) {
                        if (h.toLowerCase().startsWith("content-type:")) {
                            ct = h.substring(13).trim();
                        }
                    }
                    uploads.put(name, new Upload(filename, ct, data));
                } else if (name != null) {
                    body.addProperty(name, new String(data, StandardCharsets.UTF_8));
                }
            }
        }

        private static String param(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        boolean has(String k) {
            return body.has(k) && !body.get(k).isJsonNull();
        }

        String str(String k) {
            return has(k) ? body.get(k).getAsString() : null;
        }

        /** A member that must be present and not empty (else status -1). */
        String required(String k) {
            String v = str(k);
            if (v == null || v.isEmpty()) {
                throw new ApiException(BAD_PARAM, "缺少参数：" + k);
            }
            return v;
        }

        long id(String k) {
            try {
                return Long.parseLong(required(k));
            } catch (NumberFormatException e) {
                throw new ApiException(BAD_PARAM, "参数异常：" + k);
            }
        }

        int integer(String k, int def) {
            try {
                return has(k) ? Integer.parseInt(str(k)) : def;
            } catch (NumberFormatException e) {
                throw new ApiException(BAD_PARAM, "参数异常：" + k);
            }
        }

        boolean bool(String k) {
            return has(k) && Boolean.parseBoolean(str(k));
        }

        /** A list member: a JSON array, or a string holding one (or a single value). */
        JsonArray array(String k) {
            if (!has(k)) {
                return new JsonArray();
            }
            JsonElement e = body.get(k);
            if (e.isJsonArray()) {
                return e.getAsJsonArray();
            }
            String v = e.getAsString().trim();
            if (v.startsWith("[")) {
                return JsonParser.parseString(v).getAsJsonArray();
            }
            JsonArray a = new JsonArray();
            if (!v.isEmpty()) {
                a.add(new JsonPrimitive(v));
            }
            return a;
        }

        List<String> strList(String k) {
            List<String> list = new ArrayList<>();
            for (JsonElement e : array(k)) {
                list.add(e.getAsString());
            }
            return list;
        }

        Upload upload(String name) {
            Upload up = uploads.get(name);
            if (up == null) {
                throw new ApiException(BAD_PARAM, "缺少文件：" + name);
            }
            return up;
        }

        /** The account of the request's usertoken (status -3 when missing or unknown). */
        User user() {
            String token = str("usertoken");
            if (token != null && !token.isEmpty()) {
                for (User u : s.users.values()) {
                    if (token.equals(u.usertoken)) {
                        return u;
                    }
                }
            }
            throw new ApiException(NOT_LOGGED_IN, "未登录");
        }
    }
}
