/*
 * Bottom navigation bar with four radio buttons that keeps one selected index in step with an
 * optional ViewPager. Button taps and page changes both go through setItemChecked. That method
 * asks the OnItemChangedListener whether to veto, then records mCurrentItem, checks the matching
 * button and moves the pager. Labels, icons, colors and background are set by callers after
 * construction.
 */
package com.cm2.yunyin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.impl.OnItemChangedListener;

/**
 * 主界面切换用控件(带ViewPager)
 * 
 * 
 */
public class NavBar extends LinearLayout implements
		android.view.View.OnClickListener {

	private Context ct;

	private RadioGroup bottom_rg;
	private RadioButton tv1;
	private RadioButton tv2;
	private RadioButton tv3;
	private RadioButton tv4;

	/**
	 * Filled by bindViews in index order 0 to 3, so an index from setItemChecked maps directly to
	 * a button here.
	 */
	private RadioButton[] tvArray = {};

	/**
	 * 当前选中项的下标, -1 表示尚未选中
	 */
	private int mCurrentItem = -1;

	private ViewPager mViewPager;

	/**
	 * When true, setItemChecked repeats its work for the already selected index instead of
	 * returning early.
	 */
	boolean isCanClickMore = false;

	private OnItemChangedListener onItemChangedListener;

	public NavBar(Context context) {
		this(context, null, -1);
	}

	public NavBar(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public NavBar(Context ct, AttributeSet attrs, int defStyle) {
		super(ct, attrs, defStyle);
		this.ct = ct;
		init();
	}

	private void init() {
		// Inflating with this as root attaches the layout's views to the bar itself, so bindViews
		// searches the bar's own children.
		bindViews(View.inflate(ct, R.layout.m_bottom, this));
	}

	private void bindViews(View v) {
		bottom_rg = (RadioGroup) v.findViewById(R.id.bottom_rg);
		tv1 = (RadioButton) v.findViewById(R.id.bottom_tv1);
		tv2 = (RadioButton) v.findViewById(R.id.bottom_tv2);
		tv3 = (RadioButton) v.findViewById(R.id.bottom_tv3);
		tv4 = (RadioButton) v.findViewById(R.id.bottom_tv4);

		tvArray = new RadioButton[] { tv1, tv2, tv3, tv4 };

		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
	}

	// 底部菜单点击事件
	@Override
	public void onClick(View v) {
		int index = -1;
		switch (v.getId()) {
		case R.id.bottom_tv1:
			index = 0;

			break;
		case R.id.bottom_tv2:
			index = 1;
			break;
		case R.id.bottom_tv3:
			index = 2;
			break;
		case R.id.bottom_tv4:
			index = 3;
			break;
		default:
			break;
		}
		setItemChecked(index);
	}

	public void setCanClickMore(boolean can) {
		this.isCanClickMore = can;
	}

	public void setItemChecked(int item) {
		// Repeated taps on the current tab are ignored unless isCanClickMore is set.
		if (mCurrentItem == item && !isCanClickMore) {
			return;
		}
		// A true return vetoes the change. The tapped RadioButton has already checked itself, so
		// the previous button is checked again and mCurrentItem and the pager keep the old index.
		// Example: on tab 0, tapping tab 2 with a vetoing listener re-checks bottom_tv1. With no
		// prior selection (-1), nothing is re-checked.
		if (onItemChangedListener != null
				&& onItemChangedListener.onItemChecked(item)) {
			if (mCurrentItem != -1)
				bottom_rg.check(tvArray[mCurrentItem].getId());
			return;
		}
		LogUtil.log("1111", "切换到:" + item);
		// Assigned before the pager moves, so the onPageSelected callback that follows sees the
		// same index and stops at the first guard.
		mCurrentItem = item;
		switch (item) {
		case 0:
			bottom_rg.check(R.id.bottom_tv1);
			break;
		case 1:
			bottom_rg.check(R.id.bottom_tv2);
			break;
		case 2:
			bottom_rg.check(R.id.bottom_tv3);
			break;
		case 3:
			bottom_rg.check(R.id.bottom_tv4);
			break;

		default:
			break;
		}

		if (mViewPager != null)
			mViewPager.setCurrentItem(mCurrentItem);
	}

	public void setViewPager(ViewPager viewPager) {
		if (viewPager == null) {
			return;
		}
		mViewPager = viewPager;
		// Swipes in the pager reach setItemChecked through this listener, so the listener's veto
		// applies to page changes as well.
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
	}

	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			setItemChecked(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
		this.onItemChangedListener = onItemChangedListener;
	}

	public void setTvItems(String[] items) {
		for (int i = 0; i < Math.min(tvArray.length, items.length); i++) {
			tvArray[i].setText(items[i]);
		}
		// Buttons without a label are hidden; for example, three labels leave bottom_tv4 GONE.
		if (items.length < tvArray.length) {
			for (int i = items.length; i < tvArray.length; i++) {
				tvArray[i].setVisibility(View.GONE);
			}
		}
	}

	public void setImgItems(int[] ids) {
		for (int i = 0; i < Math.min(tvArray.length, ids.length); i++) {
			tvArray[i].setCompoundDrawablesWithIntrinsicBounds(0, ids[i], 0, 0);
		}
		// Only the group's checked state changes here; mCurrentItem and the pager are left
		// untouched.
		bottom_rg.check(tvArray[0].getId());
	}

	public void setTextColor(int res) {
		for (int i = 0; i < tvArray.length; i++) {
			try {
				// res is a color state list resource, so the text can follow checked state; a
				// failure is printed and the loop continues with the next button.
				tvArray[i].setTextColor(getResources()
						.getColorStateList(res));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setBackGround(int id) {
		setBackgroundResource(id);
	}
}
