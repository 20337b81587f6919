/*
 * Item decoration for a grid that spaces columns by horizontalSpace and rows by verticalSpace and
 * paints the gaps. getItemOffsets splits each column gap between the two neighbouring items so
 * every item loses the same width, and it gives every row except the first a top gap. onDraw
 * recomputes those offsets for each visible child and fills the matching strips with paint.
 */
package com.cm2.yunyin.ui_musician.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分隔：列与列之间留 horizontalSpace，行与行之间留 verticalSpace，空隙涂成指定颜色
 */
public class WDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpace; // 列间距(px)
    private int verticalSpace; // 行间距(px)
    private Paint paint;

    /**
     * @param horizontalSpace 列间距(px)
     * @param verticalSpace   行间距(px)
     * @param color           间隙的颜色，如 "#FFFFFF"
     */
    public WDividerItemDecoration(int horizontalSpace, int verticalSpace, String color) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(color));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Any layout manager other than a grid counts as one column; then column is 0 and both side
     * offsets come out 0.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The column is taken as position modulo the span count, which matches the grid when every
        // item takes one span.
        int column = position % spanCount;
        // 每列分到相同的宽度：左边 column * space / spanCount，右边 space - (column + 1) * space / spanCount
        outRect.left = column * horizontalSpace / spanCount;
        // With 3 columns and a space of 30, the left/right offsets are 0/20 for column 0, 10/10
        // for column 1 and 20/0 for column 2. Each item loses 20 px, and each gap between two
        // columns adds up to 30.
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // Items in the first row, those with a position below spanCount, get no top gap.
        outRect.top = position >= spanCount ? verticalSpace : 0;
        outRect.bottom = 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // The offsets are recomputed here because the decoration keeps no per-item state.
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            if (offsets.left > 0) {
                c.drawRect(left - offsets.left, top, left, bottom, paint);
            }
            if (offsets.right > 0) {
                c.drawRect(right, top, right + offsets.right, bottom, paint);
            }
            if (offsets.top > 0) {
                // The top strip also spans both side offsets, so the corners where row gaps and
                // column gaps meet are filled.
                c.drawRect(left - offsets.left, top - offsets.top, right + offsets.right, top, paint);
            }
        }
    }
}
