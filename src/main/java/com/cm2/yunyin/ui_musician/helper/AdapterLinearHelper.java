/*
 * Scroll listener that snaps a RecyclerView using a LinearLayoutManager once scrolling stops.
 * onScrolled records that the content actually moved, and the next idle state calls snapToStart.
 * snapToStart scrolls the visible child whose leading edge is nearest the start padding onto that
 * padding. attachToRecyclerView moves the listener from any earlier list to the new one.
 */
package com.cm2.yunyin.ui_musician.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向(或纵向)列表滚动停下后，让最靠近开头的条目对齐到列表开头
 */
public class AdapterLinearHelper extends RecyclerView.OnScrollListener {

    private RecyclerView mRecyclerView;
    /**
     * Set only by real movement, so a touch that ends without moving anything triggers no snap.
     */
    private boolean mScrolled = false;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Re-attaching the same list returns early so the listener is not registered twice;
        // passing null only detaches.
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(this);
        }
        mRecyclerView = recyclerView;
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(this);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx != 0 || dy != 0) {
            mScrolled = true;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
            // Cleared before snapping, so one settled scroll gives one snap.
            mScrolled = false;
            snapToStart(recyclerView);
        }
    }

    private void snapToStart(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        boolean horizontal = ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        int start = horizontal ? recyclerView.getPaddingLeft() : recyclerView.getPaddingTop();
        View closest = null;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Signed distance from the start padding. With padding 16 and children at left -40 and
            // 200, the distances are -56 and 184, so the first child wins and scrollBy(-56, 0)
            // brings its edge to 16.
            int distance = (horizontal ? child.getLeft() : child.getTop()) - start;
            if (Math.abs(distance) < Math.abs(minDistance)) {
                minDistance = distance;
                closest = child;
            }
        }
        if (closest != null && minDistance != 0) {
            if (horizontal) {
                recyclerView.scrollBy(minDistance, 0);
            } else {
                recyclerView.scrollBy(0, minDistance);
            }
        }
    }
}
