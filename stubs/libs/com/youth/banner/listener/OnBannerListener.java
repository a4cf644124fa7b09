package com.youth.banner.listener;

/**
 * Replacement of Banner 1.4.x's OnBannerListener (com.youth.banner:banner 1.x is not served; the
 * served 2.x has another API): a tap on a page.
 */
public interface OnBannerListener {

    /** position is the index of the tapped image in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
