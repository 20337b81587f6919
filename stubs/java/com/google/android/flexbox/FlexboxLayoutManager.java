/* Stand-in for Flexbox (com.google.android.flexbox, not served by Maven Central): a RecyclerView
 * layout manager that puts the items one after another in a row, each as wide as its content,
 * and wraps to a new row when the next item does not fit (flex-wrap, left aligned).
 * It is built on the RecyclerView stand-in's grid: the row is cut into many narrow cells and each
 * item takes as many cells as its own width needs; when the RecyclerView's width is not known yet
 * (first pass) each item gets a row, and a new layout pass is asked for once the width is known. */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Extends GridLayoutManager here; Flexbox's own FlexboxLayoutManager extends
 * RecyclerView.LayoutManager and has no span size lookup.
 */
public class FlexboxLayoutManager extends GridLayoutManager {

    private static final int CELLS = 1000;

    private RecyclerView watched;
    /** the RecyclerView width the item widths were last worked out for */
    private int laidOutWidth = -1;

    public FlexboxLayoutManager(Context context) {
        super(context, CELLS);
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return cellsFor(position);
            }
        });
    }

    /** 换行由条目自身宽度决定，外部的 SpanSizeLookup 不用 */
    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
    }

    private int cellsFor(int position) {
        View item = findViewByPosition(position);
        if (item == null || !(item.getParent() instanceof RecyclerView)) {
            return CELLS;
        }
        RecyclerView parent = (RecyclerView) item.getParent();
        watch(parent);
        laidOutWidth = parent.getWidth();
        int available = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (available <= 0) {
            return CELLS;
        }
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        int heightSpec = lp != null && lp.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthSpec = lp != null && lp.width >= 0
                ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        item.measure(widthSpec, heightSpec);
        int width = item.getMeasuredWidth();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            width += ((ViewGroup.MarginLayoutParams) lp).leftMargin + ((ViewGroup.MarginLayoutParams) lp).rightMargin;
        }
        int cells = (int) Math.ceil(width * (double) CELLS / available);
        return Math.max(1, Math.min(CELLS, cells));
    }

    /** 宽度变了（包括第一次知道宽度）就重新排一次 */
    private void watch(final RecyclerView parent) {
        if (watched == parent) {
            return;
        }
        watched = parent;
        parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (watched == parent && right - left != laidOutWidth) {
                    laidOutWidth = right - left;
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            parent.requestLayout();
                        }
                    });
                }
            }
        });
    }
}
