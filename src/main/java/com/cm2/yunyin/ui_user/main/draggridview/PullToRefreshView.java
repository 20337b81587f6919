/*
 * Wraps a pull-to-refresh scroll container so that a registered ScrollChangeListener receives the
 * inner ScrollView's scroll offsets. The library calls createRefreshableView to build an
 * InternalScrollViewSDK9. Its overScrollBy hands over-scroll to OverscrollHelper, which drives the
 * pull header, and then reports the offsets to the listener. The outer scrollTo override reports
 * them in the same way. The listener is optional; with none set, only the library's own behaviour
 * runs.
 */
package com.cm2.yunyin.ui_user.main.draggridview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.cm2.yunyin.R;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class PullToRefreshView extends PullToRefreshScrollView  {

	public PullToRefreshView(Context context) {
		super(context);
	}
	
	public PullToRefreshView(Context context, Mode mode) {
		super(context, mode);
	}
	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PullToRefreshView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
	}
	/**
	 * Null means no scroll callbacks are sent; it can be set or cleared at any time.
	 */
	private ScrollChangeListener onScrollChangeListener;
	
	public ScrollChangeListener getOnScrollChangeListener() {
		return onScrollChangeListener;
	}
	public void setOnScrollChangeListener(
			ScrollChangeListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener;
	}
	
	
	
	/**
	 * The outer view scrolls while the header is pulled out, but the listener still gets the inner
	 * ScrollView's offsets, not the x and y passed here.
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		if(onScrollChangeListener!=null){
			ScrollView scrollView = getRefreshableView();
			onScrollChangeListener.scrollTo(scrollView.getScrollX(), scrollView.getScrollY());
		}
	}

	@TargetApi(9)
	final class InternalScrollViewSDK9 extends ScrollView {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), isTouchEvent);

			// Reported after the over-scroll has been applied, so the offsets reflect this pass.
			if(onScrollChangeListener!=null){
				ScrollView scrollView = getRefreshableView();
				onScrollChangeListener.scrollTo(scrollView.getScrollX(), scrollView.getScrollY());
			}
			
			return returnValue;
		}

		/**
		 * How far the child overflows the padded viewport, never below zero. For example, a 1200px
		 * child in an 800px view with 20px top and bottom padding gives 1200 - 760 = 440, and a
		 * child shorter than the viewport gives 0. It is passed to OverscrollHelper as the scroll
		 * range.
		 */
		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				scrollRange = Math.max(0, child.getHeight()
						- (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}
	@Override
	protected ScrollView createRefreshableView(Context context,
			AttributeSet attrs) {
		ScrollView scrollView = new InternalScrollViewSDK9(context, attrs);

		// Gives the inner scroll view a fixed id so it can be looked up by R.id.scrollview.
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}
	
	/**
	 * Receives scroll offsets after each outer scrollTo and each inner over-scroll pass.
	 */
	public interface ScrollChangeListener
	{
		void scrollTo(int x,int y);
	}
		

}
