/*
 * Draws the theme's list divider as a grid: a line under every item, and a line to the right of
 * every item except those in the last column. getItemOffsets reserves matching gaps. onDraw works
 * out each child's 1-based column from its layout position and the span count given to the
 * constructor. Both methods therefore assume that items fill rows of exactly mSpanCount in
 * position order.
 */
package com.zennorio.csavs.decorator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};


    /**
     * Number of columns, used as a modulus. A value of zero would make onDraw and getItemOffsets
     * throw ArithmeticException.
     */
    private int mSpanCount;

    // get the Drawable from the android:listDivider of the current style theme.
    public GridDividerItemDecoration(Context context, int spanCount) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        this.mSpanCount = spanCount;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildLayoutPosition(child);
            // Turns the 0-based position into a 1-based column. With 3 spans, position 5 gives
            // (5+1)%3 = 0, which is remapped to column 3, the last one.
            position = (position + 1) % mSpanCount;
            if (position == 0) {
                position = mSpanCount;
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Coordinates add margins and the current translation so the lines move with animated
            // children.
            final int topP = child.getBottom() + layoutParams.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottomP = topP + mDivider.getIntrinsicHeight();
            final int leftP = child.getRight() + layoutParams.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int rightP = leftP + mDivider.getIntrinsicHeight();

            // draw horizontal  divider
            mDivider.setBounds(
                    child.getLeft(),
                    topP,
                    rightP,
                    bottomP);
            // The horizontal line runs from the child's left edge to rightP, so it also fills the
            // corner beneath the vertical line.
            mDivider.draw(c);
            // Only last-column items (position == mSpanCount) skip the vertical line, which
            // matches the missing right offset in getItemOffsets.
            if (position < mSpanCount) {
                // draw vertical divider
                mDivider.setBounds(leftP,
                        child.getTop(),
                        rightP,
                        bottomP);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // This is the same column test as in onDraw, without the remap: 0 means the last column.
        // For example, position 2 with 3 spans gives (2+1)%3 = 0.
        position = (position + 1) % mSpanCount;

        // Every item gets a bottom gap, and only items outside the last column also get a right
        // gap.
        if (position > 0) {
            //右 和 下 为 ItemView的边界
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }
}
