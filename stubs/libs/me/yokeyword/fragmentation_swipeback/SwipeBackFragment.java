package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Replacement of Fragmentation's SwipeBackFragment (me.yokeyword:fragmentationx-swipeback is not
 * served): a {@link SupportFragment} without the swipe-back gesture.
 */
public class SwipeBackFragment extends SupportFragment {

    /** Returns {@code view} as it is (no swipe-back layer is wrapped around it). */
    public View attachToSwipeBack(View view) {
        return view;
    }
}
