/*
 * Callback that a WheelView uses to report when scrolling starts and finishes.
 */
package com.cm2.yunyin.widget.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
