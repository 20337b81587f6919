/*
 * ViewPager that treats an IllegalArgumentException from its own touch handling as an unhandled
 * event, so multi-finger gestures on zoomable pages do not end the app.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大查看图片用的ViewPager：页面中的图片可双指缩放，缩放手势引起的多指事件异常不影响翻页
 */
public class ZoomViewPage extends ViewPager {

	public ZoomViewPage(Context context) {
		super(context);
	}

	public ZoomViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 多指缩放时ViewPager可能取不到触点，忽略该次拦截
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the gesture with the child for this event.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// The event counts as not consumed; paging goes on with later events.
			return false;
		}
	}
}
