/*
 * Tab strip with dark selected text and underline and grey unselected text, whose unselected color
 * can be changed from a color resource.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 老师端的标签栏：选中项为深色，未选中颜色可设置
 */
public class Teacher_PagerSlidingTab extends PagerSlidingTab {

	public Teacher_PagerSlidingTab(Context context) {
		this(context, null);
	}

	public Teacher_PagerSlidingTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Teacher_PagerSlidingTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		selectedTextColor = Color.parseColor("#1B223C");
		indicatorColor = Color.parseColor("#1B223C");
		textColor = Color.parseColor("#999999");
	}

	/**
	 * 未选中标签的文字颜色
	 *
	 * @param colorResId 颜色资源id
	 */
	public void setTextColor(int colorResId) {
		// Existing tabs are restyled only once a pager is bound, since styling reads the pager's
		// current item; otherwise the color takes effect when the tabs are built.
		textColor = getResources().getColor(colorResId);
		if (pager != null) {
			updateTabStyles();
		}
	}
}
