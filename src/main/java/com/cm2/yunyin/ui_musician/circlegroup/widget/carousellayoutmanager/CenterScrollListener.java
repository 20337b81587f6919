/*
 * Scroll listener that, once a drag or fling comes to rest, scrolls a CarouselLayoutManager by
 * getOffsetCenterView so the nearest child snaps to the center.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

/**
 * 滚动停下后把离中心最近的条目滚到中心
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Cleared when dragging or settling starts and set again after one snap, so each gesture snaps
     * at most once when it reaches idle.
     */
    private boolean mAutoSet = true;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof CarouselLayoutManager)) {
            // Other layout managers are ignored, and the flag is reset so no snap is pending.
            mAutoSet = true;
            return;
        }
        CarouselLayoutManager lm = (CarouselLayoutManager) layoutManager;
        if (!mAutoSet && RecyclerView.SCROLL_STATE_IDLE == newState) {
            int scrollNeeded = lm.getOffsetCenterView();
            if (CarouselLayoutManager.HORIZONTAL == lm.getOrientation()) {
                recyclerView.scrollBy(scrollNeeded, 0);
            } else {
                recyclerView.scrollBy(0, scrollNeeded);
            }
            mAutoSet = true;
        }
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
            mAutoSet = false;
        }
    }
}
