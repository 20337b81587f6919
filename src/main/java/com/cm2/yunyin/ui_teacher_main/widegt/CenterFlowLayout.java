/*
 * Lays children out left to right, wrapping to a new row when the next child would exceed the
 * content width. Each row is centered horizontally, and each child is centered vertically in its
 * row. onMeasure and onLayout apply the same wrapping rule to the non-GONE children; onLayout
 * collects each row's children and hands them to layoutLine. The two spacing fields are added
 * between children in a row and between rows, and their setters request a new layout.
 */
package com.cm2.yunyin.ui_teacher_main.widegt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子View从左到右排列，放不下时换行，每行居中
 */
public class CenterFlowLayout extends ViewGroup {

    /**
     * Horizontal gap in pixels, added only between neighbouring children of one row and never at a
     * row's ends.
     */
    private int childSpacing = 0;
    private int rowSpacing = 0;

    public CenterFlowLayout(Context context) {
        super(context);
    }

    public CenterFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 同一行子View的间距 */
    public void setChildSpacing(int childSpacing) {
        this.childSpacing = childSpacing;
        requestLayout();
    }

    /** 行间距 */
    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under UNSPECIFIED no row can overflow, so all children go into a single row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this view's padding from the specs, so a child can be at most
            // as wide as the content area.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The first child of a row needs no leading spacing; e.g. children of width 40 and 50
            // with spacing 10 need 40 + 10 + 50 = 100.
            int needed = lineWidth == 0 ? cw : lineWidth + childSpacing + cw;
            // A child wider than the whole content width still gets a row to itself, because a row
            // is only broken when it already holds something.
            if (needed > maxLineWidth && lineWidth > 0) {
                // Row spacing is added before every row except the first, so n rows carry n - 1
                // gaps.
                totalHeight += (firstLine ? 0 : rowSpacing) + lineHeight;
                firstLine = false;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // Closes the last row. With no visible children lineWidth stays 0, and the height is only
        // the padding.
        if (lineWidth > 0) {
            totalHeight += (firstLine ? 0 : rowSpacing) + lineHeight;
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // EXACTLY keeps the given width; otherwise the widest row plus padding is used, capped by
        // the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width available for rows comes from the final bounds here, not from the measure
        // spec.
        int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int needed = lineWidth == 0 ? cw : lineWidth + childSpacing + cw;
            // The current row is placed before the child that overflowed it; that child then
            // starts the next row through the add below.
            if (needed > maxLineWidth && lineWidth > 0) {
                layoutLine(line, lineWidth, maxLineWidth, top, lineHeight);
                top += lineHeight + rowSpacing;
                line.clear();
                lineWidth = cw;
                lineHeight = child.getMeasuredHeight();
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            // Added after any flush, so the child lands in the row it starts or extends.
            line.add(child);
        }
        if (!line.isEmpty()) {
            layoutLine(line, lineWidth, maxLineWidth, top, lineHeight);
        }
    }

    private void layoutLine(List<View> line, int lineWidth, int maxLineWidth, int top, int lineHeight) {
        // Centers the row by halving the free space; e.g. content width 300 and row width 200
        // start at paddingLeft + 50. Math.max keeps a too-wide single child from starting left of
        // the padding.
        int left = getPaddingLeft() + Math.max(0, (maxLineWidth - lineWidth) / 2);
        for (View child : line) {
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Centers shorter children vertically within the height of the row's tallest child.
            int childTop = top + (lineHeight - ch) / 2;
            child.layout(left, childTop, left + cw, childTop + ch);
            left += cw + childSpacing;
        }
    }
}
