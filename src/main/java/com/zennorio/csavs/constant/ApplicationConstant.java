/*
 * Holds mutable static int counts, one per list kind, which other code reads directly.
 */
package com.zennorio.csavs.constant;

public class ApplicationConstant {
    public static int LIST_VIEW_PAGE_SIZE_VIDEO = 10;
    public static int LIST_VIEW_PAGE_SIZE_NEWS = 10;
    public static int LIST_VIEW_PAGE_SIZE_SPECIALIST = 10;
    public static int LIST_VIEW_PAGE_SIZE_ACTIVITY = 10;
    public static int LIST_VIEW_PAGE_SIZE_COURSE = 10;
    /**
     * Every count here is 10 except this one at 30 and the two point-shop counts just below at 20.
     */
    public static int LIST_VIEW_PAGE_SIZE_POINT = 30;
    public static int LIST_VIEW_PAGE_SIZE_POINT_SHOP = 20;
    public static int LIST_VIEW_PAGE_SIZE_POINT_SHOP_ORDER = 20;
    public static int LIST_VIEW_PAGE_SIZE_QUESTION = 10;
    public static int LIST_VIEW_PAGE_SIZE_CUSTOMER_SERVICE = 10;
    public static int LIST_VIEW_PAGE_SIZE_EXPERIENCE = 10;
    public static int LIST_VIEW_PAGE_SIZE_QUALIFICATION = 10;
    public static int LIST_VIEW_PAGE_SIZE_ASSISTANT_QUALIFICATION_CERTIFICATE = 10;
}
