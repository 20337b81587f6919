/*
 * Supplies a wheel's item count, item text by index, and maximum length.
 */
package com.cm2.yunyin.widget.wheel.widget;

public interface WheelAdapter {
	int getItemsCount();
    String getItem(int index);
    int getMaximumLength();
}
