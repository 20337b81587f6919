/*
 * Callback that a WheelView uses to report a click on the item at a given index.
 */
package com.cm2.yunyin.widget.wheel.widget;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
