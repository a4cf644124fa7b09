/*
 * Shared activity base that gains swipe-back support from SwipeBackActivity and adds no behavior
 * of its own.
 */
package org.tormevex.framework;

import android.os.Bundle;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

public class BaseActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
