/*
 * Builds the full request URLs the app uses, once, when the class initializes; each field joins a
 * host base with a fixed path. Most fields are built on BASE_URL, and a smaller group is built on
 * V4_BASE_URL, which adds a "/v4" segment. Both bases follow the "csavs.api.base" system property,
 * so it must be set before this class is first touched. The fields are plain public static, not
 * final, so reassigning BASE_URL later leaves every URL already built unchanged.
 */
package com.zennorio.csavs.constant;

public class ApiConstant {
    /**
     * This value has no trailing slash, because each path below starts with "/". Adding a slash
     * here would produce "//" in every URL. The system property "csavs.api.base" (read once, at
     * class init) points this and V4_BASE_URL at another host, e.g. the replacement server.
     */
    public static String BASE_URL = System.getProperty("csavs.api.base", "https://v4.appserver.example");

    public static String HOME_INDEX = BASE_URL + "/home/index";

    public static String CATEGORY_LIST = BASE_URL + "/category/list";
    public static String NEWS_LIST = BASE_URL + "/news/list";
    public static String NEWS_DETAIL = BASE_URL + "/news/detail";
    public static String VIDEO_LIST = BASE_URL + "/video/list";
    public static String VIDEO_LIST_NEW = BASE_URL + "/video/list_new";
    public static String VIDEO_DETAIL = BASE_URL + "/video/detail";
    public static String VIDEO_DETAIL_NEW = BASE_URL + "/video/detail_new";



    public static String SPECIALIST_LIST = BASE_URL + "/specialist/list";
    public static String SPECIALIST_DETAIL = BASE_URL + "/specialist/detail";
    public static String ACTIVITY_LIST = BASE_URL + "/activity/list";
    public static String ACTIVITY_DETAIL = BASE_URL + "/activity/detail";
    /**
     * All five of these info paths sit under "/user/", and several field names differ from their
     * path segment. For example, COOPERATION_AGENCY maps to "cooperative_organization", so search
     * by path rather than by field name.
     */
    public static String ABOUT_US = BASE_URL + "/user/about_csavs";
    public static String COOPERATION_AGENCY = BASE_URL + "/user/cooperative_organization";
    public static String TRAINING_BASE = BASE_URL + "/user/training_base";
    public static String CONTACT_US = BASE_URL + "/user/contact_us";
    public static String RENEWAL_INSTRUCTION = BASE_URL + "/user/renewal_instruction";

    /**
     * Several endpoints come in an original and a "New" or "_new" form with separate paths, such
     * as "/user/regist" and "/user/registNew". Each is its own string, so editing one leaves the
     * other untouched.
     */
    public static String USER_REGIST = BASE_URL + "/user/regist";
    public static String USER_REGIST_NEW = BASE_URL + "/user/registNew";
    public static String USER_LOGOUT = BASE_URL + "/user/logout";
    public static String USER_LOGIN = BASE_URL + "/user/login";
    public static String USER_FIND_PASSWORD = BASE_URL + "/user/find_password";
    public static String USER_UPDATE_PASSWORD = BASE_URL + "/user/update_password";
    public static String USER_UPDATE_HEADER_IMAGE = BASE_URL + "/user/update_header_image";
    public static String USER_FEEDBACK_SAVE = BASE_URL + "/user/feedback/save";
    public static String USER_GET = BASE_URL + "/user/get";
    public static String USER_UPDATE_USERNAME = BASE_URL + "/user/update_username";
    public static String USER_UPDATE_REALNAME = BASE_URL + "/user/update_realname";
    public static String USER_UPDATE_COMPANY = BASE_URL + "/user/update_company";
    public static String USER_UPDATE_MOBILE = BASE_URL + "/user/update_mobile";
    public static String USER_UPDATE_EMAIL = BASE_URL + "/user/update_email";
    public static String USER_UPDATE_ID_CARD = BASE_URL + "/user/update_id_card";
    public static String USER_UPDATE_INTRODUCE = BASE_URL + "/user/update_introduce";
    public static String USER_UPDATE_FROM_OTHER_TRAIN = BASE_URL + "/user/update_from_other_train";
    public static String USER_UPDATE_COURSE_TITLE = BASE_URL + "/user/update_course_title";
    public static String USER_UPDATE_FROM_MY_APP = BASE_URL + "/user/update_from_my_app";
    public static String USER_QUESTION_SAVE = BASE_URL + "/user/question/save";
    public static String USER_QUESTION_SAVE_NEW = BASE_URL + "/user/question/save_new";
    public static String USER_SHIPPING_ADDRESS_LIST = BASE_URL + "/user/shipping_address/list";
    public static String USER_SHIPPING_ADDRESS_REMOVE = BASE_URL + "/user/shipping_address/remove";
    public static String USER_SHIPPING_ADDRESS_SAVE = BASE_URL + "/user/shipping_address/save";
    public static String USER_SHIPPING_ADDRESS_UPDATE = BASE_URL + "/user/shipping_address/update";
    public static String USER_VIDEO_LIST = BASE_URL + "/user/video/list";
    public static String USER_COURSE_LIST = BASE_URL + "/user/course/list";
    public static String USER_POINT_LIST = BASE_URL + "/user/point/list";
    public static String USER_QUESTION_LIST = BASE_URL + "/user/question/list";
    public static String USER_SHOP_LIST = BASE_URL + "/user/shop/list";
    public static String USER_EXPERIENCE_LIST = BASE_URL + "/user/experience/list";
    public static String USER_EXPERIENCE_REMOVE = BASE_URL + "/user/experience/remove";
    public static String USER_EXPERIENCE_SAVE = BASE_URL + "/user/experience/save";
    public static String USER_EXPERIENCE_UPDATE = BASE_URL + "/user/experience/update";
    public static String USER_CUSTOMER_SERVICE_LIST = BASE_URL + "/user/customer_service/list";
    public static String USER_QUALIFICATION_LIST = BASE_URL + "/user/qualification/list";
    public static String USER_QUALIFICATION_SAVE = BASE_URL + "/user/qualification/save";
    public static String USER_QUALIFICATION_UPDATE = BASE_URL + "/user/qualification/update";
    /**
     * These three assistant-qualification-certificate fields resolve to "/user/licensed/..."
     * paths, not to a path shaped like the field name.
     */
    public static String USER_ASSISTANT_QUALIFICATION_CERTIFICATE_LIST = BASE_URL + "/user/licensed/list";
    public static String USER_ASSISTANT_QUALIFICATION_CERTIFICATE_SAVE = BASE_URL + "/user/licensed/save";
    public static String USER_ASSISTANT_QUALIFICATION_CERTIFICATE_UPDATE = BASE_URL + "/user/licensed/update";




    public static String SHOPPING_LIST_USABLE = BASE_URL + "/shopping/list_usable";
    public static String SHOPPING_LIST = BASE_URL + "/shopping/list";
    public static String SHOPPING_RULE = BASE_URL + "/shopping/rule";
    public static String SHOPPING_ORDER = BASE_URL + "/shopping/order";
    /**
     * This field, COURSE_HTML_DETAIL and JOIN_VIP_HTML point at .html pages on the same base host,
     * unlike the extension-less paths used elsewhere.
     */
    public static String SHOPPING_HTML_DETAIL = BASE_URL + "/point_shop_detail.html";

    public static String COURSE_LIST = BASE_URL + "/course/list";
    public static String COURSE_LIST_NEW = BASE_URL + "/course/list_new";
    public static String COURSE_CHILDREN = BASE_URL + "/course/children";
    public static String COURSE_GET_ORDER = BASE_URL + "/course/get_order";
    public static String COURSE_SAVE_ORDER = BASE_URL + "/course/save_order";
    public static String COURSE_HTML_DETAIL = BASE_URL + "/course_detail.html";

    public static String COMMON_GET_RANDOM_CODE = BASE_URL + "/common/get_random_code";
    public static String COMMON_GET_RANDOM_CODE_GLOBAL = BASE_URL + "/common/get_random_code_global";
    public static String COMMON_UPLOAD_IMAGE = BASE_URL + "/common/upload_image";
    public static String COMMON_PROVINCE_CITY_DISTRICT_LIST = BASE_URL + "/common/province_city_district/list";
    public static String COMMON_SEARCH = BASE_URL + "/common/search";
    public static String COMMON_COUNTRY_REGION_LIST = BASE_URL + "/common/countryRegion";

    /**
     * Despite its USER_ prefix, this path lives under "/video/", giving ".../video/viewDuration"
     * on the default base.
     */
    public static String USER_VIDEO_VIEW_DURATION = BASE_URL + "/video/viewDuration";
    public static String COMMON_SERVER_VERSION = BASE_URL + "/server/version";
    public static String VIDEO_PAY = BASE_URL + "/video/pay";
    public static String SHOPPING_PAY = BASE_URL + "/shopping/pay";
    public static String VIDEO_LIST_VIDEO_LEVEL = BASE_URL + "/video/list_video_level";

    public static String JOIN_VIP_HTML = BASE_URL + "/join_vip.html";

    public static String USER_SHOP_GET_ORDER = BASE_URL + "/user/shop/get_order";
    public static String USER_SHOP_SAVE_ORDER = BASE_URL + "/user/shop/save_order";
    public static String USER_SET_IS_ALREADY_SHOW_SH = BASE_URL + "/user/setIsAlreadyShowSh";
    public static String USER_SHENHE = BASE_URL + "/user/shenHe";
    public static String FQA_LIST = BASE_URL + "/problem/list";
    public static String QUESTION_TYPE_LIST = BASE_URL + "/customer_service/type";
    public static String QUESTION_SEARCH = BASE_URL + "/problem/list_search";
    public static String USER_CUSTOMER_SERVICE_SAVE = BASE_URL + "/user/customer_service/save";

    /**
     * This field and VIDEO_LIST_VIDEO_LEVEL both sit on BASE_URL but differ in path case:
     * "/video/List_Video_Level" versus "/video/list_video_level". LIST_VIDEO_LEVEL_V4 below reuses
     * this capitalized form.
     */
    public static String LIST_VIDEO_LEVEL = BASE_URL + "/video/List_Video_Level";

    public static String VIDEO_LATEST_LIST_NEW = BASE_URL + "/video/lastVideoList";

    public static String USER_DHM_LIST = BASE_URL + "/user/dhm/list";
    public static String USER_DHM_SAVE = BASE_URL + "/user/dhm/save";

    public static String V4_BASE_URL = System.getProperty("csavs.api.base") == null
            ? "https://v4.appserver.example/v4" : System.getProperty("csavs.api.base") + "/v4";

    /**
     * These use the same paths as LIST_VIDEO_LEVEL, VIDEO_LIST_NEW and VIDEO_DETAIL_NEW above, but
     * under V4_BASE_URL. For example, the default host gives ".../v4/video/list_new" here versus
     * ".../video/list_new" above.
     */
    public static String LIST_VIDEO_LEVEL_V4 = V4_BASE_URL + "/video/List_Video_Level";
    public static String VIDEO_LIST_NEW_V4 = V4_BASE_URL + "/video/list_new";
    public static String VIDEO_DETAIL_NEW_V4 = V4_BASE_URL + "/video/detail_new";

    /**
     * In this class, these order paths appear only under V4_BASE_URL, as ".../v4/order/index" and
     * ".../v4/order/list".
     */
    public static String CREATE_SUBJECT_VIP_ORDER_V4 = V4_BASE_URL + "/order/index";
    public static String LIST_MY_SUBJECT_VIP_ORDER_V4 = V4_BASE_URL + "/order/list";


    public static String VIDEO_CATEGORY_V4 = V4_BASE_URL + "/video/video_category";
    public static String LIST_MY_VIDEO_CATEGORY = V4_BASE_URL + "/video/my_video_category";
}
