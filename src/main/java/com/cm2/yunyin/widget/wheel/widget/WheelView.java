/*
 * Thin subclass of the course-screen WheelView that only forwards its three constructors.
 */
package com.cm2.yunyin.widget.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮选择控件(实现见 ui_my_courses.view.WheelView)
 */
public class WheelView extends com.cm2.yunyin.ui_my_courses.view.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
