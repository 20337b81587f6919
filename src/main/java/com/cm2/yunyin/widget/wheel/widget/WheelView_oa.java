/*
 * Subclass offering only the attribute-set constructor, as used when inflated from layout XML.
 */
package com.cm2.yunyin.widget.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮选择控件(实现见 ui_my_courses.view.WheelView)
 */
public class WheelView_oa extends WheelView {

	public WheelView_oa(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
