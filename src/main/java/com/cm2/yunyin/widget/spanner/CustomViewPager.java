/*
 * ViewPager that first offers each touch to an optional OnTouchDeal by action type; if the handler
 * claims the event, the pager never sees it.
 */
package com.cm2.yunyin.widget.spanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图用的ViewPager：把按下、移动、抬起事件交给 OnTouchDeal 处理(暂停/恢复自动轮播)
 */
public class CustomViewPager extends ViewPager {

	private OnTouchDeal onTouchDeal;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchDeal(OnTouchDeal onTouchDeal) {
		this.onTouchDeal = onTouchDeal;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With no handler set, touches go straight to the ViewPager.
		if (onTouchDeal != null) {
			boolean consumed = false;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				consumed = onTouchDeal.onTouDown();
				break;
			case MotionEvent.ACTION_MOVE:
				consumed = onTouchDeal.onTouMove();
				break;
			case MotionEvent.ACTION_UP:
			// Cancel is treated like a lift, so the handler hears an end even when the gesture is
			// taken away.
			case MotionEvent.ACTION_CANCEL:
				consumed = onTouchDeal.onTouUp();
				break;
			}
			// Other actions, such as extra pointers going down, leave consumed false and reach the
			// pager.
			if (consumed) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 触摸处理，返回true表示事件已消费
	 */
	public interface OnTouchDeal {
		boolean onTouDown();

		boolean onTouUp();

		boolean onTouMove();
	}
}
