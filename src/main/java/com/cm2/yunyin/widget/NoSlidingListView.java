/*
 * List that measures to the height of all its rows, so it can sit inside a ScrollView without
 * scrolling on its own.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滑动的ListView：高度按全部条目展开，用于嵌套在ScrollView中
 */
public class NoSlidingListView extends ListView {

	public NoSlidingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by two so the size fits below the mode bits, while AT_MOST lets the list
		// grow to its content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
