/*
 * Item decoration that reserves a gap after each item and can paint it. The gap goes below each
 * item for orientation 0 and to the right for any other value. The first constructor leaves the
 * gap transparent, the second fills it with a solid color, and the third draws a drawable sized
 * from its intrinsic dimension. getItemOffsets reserves the space and onDraw paints into that same
 * space.
 */
package com.cm2.yunyin.ui_musician.circlegroup.recordutils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目之间的分隔线
 * orientation 为分隔线的方向：0 横线(画在每个条目下方，用于纵向列表)，1 竖线(画在每个条目右侧，用于横向列表)
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Any orientation other than this value is treated as a vertical line.
     */
    private static final int HORIZONTAL_LINE = 0;

    private int mOrientation;
    private int mDividerSize; // 分隔线的粗细(px)
    private Paint mPaint; // 纯色分隔线
    private Drawable mDivider; // 图片分隔线

    /**
     * 透明的分隔(只留空隙)
     */
    public RecyclerViewDivider(int orientation, int dividerSize) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
    }

    /**
     * 纯色分隔线
     */
    public RecyclerViewDivider(int orientation, int dividerSize, int dividerColor) {
        this(orientation, dividerSize);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 图片分隔线，粗细取图片的固有宽/高
     */
    public RecyclerViewDivider(int orientation, Drawable divider) {
        mOrientation = orientation;
        mDivider = divider;
        // With a null drawable the size stays 0, so no gap is reserved and onDraw returns at once.
        if (divider != null) {
            mDividerSize = orientation == HORIZONTAL_LINE ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
            // getIntrinsicHeight or getIntrinsicWidth returns -1 for a drawable without a fixed
            // size, which becomes a 1px line. A 2px-high drawable with orientation 0 gives a 2px
            // gap below each item.
            if (mDividerSize < 0) {
                mDividerSize = 1;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == HORIZONTAL_LINE) {
            // Applied to every item, including the last one.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Gap-only mode: the space is reserved but nothing is drawn.
        if (mPaint == null && mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left;
            int top;
            int right;
            int bottom;
            if (mOrientation == HORIZONTAL_LINE) {
                left = child.getLeft();
                right = child.getRight();
                // Starts after the bottom margin, so the line fills exactly the offset reserved
                // below the item.
                top = child.getBottom() + lp.bottomMargin;
                bottom = top + mDividerSize;
            } else {
                top = child.getTop();
                bottom = child.getBottom();
                left = child.getRight() + lp.rightMargin;
                right = left + mDividerSize;
            }
            // A drawable takes precedence; the paint is used only when no drawable was given.
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            } else {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
