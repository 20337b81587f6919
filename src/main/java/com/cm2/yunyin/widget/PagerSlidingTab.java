/*
 * Tab strip bound to a ViewPager: setViewPager registers a page listener and builds one TextView
 * tab per page title inside a horizontal LinearLayout held in this scroll view. Page scrolling
 * updates currentPosition and currentPositionOffset, scrolls the strip to keep the tab centered
 * and redraws the underline, which onDraw slides between the current and next tab. Page selection
 * recolors the tabs. Text size, colors and padding are read only when tabs are built or styled, so
 * subclasses set them in their constructors before any tab exists.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签栏：显示ViewPager各页标题，点击切换页面，选中项带下划线
 */
public class PagerSlidingTab extends HorizontalScrollView {

	protected LinearLayout tabsContainer;
	protected ViewPager pager;
	protected LinearLayout.LayoutParams defaultTabLayoutParams;

	/**
	 * Page index and fraction toward the next page, written by the page listener and read by
	 * onDraw.
	 */
	protected int currentPosition = 0;
	protected float currentPositionOffset = 0f;

	protected int textSize = 15;
	protected int textColor = Color.parseColor("#666666");
	protected int selectedTextColor = Color.parseColor("#FF8B00");
	protected int indicatorColor = Color.parseColor("#FF8B00");
	protected int indicatorHeight;
	protected int tabPadding;

	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PagerSlidingTab(Context context) {
		this(context, null);
	}

	public PagerSlidingTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A HorizontalScrollView skips onDraw by default; clearing this flag lets the underline be
		// painted.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		indicatorHeight = dp(2);
		tabPadding = dp(12);
		defaultTabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Converts dp to pixels and truncates, e.g. 2 dp at density 2.5 gives 5.
	 */
	protected int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 每个标签的布局参数(宽度)
	 */
	public void setDefaultTabLayoutParams(LinearLayout.LayoutParams params) {
		// Later tabs copy the stored params; existing tabs each get their own copy, so no two
		// children share one params object.
		this.defaultTabLayoutParams = params;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(params));
		}
	}

	/**
	 * Call after the pager has its adapter; the adapter's page count and titles define the tabs.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds every tab from the adapter, so call it after the pages change; it needs the pager
	 * from setViewPager. A null title becomes an empty tab.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		updateTabStyles();
	}

	/**
	 * Tapping a tab only moves the pager; the pager's listener then restyles and scrolls the
	 * strip.
	 */
	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(defaultTabLayoutParams));
	}

	/**
	 * Colors by the pager's current item rather than currentPosition, so it needs a bound pager.
	 */
	protected void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
		}
	}

	/**
	 * Centers the tab at position, shifted by offset pixels. Example: tab left 300, width 100,
	 * strip width 400, offset 0 gives 300 - 150 = 150; a negative result is clamped to 0.
	 */
	private void scrollToChild(int position, int offset) {
		if (tabsContainer.getChildCount() == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		View child = tabsContainer.getChildAt(position);
		int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
		scrollTo(Math.max(0, newScrollX), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// No underline in the layout editor, with no tabs, or while the position is past the last
		// tab after a rebuild.
		if (isInEditMode() || tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		final int height = getHeight();
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Moves both edges linearly toward the next tab. Example: current 0..100, next 100..220,
		// offset 0.25 gives 25..130.
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		indicatorPaint.setColor(indicatorColor);
		// Drawn across the bottom indicatorHeight pixels of this view.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
	}

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (tabsContainer.getChildCount() > position) {
				// The pixel offset is the fraction times the current tab's width, so the strip
				// scrolls smoothly as the page moves.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			// Resets the offset so the underline rests fully under the selected tab until the next
			// scroll.
			currentPositionOffset = 0f;
			updateTabStyles();
			scrollToChild(position, 0);
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
}
