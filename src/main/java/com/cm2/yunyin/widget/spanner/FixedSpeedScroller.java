/*
 * Scroller whose scroll animations all last mDuration milliseconds, whatever duration the caller
 * asks for.
 */
package com.cm2.yunyin.widget.spanner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller：替换 ViewPager 的 mScroller，使轮播翻页的动画时长为 mDuration
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 1500; // 翻页动画时长(毫秒)

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped, so a 200 ms request still takes 1500 ms by default.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Applies to scrolls started after the call, not to one already running.
     */
    public void setmDuration(int time) {
        mDuration = time;
    }
}
