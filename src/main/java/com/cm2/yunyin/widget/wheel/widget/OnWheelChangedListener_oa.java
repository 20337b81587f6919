/*
 * Callback that a WheelView_oa uses to report a change from an old value to a new one.
 */
package com.cm2.yunyin.widget.wheel.widget;

public interface OnWheelChangedListener_oa {
    void onChanged(WheelView_oa wheel, int oldValue, int newValue);
}
