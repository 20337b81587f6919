/*
 * Shows course order records as swipeable pages under a sliding tab strip. setContentLayout
 * inflates the layout and injects the annotated views, then initView sets the title and wires the
 * pager, adapter and tab strip together. The page fragments come from a factory whose shared
 * instance is reset when this screen is destroyed.
 */
package com.cm2.yunyin.ui_musician.course.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_musician.course.adapter.MineCoursersOrdersFragmentViewAdapter;
import com.cm2.yunyin.ui_musician.course.fragment.MineCoursersOrdersFragmentFactory;
import com.cm2.yunyin.widget.Teacher_PagerSlidingTab;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MineCoursesOrdersActivity extends BaseActivity {

	@ViewInject(R.id.mTitleBar)
	private TitleBar mTitleBar;
	@ViewInject(R.id.pagerSlidingTab)
	private Teacher_PagerSlidingTab pagerSlidingTab;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	MineCoursersOrdersFragmentViewAdapter findAdapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_activity_minecoursers_orders);
		// Injection must come after setContentView, because the annotated fields are looked up in
		// the inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle("订课记录");
		mTitleBar.setBack(true);
		setPagerSlidingTab();
	}

	public void setPagerSlidingTab() {
		viewPager.setOffscreenPageLimit(1);
		pagerSlidingTab.setTextColor(R.color.m_student_orderclass_un_tab_txt_color);
		// Each tab gets half of the screen width minus 30dp; e.g. a 1080px screen at density 3
		// gives (1080 - 90) / 2 = 495px per tab.
		pagerSlidingTab.setDefaultTabLayoutParams(new LinearLayout.LayoutParams(
				(DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 30)) / 2, LinearLayout.LayoutParams.MATCH_PARENT));
		findAdapter = new MineCoursersOrdersFragmentViewAdapter(getSupportFragmentManager());
		viewPager.setAdapter(findAdapter);
		// Bound after setAdapter so the pager already holds its pages when the tab strip attaches
		// to it.
		pagerSlidingTab.setViewPager(viewPager);
	}

	@Override
	protected void onDestroy() {
		// Resets the factory's shared instance before teardown, so the next visit to this screen
		// does not reuse state from this one.
		MineCoursersOrdersFragmentFactory.resetInstance();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onNetChanged(boolean hasNet, boolean isWifi) {

	}
}
