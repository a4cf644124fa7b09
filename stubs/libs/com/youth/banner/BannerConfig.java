package com.youth.banner;

/**
 * Replacement of Banner 1.4.x's BannerConfig (com.youth.banner:banner 1.x is not served; the served
 * 2.x has another API): the style the app sets.
 */
public class BannerConfig {

    /** Dots and the current page's title in a bar inside the bottom of the banner. */
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    private BannerConfig() {
    }
}
