/*
 * Lays out one view per adapter item in a single row and lets the user drag that row sideways.
 * Both setAdapter and the data observer lead to rebuild, which recreates every child and requests
 * layout. onLayout then places the children left to right, shifted by mScrollX, and records their
 * total width in mContentWidth. Touches go through a GestureDetector: scroll distances move
 * mScrollX through scrollContentBy, which clamps against mContentWidth and lays out again, while
 * single taps are hit-tested against the children and reported through performItemClick.
 */
package com.cm2.yunyin.ui_musician.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：按适配器创建全部条目横向排开，可左右拖动，点击条目回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Horizontal scroll offset in pixels, from 0 up to content width minus inner width. It is
     * applied by shifting child positions in onLayout, not through View.scrollTo.
     */
    private int mScrollX = 0;
    /**
     * Sum of measured child widths, refreshed on every onLayout. scrollContentBy relies on it, so
     * it reads 0 until the first layout has run.
     */
    private int mContentWidth = 0;
    private final GestureDetector mGesture;

    /**
     * Any adapter change, or an invalidation, throws away all children and builds them again from
     * scratch.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is required, or GestureDetector ignores the rest of the
                // gesture and neither onScroll nor onSingleTapUp fires.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x. Dragging the finger left gives
                // a positive value and raises mScrollX, which moves the content left.
                scrollContentBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index doubles as adapter position because rebuild adds exactly one child
                // per item, in adapter order. Child left and right already include the scroll
                // shift, so the tap's x can be compared directly.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter always starts scrolled back to its first item.
        mScrollX = 0;
        rebuild();
    }

    private void rebuild() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // convertView is always null, so every item gets a fresh view and nothing is
                // recycled.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without their own params default to their natural width and the full
                    // height of this view.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * This view has no selection model: getSelectedView always returns null and setSelection
     * ignores its argument.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children get an unbounded width so each keeps its natural width. Their height is capped
        // by the inner height unless the parent set no height limit.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // With an exact height the spec wins. Otherwise the height is the tallest child plus
        // vertical padding, cut down to the spec size under AT_MOST.
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : maxChildHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        // Width ignores the children and follows the parent's spec, so the content can be wider
        // than the view.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Starting x at the left padding minus the offset is what makes the row scroll. For
        // example, padding 10 and mScrollX 120 put the first child at x = -110.
        int x = getPaddingLeft() - mScrollX;
        int childTop = getPaddingTop();
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, childTop, x + w, childTop + child.getMeasuredHeight());
            x += w;
            mContentWidth += w;
        }
    }

    private void scrollContentBy(int dx) {
        // Example: content 900, width 400, no padding gives maxScroll 500. With mScrollX 480 and
        // dx 50 the result clamps to 500. Content narrower than the view gives 0, so no scrolling
        // happens.
        int maxScroll = Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        int newScroll = Math.max(0, Math.min(maxScroll, mScrollX + dx));
        if (newScroll != mScrollX) {
            mScrollX = newScroll;
            // Scrolling is done by layout, so a new layout pass is needed to move the children.
            requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        // Down and up pass through to the children so their own taps keep working. The first move
        // is stolen, which sends the rest of the drag to onTouchEvent.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from taking the gesture once this view handles it.
        if (getParent() != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mGesture.onTouchEvent(event);
    }
}
