/*
 * Registers the account routes on the shared ApiServer: register() maps each path to a handler
 * that reads the request through Req, changes the in-memory User or adds a record with s.add, and
 * answers with s.userJson(u) or with null data. Failures throw ApiException, whose status and
 * message the server puts into the answer envelope. An SMS code is not delivered anywhere:
 * sendCode prints it to standard output and keeps it in s.smsCodes. checkCode removes a code once
 * it matches, so each code can be used for only one register or password reset. Records are plain
 * JsonObjects stored by kind and owner, and s.owned and s.page list them newest first.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.BiConsumer;

import static stubserver.ApiServer.ApiException;
import static stubserver.ApiServer.BUSINESS;
import static stubserver.ApiServer.Req;

/**
 * Accounts (SMS codes, register, login, log out, find and change password), the profile fields,
 * the audit, uploads, and the account's own records: qualifications, vet certificates
 * (licensed), experiences, questions to specialists and enquiries.
 */
final class AccountApi {
    private final ApiServer s;

    AccountApi(ApiServer s) {
        this.s = s;
    }

    void register() {
        s.post("/common/get_random_code", this::sendCode);
        s.post("/common/get_random_code_global", this::sendCode);
        s.post("/user/regist", r -> regist(r, false));
        s.post("/user/registNew", r -> regist(r, true));
        s.post("/user/login", this::login);
        s.post("/user/get", r -> s.userJson(r.user()));
        s.post("/user/logout", r -> {
            r.user().usertoken = null;
            return null;
        });
        s.post("/user/find_password", this::findPassword);
        s.post("/user/update_password", this::updatePassword);
        s.post("/user/update_header_image", r -> {
            User u = r.user();
            u.headerImageUrl = s.store(r.upload("file"));
            return s.userJson(u);
        });
        s.post("/common/upload_image", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("imgUrl", s.store(r.upload("file")));
            return o;
        });
        s.post("/user/setIsAlreadyShowSh", r -> {
            User u = r.user();
            u.alreadyShowSh = true;
            return s.userJson(u);
        });
        s.post("/user/shenHe", this::submitForReview);

        field("/user/update_username", "username", (u, v) -> u.username = v);
        field("/user/update_realname", "realname", (u, v) -> u.realname = v);
        field("/user/update_company", "company", (u, v) -> u.company = v);
        field("/user/update_email", "email", (u, v) -> u.email = v);
        field("/user/update_introduce", "introduce", (u, v) -> u.introduce = v);
        field("/user/update_from_my_app", "fromMyApp", (u, v) -> u.fromMyApp = v);
        s.post("/user/update_mobile", r -> {
            User u = r.user();
            String mobile = r.required("mobile");
            User other = s.user(mobile);
            if (other != null && other != u) {
                throw new ApiException(BUSINESS, "该手机号码已被使用");
            }
            u.mobile = mobile;
            return s.userJson(u);
        });
        s.post("/user/update_id_card", r -> {
            User u = r.user();
            u.idCardNo = r.required("idCardNo");
            u.idCardImgList = r.strList("idCardImgList");
            return s.userJson(u);
        });
        s.post("/user/update_from_other_train", r -> {
            User u = r.user();
            u.otherTrain = r.bool("isOtherTrain");
            u.fromOtherTrain = u.otherTrain ? r.required("fromOtherTrain") : null;
            return s.userJson(u);
        });

        s.post("/user/qualification/list", r -> s.page(s.owned("qualifications", r.user()), r,
                o -> s.pick(o, "title", "body", "bodyUrl")));
        s.post("/user/qualification/save", r -> {
            User u = r.user();
            JsonObject o = new JsonObject();
            o.addProperty("title", r.required("title"));
            o.addProperty("body", r.required("body"));
            o.add("imgList", ApiServer.strings(r.strList("imgList")));
            withPage("qualifications", s.add("qualifications", u, o));
            return null;
        });
        s.post("/user/licensed/list", r -> s.page(s.owned("licensed", r.user()), r,
                o -> s.pick(o, "title", "body", "bodyUrl")));
        s.post("/user/licensed/save", r -> {
            User u = r.user();
            List<String> images = r.strList("imgList");
            JsonObject o = new JsonObject();
            o.addProperty("title", r.required("title"));
            o.addProperty("body", String.format("共%d张图片", images.size()));
            o.add("imgList", ApiServer.strings(images));
            withPage("licensed", s.add("licensed", u, o));
            return s.userJson(u);
        });

        s.post("/user/experience/list", r -> s.page(s.owned("experiences", r.user()), r,
                o -> s.pick(o, "id", "title", "body", "imgList")));
        s.post("/user/experience/save", r -> {
            User u = r.user();
            s.add("experiences", u, experience(r, new JsonObject()));
            return null;
        });
        s.post("/user/experience/update", r -> {
            experience(r, ownExperience(r));
            return null;
        });
        s.post("/user/experience/remove", r -> {
            s.kind("experiences").remove(ownExperience(r));
            return null;
        });

        s.post("/user/question/save_new", r -> {
            User u = r.user();
            JsonObject specialist = s.find("specialists", r.id("specialistId"), "专家不存在");
            JsonObject o = new JsonObject();
            o.addProperty("specialistId", specialist.get("id").getAsLong());
            o.addProperty("specialistName", specialist.get("realname").getAsString());
            o.addProperty("title", r.required("title"));
            o.addProperty("body", r.required("body"));
            o.add("imgList", ApiServer.strings(r.strList("imgList")));
            o.addProperty("answerStatusName", "未回答");
            s.add("questions", u, o);
            return null;
        });
        s.post("/user/customer_service/save", r -> {
            User u = r.user();
            JsonObject o = new JsonObject();
            o.addProperty("type", r.str("type"));
            o.addProperty("title", r.required("title"));
            o.addProperty("body", r.required("body"));
            o.add("imgList", ApiServer.strings(r.strList("imgList")));
            o.addProperty("answerStatusName", "未回复");
            s.add("enquiries", u, o);
            return null;
        });
    }

    /** COMMON_GET_RANDOM_CODE(_GLOBAL) {mobile, type: 1 注册 / 2 找回密码, shortCountryCode}. */
    private JsonObject sendCode(Req r) {
        String mobile = r.required("mobile");
        int type = r.integer("type", 1);
        if (type == 1 && s.user(mobile) != null) {
            throw new ApiException(BUSINESS, "该手机号码已注册");
        }
        if (type == 2 && s.user(mobile) == null) {
            throw new ApiException(BUSINESS, "该手机号码尚未注册");
        }
        String code = s.newCode();
        s.smsCodes.put(mobile, code);
        String country = r.str("shortCountryCode");
        System.out.println("[短信] " + (country == null ? "" : country + " ") + mobile + " 验证码：" + code
                + (type == 2 ? "（找回密码）" : "（注册）"));
        r.message = "验证码已发送";
        return null;
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(s.smsCodes.get(mobile))) {
            throw new ApiException(BUSINESS, "验证码错误");
        }
        s.smsCodes.remove(mobile);
    }

    /** USER_REGIST {mobile, password, randomCode}; USER_REGIST_NEW adds realname, idCardNo, email, company. */
    private JsonObject regist(Req r, boolean full) {
        String mobile = r.required("mobile");
        String password = r.required("password");
        if (s.user(mobile) != null) {
            throw new ApiException(BUSINESS, "该手机号码已注册");
        }
        checkCode(mobile, r.required("randomCode"));
        User u = s.newUser(mobile, password);
        if (full) {
            u.realname = r.str("realname");
            u.idCardNo = r.str("idCardNo");
            u.email = r.str("email");
            u.company = r.str("company");
        }
        u.usertoken = s.newToken();
        r.message = "注册成功";
        return s.userJson(u);
    }

    /** USER_LOGIN {username: mobile, password, type, terminalNo, terminalName}. */
    private JsonObject login(Req r) {
        User u = s.user(r.required("username"));
        if (u == null || !u.password.equals(r.required("password"))) {
            throw new ApiException(BUSINESS, "手机号码或密码错误");
        }
        u.usertoken = s.newToken();
        return s.userJson(u);
    }

    /** USER_FIND_PASSWORD {mobile, password, randomCode}. */
    private JsonObject findPassword(Req r) {
        String mobile = r.required("mobile");
        String password = r.required("password");
        User u = s.user(mobile);
        if (u == null) {
            throw new ApiException(BUSINESS, "该手机号码尚未注册");
        }
        checkCode(mobile, r.required("randomCode"));
        u.password = password;
        r.message = "密码已重置";
        return null;
    }

    /** USER_UPDATE_PASSWORD {usertoken, oldPassword, newPassword}. */
    private JsonObject updatePassword(Req r) {
        User u = r.user();
        if (!u.password.equals(r.required("oldPassword"))) {
            throw new ApiException(BUSINESS, "原密码错误");
        }
        u.password = r.required("newPassword");
        return s.userJson(u);
    }

    /** USER_SHENHE {usertoken}: from 未审核 or 审核未通过 to 处理中, when the profile is complete. */
    private JsonObject submitForReview(Req r) {
        User u = r.user();
        if (u.status != 0 && u.status != -1) {
            throw new ApiException(BUSINESS, u.status == 2 ? "资料正在审核中" : "资料已审核通过");
        }
        if (empty(u.mobile)) {
            throw new ApiException(BUSINESS, "请完善手机号码");
        } else if (empty(u.realname)) {
            throw new ApiException(BUSINESS, "请完善真实姓名");
        } else if (empty(u.idCardNo)) {
            throw new ApiException(BUSINESS, "请完善身份证号码");
        } else if (empty(u.email)) {
            throw new ApiException(BUSINESS, "请完善电子邮箱");
        } else if (s.owned("licensed", u).isEmpty()) {
            throw new ApiException(BUSINESS, "请完善执业兽医师/助理资格证书");
        }
        u.status = 2;
        r.message = "已提交审核";
        return s.userJson(u);
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    /** A profile form that sets one text field {usertoken, key} and answers the account. */
    private void field(String path, String key, BiConsumer<User, String> setter) {
        s.post(path, r -> {
            User u = r.user();
            setter.accept(u, r.required(key));
            return s.userJson(u);
        });
    }

    private void withPage(String kind, JsonObject o) {
        o.addProperty("bodyUrl", "/pages/" + kind + "/" + o.get("id").getAsLong() + ".html");
    }

    /** USER_EXPERIENCE_SAVE/UPDATE {id, usertoken, type, title, body, imgList}. */
    private JsonObject experience(Req r, JsonObject o) {
        o.addProperty("type", r.integer("type", 1));
        o.addProperty("title", r.required("title"));
        o.addProperty("body", r.required("body"));
        JsonArray images = ApiServer.strings(r.strList("imgList"));
        o.add("imgList", images);
        return o;
    }

    private JsonObject ownExperience(Req r) {
        User u = r.user();
        long id = r.id("id");
        for (JsonObject o : s.owned("experiences", u)) {
            if (o.get("id").getAsLong() == id) {
                return o;
            }
        }
        throw new ApiException(BUSINESS, "心得不存在");
    }
}
