/*
 * Grid that sizes itself to show all its rows and lets a long press on an item start a drag;
 * lifting the finger over another item asks the adapter to swap the two. A touch down schedules
 * mLongPressRunnable, moving past the touch slop before it fires cancels it, and once it runs
 * mDragPosition marks the active drag. From then on onInterceptTouchEvent claims the gesture and
 * onTouchEvent handles the release, while endDrag restores the dimmed view and clears the drag
 * state. Dragging only works with a GridViewAdapter, whose isDragEnable and swapItems decide which
 * positions can move and how.
 */
package com.cm2.yunyin.ui_user.main.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可拖动排序的GridView：长按一项后拖到另一项的位置松开，两者交换顺序
 */
public class DragGridView extends GridView {

    /** 按下的位置 */
    private int mDownPosition = AdapterView.INVALID_POSITION;
    /** 正在拖动的位置 */
    private int mDragPosition = AdapterView.INVALID_POSITION;
    private View mDragView;
    private float mDownX, mDownY;
    private final int mTouchSlop;

    /**
     * Runs on the UI thread after the long-press timeout; the adapter has the final say, so the
     * trailing add cell never starts a drag.
     */
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            ListAdapter adapter = getAdapter();
            if (adapter instanceof GridViewAdapter && ((GridViewAdapter) adapter).isDragEnable(mDownPosition)) {
                mDragPosition = mDownPosition;
                // getChildAt takes an index among visible children, hence the offset; for example
                // position 7 with first visible 4 is child 3.
                mDragView = getChildAt(mDragPosition - getFirstVisiblePosition());
                if (mDragView != null) {
                    mDragView.setAlpha(0.5f);
                }
                // Stops a scrolling parent from taking over the gesture once the drag has begun.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
    };

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按全部条目展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits within the 30-bit size part of a MeasureSpec, so AT_MOST
        // with it lets the grid report the full height of all its rows instead of scrolling.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // INVALID_POSITION when the touch falls between items, in which case no long press
                // is scheduled.
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                if (mDownPosition != AdapterView.INVALID_POSITION) {
                    postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement cancels the pending long press only before a drag starts; once
                // dragging, moves must not reset anything.
                if (mDragPosition == AdapterView.INVALID_POSITION
                        && (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
                    removeCallbacks(mLongPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressRunnable);
                break;
        }
        // 拖动开始后由本控件处理后续事件
        return mDragPosition != AdapterView.INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition != AdapterView.INVALID_POSITION) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    // The drop target is taken from the release point; landing on the add cell, on
                    // empty space or on the same item leaves the order unchanged.
                    int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                    ListAdapter adapter = getAdapter();
                    if (target != AdapterView.INVALID_POSITION && target != mDragPosition
                            && adapter instanceof GridViewAdapter && ((GridViewAdapter) adapter).isDragEnable(target)) {
                        ((GridViewAdapter) adapter).swapItems(mDragPosition, target);
                    }
                    endDrag();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    break;
            }
            // Consumes every event during a drag, moves included, so the grid does not scroll
            // under the finger.
            return true;
        }
        // Covers gestures the grid handles itself without a drag, so a quick tap cannot leave a
        // long press pending.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mLongPressRunnable);
        }
        return super.onTouchEvent(ev);
    }

    private void endDrag() {
        if (mDragView != null) {
            mDragView.setAlpha(1f);
        }
        mDragView = null;
        mDragPosition = AdapterView.INVALID_POSITION;
    }
}
