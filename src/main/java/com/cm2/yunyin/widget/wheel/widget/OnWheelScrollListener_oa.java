/*
 * Callback that a WheelView_oa uses to report when scrolling starts and finishes.
 */
package com.cm2.yunyin.widget.wheel.widget;

public interface OnWheelScrollListener_oa {
    void onScrollingStarted(WheelView_oa wheel);
    void onScrollingFinished(WheelView_oa wheel);
}
