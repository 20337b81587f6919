/*
 * Adds a setter for extra line spacing in pixels on top of a plain TextView.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可设置行间距的TextView
 */
public class MyTextview extends TextView {

	private int mLineSpace = 0;

	public MyTextview(Context context) {
		super(context);
	}

	public MyTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置行间距(px)
	 */
	public void setmLineSpace(int lineSpace) {
		this.mLineSpace = lineSpace;
		setLineSpacing(mLineSpace, 1.0f);
	}
}
