/*
 * Tab strip with 13 sp text and 8 dp side padding.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小号字体的标签栏(分类列表)
 */
public class PagerSlidingTab_small extends PagerSlidingTab {

	public PagerSlidingTab_small(Context context) {
		this(context, null);
	}

	public PagerSlidingTab_small(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTab_small(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Set after the parent constructor but before setViewPager builds tabs, so every tab uses
		// these values.
		textSize = 13;
		tabPadding = dp(8);
	}
}
