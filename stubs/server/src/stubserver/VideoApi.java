package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.ApiException;
import static stubserver.ApiServer.BUSINESS;
import static stubserver.ApiServer.DAY;
import static stubserver.ApiServer.Req;

/**
 * Video categories, lists, detail (canPlay from the account's VIP or subscriptions), view progress
 * and history; subscription orders and subscriptions; VIP options, orders and payment reports.
 */
final class VideoApi {
    private final ApiServer s;
    private int orderSeq;

    VideoApi(ApiServer s) {
        this.s = s;
    }

    void register() {
        s.post("/v4/video/List_Video_Level", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = category(c, null);
                JsonArray children = new JsonArray();
                int totalVideo = 0;
                int totalViewCount = 0;
                for (JsonElement ce : c.getAsJsonArray("children")) {
                    JsonObject child = category(ce.getAsJsonObject(), c.get("id").getAsInt());
                    totalVideo += child.get("totalVideo").getAsInt();
                    totalViewCount += child.get("totalViewCount").getAsInt();
                    children.add(child);
                }
                o.addProperty("totalVideo", totalVideo);
                o.addProperty("totalViewCount", totalViewCount);
                o.add("children", children);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.post("/v4/video/list_new", r -> {
            User u = r.user();
            int categoryId = r.integer("videoLevelId", 0);
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject v : s.kind("videos")) {
                if (v.get("categoryId").getAsInt() == categoryId || v.get("categoryLevel1").getAsInt() == categoryId) {
                    videos.add(v);
                }
            }
            return s.page(videos, r, v -> videoJson(v, u));
        });
        s.post("/video/lastVideoList", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> newest = ApiServer.newest(s.kind("videos"));
            for (JsonObject v : newest.subList(0, Math.min(10, newest.size()))) {
                list.add(videoJson(v, null));
            }
            return list;
        });
        s.post("/v4/video/detail_new", r -> {
            User u = r.user();
            JsonObject v = s.find("videos", r.id("id"), "视频不存在");
            v.addProperty("viewCount", v.get("viewCount").getAsInt() + 1);
            JsonObject o = videoJson(v, u);
            List<JsonObject> videos = s.kind("videos");
            for (int i = videos.indexOf(v) + 1; i < videos.size(); i++) {
                if (videos.get(i).get("categoryId").equals(v.get("categoryId"))) {
                    o.addProperty("nextVideoId", videos.get(i).get("id").getAsLong());
                    break;
                }
            }
            return o;
        });
        s.post("/video/viewDuration", r -> {
            User u = r.user();
            JsonObject v = s.find("videos", r.id("id"), "视频不存在");
            JsonObject p = progress(u, v.get("id").getAsLong());
            if (p == null) {
                p = new JsonObject();
                p.addProperty("videoId", v.get("id").getAsLong());
                s.add("viewProgress", u, p);
            }
            p.addProperty("viewDuration", r.integer("viewDuration", 0));
            p.addProperty("publicTime", System.currentTimeMillis());
            return null;
        });
        s.post("/user/video/list", r -> {
            User u = r.user();
            return s.page(ApiServer.newest(s.owned("viewProgress", u)), r,
                    p -> videoJson(s.find("videos", p.get("videoId").getAsLong(), ""), u));
        });

        s.post("/v4/video/video_category", r -> {
            int id = r.integer("id", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (id > 0 && c.get("id").getAsInt() != id) {
                    continue;
                }
                JsonObject o = s.pick(c, "id", "name");
                JsonArray prices = new JsonArray();
                for (JsonElement p : c.getAsJsonArray("prices")) {
                    prices.add(s.pick(p.getAsJsonObject(), "id", "title", "price"));
                }
                o.add("priceList", prices);
                list.add(o);
            }
            return list;
        });
        s.post("/v4/order/index", this::createSubjectOrder);
        s.post("/v4/order/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : s.owned("subjectOrders", r.user())) {
                list.add(s.pick(o, "id", "outTradeNo", "totalFee", "orderStatus", "orderStatusName", "publicTime", "list"));
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.post("/v4/video/my_video_category", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : s.owned("subscriptions", r.user())) {
                list.add(s.pick(o, "startTime", "endTime", "name", "isForever"));
            }
            return list;
        });

        s.post("/user/shop/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("vipOptions")) {
                list.add(s.pick(e.getAsJsonObject(), "id", "title", "price"));
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.post("/user/shop/get_order", this::createVipOrder);
        s.post("/user/shop/save_order", this::payVipOrder);
    }

    /** A SubjectCategoryModel with its video count and views. */
    private JsonObject category(JsonObject c, Integer pid) {
        JsonObject o = s.pick(c, "id", "name", "iconUrl", "body");
        o.addProperty("pid", pid);
        if (pid != null) {
            int totalVideo = 0;
            int totalViewCount = 0;
            for (JsonObject v : s.kind("videos")) {
                if (v.get("categoryId").equals(c.get("id"))) {
                    totalVideo++;
                    totalViewCount += v.get("viewCount").getAsInt();
                }
            }
            o.addProperty("totalVideo", totalVideo);
            o.addProperty("totalViewCount", totalViewCount);
        }
        return o;
    }

    /** A video as the app's VideoModel; canPlay and viewDuration for the account, if any. */
    JsonObject videoJson(JsonObject v, User u) {
        JsonObject o = s.pick(v, "id", "title", "thumbnailUrl", "bodyUrl", "videoUrl", "previewVideoUrl", "publicTime",
                "viewCount", "totalDuration", "categoryLevel1", "categoryLevel1Name");
        o.addProperty("isCanPlay", u != null && canPlay(u, v.get("categoryLevel1").getAsInt()));
        JsonObject p = u == null ? null : progress(u, v.get("id").getAsLong());
        if (p != null) {
            o.addProperty("viewDuration", p.get("viewDuration").getAsInt());
        }
        return o;
    }

    /** A VIP plays everything; others the categories they subscribe to, until the end time. */
    private boolean canPlay(User u, int categoryLevel1) {
        if (s.isVip(u)) {
            return true;
        }
        for (JsonObject sub : s.owned("subscriptions", u)) {
            if (sub.get("categoryId").getAsInt() == categoryLevel1
                    && (sub.get("isForever").getAsBoolean() || sub.get("endTime").getAsLong() > System.currentTimeMillis())) {
                return true;
            }
        }
        return false;
    }

    private JsonObject progress(User u, long videoId) {
        for (JsonObject p : s.owned("viewProgress", u)) {
            if (p.get("videoId").getAsLong() == videoId) {
                return p;
            }
        }
        return null;
    }

    private String outTradeNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
    }

    /** CREATE_SUBJECT_VIP_ORDER_V4 {usertoken, ids: price option ids} -> SubjectOrderModel, unpaid. */
    private JsonObject createSubjectOrder(Req r) {
        User u = r.user();
        JsonArray ids = r.array("ids");
        if (ids.size() == 0) {
            throw new ApiException(ApiServer.BAD_PARAM, "请至少选择一个订阅项目。");
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray names = new JsonArray();
        JsonArray priceIds = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject[] found = price(id.getAsInt());
            total = total.add(found[1].get("price").getAsBigDecimal());
            names.add(found[0].get("name").getAsString() + "（" + found[1].get("title").getAsString() + "）");
            priceIds.add(id.getAsInt());
        }
        JsonObject o = new JsonObject();
        o.addProperty("outTradeNo", outTradeNo());
        o.addProperty("totalFee", total.setScale(2));
        o.addProperty("orderStatus", 0);
        o.addProperty("orderStatusName", "待付款");
        o.add("list", names);
        o.add("priceIds", priceIds);
        s.add("subjectOrders", u, o);
        return s.pick(o, "id", "outTradeNo", "totalFee", "orderStatus", "orderStatusName", "publicTime", "list");
    }

    /** The category and the price option of a price option id. */
    private JsonObject[] price(int id) {
        for (JsonElement e : s.seed.getAsJsonArray("categories")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("prices")) {
                if (p.getAsJsonObject().get("id").getAsInt() == id) {
                    return new JsonObject[]{e.getAsJsonObject(), p.getAsJsonObject()};
                }
            }
        }
        throw new ApiException(BUSINESS, "订阅项目不存在");
    }

    /** The operator's step: the order is paid, and each option becomes (or extends) a subscription. */
    void confirmSubjectOrder(String outTradeNo) {
        for (JsonObject order : s.kind("subjectOrders")) {
            if (order.get("outTradeNo").getAsString().equals(outTradeNo) && order.get("orderStatus").getAsInt() == 0) {
                order.addProperty("orderStatus", 1);
                order.addProperty("orderStatusName", "已付款");
                User u = s.users.get(order.get("userId").getAsLong());
                for (JsonElement id : order.getAsJsonArray("priceIds")) {
                    JsonObject[] found = price(id.getAsInt());
                    subscribe(u, found[0], found[1].get("days").getAsInt());
                }
                return;
            }
        }
        throw new IllegalArgumentException("no unpaid order " + outTradeNo);
    }

    private void subscribe(User u, JsonObject category, int days) {
        long now = System.currentTimeMillis();
        JsonObject sub = null;
        for (JsonObject o : s.owned("subscriptions", u)) {
            if (o.get("categoryId").equals(category.get("id"))) {
                sub = o;
            }
        }
        if (sub == null) {
            sub = new JsonObject();
            sub.addProperty("categoryId", category.get("id").getAsInt());
            sub.addProperty("name", category.get("name").getAsString());
            sub.addProperty("isForever", false);
            s.add("subscriptions", u, sub);
            sub.addProperty("startTime", now);
            sub.addProperty("endTime", now);
        }
        if (days == 0) {
            sub.addProperty("isForever", true);
            sub.remove("endTime");
        } else if (!sub.get("isForever").getAsBoolean()) {
            sub.addProperty("endTime", Math.max(now, sub.get("endTime").getAsLong()) + days * DAY);
        }
    }

    /** USER_SHOP_GET_ORDER {usertoken, id} -> {orderInfo}: an unpaid VIP order as an Alipay-style order string. */
    private JsonObject createVipOrder(Req r) {
        User u = r.user();
        long id = r.id("id");
        JsonObject option = null;
        for (JsonElement e : s.seed.getAsJsonArray("vipOptions")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                option = e.getAsJsonObject();
            }
        }
        if (option == null) {
            throw new ApiException(BUSINESS, "会员选项不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("outTradeNo", outTradeNo());
        order.addProperty("optionId", id);
        order.addProperty("title", option.get("title").getAsString());
        order.addProperty("totalFee", option.get("price").getAsBigDecimal().setScale(2));
        order.addProperty("days", option.get("days").getAsInt());
        order.addProperty("orderStatus", 0);
        s.add("vipOrders", u, order);

        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", order.get("outTradeNo").getAsString());
        biz.addProperty("total_amount", order.get("totalFee").getAsString());
        biz.addProperty("subject", "CSAVS会员（" + option.get("title").getAsString() + "）");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", "2021000000000000");
        params.put("biz_content", biz.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("version", "1.0");
        StringBuilder unsigned = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            unsigned.append(unsigned.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            encoded.append(encoded.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        // No merchant key exists here: the "sign" is a SHA-256 digest of the parameters, not an RSA signature.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(unsigned.toString().getBytes(StandardCharsets.UTF_8));
            encoded.append("&sign=").append(URLEncoder.encode(Base64.getEncoder().encodeToString(digest), StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderInfo", encoded.toString());
        return o;
    }

    /**
     * USER_SHOP_SAVE_ORDER {usertoken, outTradeNo, tradeNo}: the app reports a payment. Billing is not
     * rebuilt here, so no trade is ever known to be paid: the order stays unpaid and the account's
     * VIP level is unchanged (a VIP account comes only from a test's own setup).
     */
    private JsonObject payVipOrder(Req r) {
        User u = r.user();
        String outTradeNo = r.required("outTradeNo");
        r.required("tradeNo");
        for (JsonObject order : s.owned("vipOrders", u)) {
            if (order.get("outTradeNo").getAsString().equals(outTradeNo)) {
                throw new ApiException(BUSINESS, "未查询到该订单的支付结果");
            }
        }
        throw new ApiException(BUSINESS, "订单不存在");
    }
}
