/*
 * Feeds a ViewPager from a caller-supplied fragment list and tab titles. The page count comes from
 * the fragment list alone, and titles are looked up by the same position.
 */
package com.cm2.yunyin.ui_musician.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户的页面适配器：收入记录、转账记录
 */
public class MineBalanceFragmentViewAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentCache = new ArrayList<Fragment>();
	private String[] tabArr = new String[0];

	public MineBalanceFragmentViewAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragmentCache(List<Fragment> fragmentCache) {
		this.fragmentCache = fragmentCache;
	}

	public void setTabArr(String[] tabArr) {
		this.tabArr = tabArr;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentCache.get(position);
	}

	@Override
	public int getCount() {
		return fragmentCache.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions past the end of tabArr get an empty title instead of throwing; three fragments
		// with two titles leave the third tab blank.
		return position < tabArr.length ? tabArr[position] : "";
	}
}
