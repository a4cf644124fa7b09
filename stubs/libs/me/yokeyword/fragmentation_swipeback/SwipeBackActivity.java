package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Replacement of Fragmentation's SwipeBackActivity (me.yokeyword:fragmentationx-swipeback is not
 * served): the app's BaseActivity extends it; there is no swipe-back gesture, it is a
 * {@link SupportActivity}.
 */
public class SwipeBackActivity extends SupportActivity {
}
