/*
 * Draws the theme's list divider drawable between the items of a linear RecyclerView: below each
 * item in a vertical list, or to the right of each item in a horizontal one. The constructor reads
 * the drawable and stores a checked orientation. The RecyclerView then calls getItemOffsets to
 * reserve a gap beside each child and onDraw to paint the divider into that gap. Both callbacks
 * branch on the same stored orientation, so they stay consistent.
 */
package com.zennorio.csavs.decorator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
 
    /**
     * This is a single-attribute array, so the divider is read from index 0 of the TypedArray.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    private Drawable mDivider;
    private  int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        //这个东西就是系统自带的分隔符
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The drawable is taken out before recycling, because the TypedArray must not be read
        // after recycle().
        a.recycle();
        // Validation goes through setOrientation, so the constructor and later calls reject the
        // same values with IllegalArgumentException.
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //画横线
    public void drawVertical(Canvas c, RecyclerView parent) {
        // The line spans the parent's width minus its horizontal padding, so it stays inside the
        // padded content area.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount ; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's bottom margin, and adding translationY
            // keeps it attached to a child that an animation is moving. For example, bottom 200,
            // margin 4 and translation 10 give a top of 214.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            // The thickness is the drawable's intrinsic height, which matches the bottom gap
            // reserved in getItemOffsets.
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    //画竖线
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // The vertical line spans the parent's height minus its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount ; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // This mirrors drawVertical on the x axis: the line starts past the right margin and
            // follows the child's current translationX.
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // Vertical lists reserve space only below each item, equal to the divider's intrinsic
            // height, so the line drawn in onDraw falls in this gap instead of over the next item.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            // Horizontal lists reserve the intrinsic width on the right side instead.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
