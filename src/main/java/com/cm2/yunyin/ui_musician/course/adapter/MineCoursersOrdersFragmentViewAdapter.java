/*
 * Pager adapter for two tabs whose titles come from tabArr; the shared fragment factory builds the
 * fragment for each position.
 */
package com.cm2.yunyin.ui_musician.course.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cm2.yunyin.ui_musician.course.fragment.MineCoursersOrdersFragmentFactory;

/**
 * 订课记录的页面适配器：预约课程、我的课程
 */
public class MineCoursersOrdersFragmentViewAdapter extends FragmentPagerAdapter {

	private String[] tabArr = {"预约课程", "我的课程"};

	public MineCoursersOrdersFragmentViewAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The factory only receives page index 0 or 1, because getCount follows the length of
		// tabArr.
		return MineCoursersOrdersFragmentFactory.getInstance().create(position);
	}

	@Override
	public int getCount() {
		return tabArr.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabArr[position];
	}
}
