/*
 * Callback that a WheelView uses to report a change from an old value to a new one.
 */
package com.cm2.yunyin.widget.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
