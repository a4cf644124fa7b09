/*
 * Sorts each click into single or double by its gap from the previous click, then calls the
 * matching abstract handler.
 */
package com.zennorio.csavs.framework;

import android.view.View;

/**
 * example: <pre>myView.setOnClickListener(new DoubleClickListener() ... @Override public void onDoubleClick(View view) {...}});</pre>
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long threshold = 1000;
    /**
     * Static, so all instances share this timestamp.
     */
    private static long lastClickTime;

    protected abstract void onSingleClick(View view);

    protected abstract void onDoubleClick(View view);

    @Override
    public void onClick(View view) {
        long clickTime = System.currentTimeMillis();

        // A gap of 1000 ms or less counts as a double: last 4000, now 4800 gives 800, so
        // onDoubleClick runs.
        if (clickTime - lastClickTime <= threshold) {
            onDoubleClick(view);
        } else {
            onSingleClick(view);
        }

        lastClickTime = clickTime;
    }
}
