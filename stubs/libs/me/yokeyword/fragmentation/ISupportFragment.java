package me.yokeyword.fragmentation;

import android.os.Bundle;

/**
 * Replacement of Fragmentation's ISupportFragment (me.yokeyword:fragmentationx is not served): the
 * type that {@link SupportFragment#start} and {@link SupportActivity#loadRootFragment} take, with the
 * callbacks the app overrides. Only {@link SupportFragment} implements it.
 */
public interface ISupportFragment {

    /** The result code a fragment started for a result hands back unless it sets another. */
    int RESULT_CANCELED = 0;

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    void onLazyInitView(Bundle savedInstanceState);

    void onEnterAnimationEnd(Bundle savedInstanceState);

    boolean onBackPressedSupport();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
