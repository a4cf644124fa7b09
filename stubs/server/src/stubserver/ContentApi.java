package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.ApiServer.Req;

/**
 * Home, version check, news, search, activities, specialists, FAQ, question types and country
 * regions.
 */
final class ContentApi {
    private static final String[] NEWS = {"title", "thumbnailUrl", "redirectUrl", "bodyUrl", "publicTime", "viewCount"};
    private static final String[] ACTIVITY = {"id", "title", "thumbnailUrl", "bodyUrl", "publicTime", "viewCount"};
    private static final String[] FAQ = {"id", "title", "thumbnailUrl", "bodyUrl"};

    private final ApiServer s;

    ContentApi(ApiServer s) {
        this.s = s;
    }

    void register() {
        s.post("/home/index", r -> {
            JsonObject o = new JsonObject();
            JsonArray top = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("homeBanners")) {
                top.add(s.pick(e.getAsJsonObject(), "id", "type", "title", "imageUrl", "redirectUrl"));
            }
            o.add("topList", top);
            JsonArray news = new JsonArray();
            for (JsonObject n : first(ApiServer.newest(s.kind("news")), 3)) {
                news.add(s.pick(n, NEWS));
            }
            o.add("latestNewsList", news);
            JsonArray videos = new JsonArray();
            for (JsonObject v : first(ApiServer.newest(s.kind("videos")), 3)) {
                videos.add(s.videoApi.videoJson(v, null));
            }
            o.add("latestVideoList", videos);
            JsonArray ads = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("homeAds")) {
                ads.add(s.pick(e.getAsJsonObject(), "title", "thumbnailUrl", "redirectUrl"));
            }
            o.add("adList", ads);
            return o;
        });
        s.post("/server/version", r -> {
            String server = s.seed.get("appVersion").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("appVersionIsOld", compareVersions(r.required("appVersion"), server) < 0);
            o.addProperty("serverAppVersion", server);
            return o;
        });
        s.post("/news/list", r -> s.page(ApiServer.newest(s.kind("news")), r, n -> s.pick(n, NEWS)));
        s.post("/activity/detail", r -> s.pick(viewed("activities", r.id("id"), "活动不存在"), ACTIVITY));
        s.post("/specialist/detail", r -> specialistJson(viewed("specialists", r.id("id"), "专家不存在")));
        s.post("/common/search", this::search);

        s.post("/problem/list", r -> {
            JsonObject o = new JsonObject();
            JsonArray common = new JsonArray();
            JsonArray guess = new JsonArray();
            for (JsonObject f : s.kind("faq")) {
                ("common".equals(f.get("group").getAsString()) ? common : guess).add(s.pick(f, FAQ));
            }
            o.add("listCommon", common);
            o.add("listGuess", guess);
            return o;
        });
        s.post("/problem/list_search", r -> {
            String keyword = r.required("keyword");
            JsonArray list = new JsonArray();
            for (JsonObject f : s.kind("faq")) {
                if (matches(f, keyword, "title", "body")) {
                    list.add(s.pick(f, FAQ));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", list.size());
            o.add("list", list);
            return o;
        });
        s.post("/customer_service/type", r -> s.seed.get("questionTypes").deepCopy());
        s.post("/common/countryRegion", r -> s.seed.get("countryRegions").deepCopy());
    }

    /** COMMON_SEARCH {keyword} across news (1), videos (2), activities (3), specialists (4) and courses (5). */
    private JsonObject search(Req r) {
        String keyword = r.required("keyword");
        JsonArray list = new JsonArray();
        for (JsonObject n : ApiServer.newest(s.kind("news"))) {
            if (matches(n, keyword, "title", "body")) {
                list.add(hit(n, 1, "资讯", n.get("title").getAsString()));
            }
        }
        for (JsonObject v : ApiServer.newest(s.kind("videos"))) {
            if (matches(v, keyword, "title", "body")) {
                list.add(hit(v, 2, "视频", v.get("title").getAsString()));
            }
        }
        for (JsonObject a : ApiServer.newest(s.kind("activities"))) {
            if (matches(a, keyword, "title", "body")) {
                list.add(hit(a, 3, "活动", a.get("title").getAsString()));
            }
        }
        for (JsonObject p : ApiServer.newest(s.kind("specialists"))) {
            if (matches(p, keyword, "realname", "company", "introduce", "body")) {
                list.add(hit(p, 4, "专家", p.get("realname").getAsString()));
            }
        }
        for (JsonObject c : ApiServer.newest(s.kind("courses"))) {
            if (matches(c, keyword, "title", "body")) {
                list.add(hit(c, 5, "课程", c.get("title").getAsString()));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.add("list", list);
        return o;
    }

    /** A SearchModel {id, type, typeName, title, body, redirectUrl, thumbnailUrl}. */
    private JsonObject hit(JsonObject src, int type, String typeName, String title) {
        JsonObject o = s.pick(src, "id", "redirectUrl", "thumbnailUrl");
        o.addProperty("type", type);
        o.addProperty("typeName", typeName);
        o.addProperty("title", title);
        String body = src.has("body") ? src.get("body").getAsString() : "";
        o.addProperty("body", body.length() > 60 ? body.substring(0, 60) + "…" : body);
        if (type == 4) {
            o.addProperty("thumbnailUrl", s.url(src.get("headerImageUrl").getAsString()));
        }
        return o;
    }

    /** A specialist as the app's SpecialistModel (a UserModel with salePoint). */
    JsonObject specialistJson(JsonObject p) {
        JsonObject o = s.pick(p, "id", "username", "realname", "company", "introduce", "headerImageUrl", "region",
                "publicTime", "viewCount", "bodyUrl", "salePoint");
        o.addProperty("role", 2);
        o.addProperty("status", 1);
        return o;
    }

    private JsonObject viewed(String kind, long id, String notFound) {
        JsonObject o = s.find(kind, id, notFound);
        o.addProperty("viewCount", o.get("viewCount").getAsInt() + 1);
        return o;
    }

    private static boolean matches(JsonObject o, String keyword, String... keys) {
        for (String k : keys) {
            if (o.has(k) && o.get(k).getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> first(List<JsonObject> list, int n) {
        return list.subList(0, Math.min(n, list.size()));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
